// Stand-in for the Bukkit API: the base of a plug-in, set up from its plugin.yml and config.yml on the class path.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
    private final Server server = Bukkit.getServer();
    private final File dataFolder = new File(new File(server.getWorldContainer(), "plugins"), description.getName());
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** The command that plugin.yml declares under this name, or null. */
    public PluginCommand getCommand(String name) {
        Map<String, Object> declared = description.getCommands().get(name);
        return declared == null ? null : commands.computeIfAbsent(name, key -> new PluginCommand(String.valueOf(declared.get("usage"))));
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads the data folder's config.yml again, over the defaults of the plug-in's own config.yml. */
    public void reloadConfig() {
        try {
            FileConfiguration defaults = new FileConfiguration(null);
            // A missing config.yml resource makes this throw in this stub, unlike Bukkit, which
            // then loads the config without defaults.
            defaults.load(getResource("config.yml"));
            config = new FileConfiguration(defaults);
            File file = new File(dataFolder, "config.yml");
            if (file.exists()) {
                config.load(new FileInputStream(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            // A failed save throws here, unlike Bukkit, which logs the error and goes on.
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    private InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }
}
