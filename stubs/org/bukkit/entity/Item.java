// Stand-in for a Bukkit dropped item stack lying in a world.
package org.bukkit.entity;

import org.bukkit.World;

public class Item extends Entity {
    public Item(World world) {
        super(world);
    }
}
