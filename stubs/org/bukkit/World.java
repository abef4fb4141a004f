// Stand-in for a Bukkit world: a name and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
    private final String name;
    // Entities add themselves here and take themselves out on remove()
    public final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // A copy, so callers may remove entities while they iterate
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }
}
