// Stand-in for Bukkit's JavaPlugin: its data folder, its config.yml and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private File dataFolder;
    private FileConfiguration config;

    // Called by the server that loads the plug-in, before onEnable
    public void init(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    // Copies the bundled config.yml into the data folder when none is there
    public void saveDefaultConfig() {
        if(configFile().exists()) return;
        dataFolder.mkdirs();
        try(InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, configFile().toPath());
        } catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if(config == null) {
            try(InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
                config = new FileConfiguration(configFile(), defaults);
            } catch(IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(configFile());
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }
}
