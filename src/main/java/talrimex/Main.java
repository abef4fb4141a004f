/*
 * Registers a command that prints help or removes every dropped item entity in all loaded worlds,
 * and sets up a repeating automatic clear. Every auto-removal-interval seconds an asynchronous
 * task builds a fresh Timer that counts down one step per second from that interval. Its ten keyed
 * actions broadcast the configured warnings when they are enabled, and its finish handler removes
 * all item entities and then broadcasts the done message. The warning times and the interval are
 * read once at enable, while the warning flags and texts are looked up each time a warning fires.
 */
package talrimex;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    @Override
    public void onEnable() {
        // Plugin startup logic
        saveDefaultConfig();

        // With no arguments the help text is sent and true is returned before args[0] is read,
        // which keeps the indexing below from failing on an empty array.
        getCommand("talrimex").setExecutor((sender, command, label, args) -> {
            if(args.length == 0) {
                sender.sendMessage("TalriMex Plugin Commands:\n" +
                    "/cgi clear - manually clear all ground items\n" +
                    "/cgi help - help command"
                );
                return true;
            }
            // An unknown subcommand gets this error and then reaches the switch default, which
            // also returns true, so the server does not add the command's usage text.
            if(!Objects.equals(args[0], "clear") && !Objects.equals(args[0], "help")) {
                sender.sendMessage(ChatColor.RED + "Unknown command. Type /cgi to see available commands");
            }
            switch (args[0]) {
                case "clear":
                    // Only Item entities, the dropped stacks lying on the ground, are removed;
                    // players, mobs and other entities stay. A sender without the permission gets
                    // only a message.
                    if(sender.hasPermission("talrimex.cgi.clear")) {
                        for(final World w : Bukkit.getWorlds()) {
                            for(Entity e : w.getEntities()) {
                                if(e instanceof Item) {
                                    e.remove();
                                }
                            }
                        }
                        sender.sendMessage(ChatColor.RED + "All ground items were destroyed");
                    } else sender.sendMessage("You do not have permissions! (talrimex.cgi.clear)");
                    return true;
                case "help":
                    sender.sendMessage("TalriMex Plugin Commands:\n" +
                        "/cgi clear - manually clear all ground items\n" +
                        "/cgi help - help command"
                    );
                    return true;
                default:
                    return true;
            }
        });

        // saveDefaultConfig writes the bundled file only when none exists, so copyDefaults(true)
        // followed by saveConfig is what adds default keys missing from an older file on disk.
        FileConfiguration config = getConfig();
        config.options().copyDefaults(true);
        saveConfig();

        // Each warningNtime is how many seconds before the clear warning N fires; a missing key
        // reads as 0. Two warnings given the same time share one map key, so only the later one
        // added survives.
        final int warning1time = getConfig().getInt("warning1time");
        final int warning2time = getConfig().getInt("warning2time");
        final int warning3time = getConfig().getInt("warning3time");
        final int warning4time = getConfig().getInt("warning4time");
        final int warning5time = getConfig().getInt("warning5time");
        final int warning6time = getConfig().getInt("warning6time");
        final int warning7time = getConfig().getInt("warning7time");
        final int warning8time = getConfig().getInt("warning8time");
        final int warning9time = getConfig().getInt("warning9time");
        final int warning10time = getConfig().getInt("warning10time");

        // This value is both the countdown length in seconds and, multiplied by 20 ticks, the
        // period of the repeating task; for example 300 gives a 6000-tick period and a Timer that
        // steps every 20 ticks from 300 down. Each period starts a new Timer instance rather than
        // reusing one.
        final int interval = getConfig().getInt("auto-removal-interval");

        // Every interval seconds, start a countdown that sends the warnings and then clears ground items
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> new Timer(this).setTimerHandler(new Timer.TimerHandler() {
            // No setup is needed when a countdown begins.
            @Override
            public void onStart(Timer parent) {}

            @Override
            public void onFinish(Timer parent) {
                // Runs once the count falls below 1, after every warning whose time lies within
                // the interval has fired, and uses the same item-only sweep as the clear command.
                for(final World w : Bukkit.getWorlds()) {
                    for(Entity e : w.getEntities()) {
                        if(e instanceof Item) {
                            e.remove();
                        }
                    }
                }
                // translateAlternateColorCodes turns the & codes in the configured text into chat
                // color codes before broadcasting.
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("message-when-clearing-is-done")));
            }

            // Called on every one-second step and deliberately left empty.
            @Override
            public void onCount(Timer parent) {
            }
        }).setInterval(20L).setLength(interval)
            .addTimerAction(warning1time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    // The enable flag is checked only when the action fires, so a disabled warning
                    // still occupies its time key in the action map.
                    if(config.getBoolean("warning1")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning1msg")));
                    }
                }

            }).addTimerAction(warning2time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning2")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning2msg")));
                    }
                }

            }).addTimerAction(warning3time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning3")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning3msg")));
                    }
                }

            }).addTimerAction(warning4time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning4")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning4msg")));
                    }
                }

            }).addTimerAction(warning5time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning5")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning5msg")));
                    }
                }

            }).addTimerAction(warning6time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning6")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning6msg")));
                    }
                }

            }).addTimerAction(warning7time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning7")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning7msg")));
                    }
                }

            }).addTimerAction(warning8time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning8")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning8msg")));
                    }
                }

            }).addTimerAction(warning9time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning9")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning9msg")));
                    }
                }

            }).addTimerAction(warning10time, new Timer.TimerActionHandler() {

                @Override
                public void onAction(Timer parent) {
                    if(config.getBoolean("warning10")) {
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("warning10msg")));
                    }
                }

            }).start(), 0L, interval*20L);
    }

    @Override
    public void onDisable() {
    }
}
