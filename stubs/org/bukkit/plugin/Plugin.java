// Stand-in for Bukkit's Plugin: the owner that the scheduler is handed.
package org.bukkit.plugin;

public interface Plugin {
}
