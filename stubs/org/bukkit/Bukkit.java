// Stand-in for the Bukkit API's static entry point: it hands every call to the one running Server.
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static List<World> getWorlds() {
        return server.worlds;
    }

    public static void broadcastMessage(String message) {
        server.broadcast(message);
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }
}
