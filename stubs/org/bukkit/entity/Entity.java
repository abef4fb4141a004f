// Stand-in for a Bukkit entity; a plain one stands for a mob or a player.
package org.bukkit.entity;

import org.bukkit.World;

public class Entity {
    private final World world;

    public Entity(World world) {
        this.world = world;
        world.entities.add(this);
    }

    public void remove() {
        world.entities.remove(this);
    }
}
