// Stand-in for the host server, which is not rebuilt: its worlds, scheduler and console, loading a
// plug-in from the plugin.yml on the class path, and running command lines. main() is the start.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final List<World> worlds = new ArrayList<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<CommandSender> joined = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public Server(World... worlds) {
        this.worlds.addAll(Arrays.asList(worlds));
        // Each new Server replaces the last one here, whereas Bukkit's setServer throws once a
        // server is set.
        Bukkit.server = this;
    }

    public void join(CommandSender sender) {
        joined.add(sender);
    }

    void broadcast(String message) {
        console.sendMessage(message);
        joined.forEach(sender -> sender.sendMessage(message));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    // Loads the plug-in that plugin.yml names, with its data folder plugins/<name>/, and enables it
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try(InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        // Loaded from the test class path, not from a plug-in jar through its own class loader as
        // Bukkit does.
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, properties) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            // Here aliases must be a YAML list, whereas Bukkit also accepts a single string.
            for(Object alias : (List<Object>) properties.getOrDefault("aliases", List.of())) {
                commands.put((String) alias, command);
            }
        });
        plugin.init(new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    // Runs a command line, such as "cgi clear", against the command of that name or alias
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        // The label is looked up as typed, while Bukkit's command map lowercases it first.
        PluginCommand command = commands.get(words[0]);
        if(command == null) sender.sendMessage("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void console(String line) {
        World world = worlds.get(0);
        switch(line) {
            case "summon item" -> new Item(world);
            case "summon mob" -> new Entity(world);
            case "entities" -> {
                for(World w : worlds) {
                    long items = w.entities.stream().filter(e -> e instanceof Item).count();
                    console.sendMessage(w.getName() + ": " + items + " items, " + (w.entities.size() - items) + " other entities");
                }
            }
            default -> {
                if(!line.isEmpty()) dispatch(console, line);
            }
        }
    }

    // One world, the plug-in loaded, 20 ticks a second, and console lines run on the tick thread
    public static void main(String[] args) throws Exception {
        Server server = new Server(new World("world"));
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        JavaPlugin plugin = thread.submit(() -> server.load(new File("plugins"))).get();
        thread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            thread.submit(() -> server.console(command)).get();
        }
        thread.submit(plugin::onDisable).get();
        thread.shutdownNow();
    }
}
