// Stand-in for a Bukkit command; the plug-in only receives it.
package org.bukkit.command;

public class Command {
}
