// Stand-in for the Bukkit API: the server that runs in a folder and prints its console on a stream.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** The folder the server runs in; plug-ins keep their data under its plugins folder. */
    public File getWorldContainer() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Prints one line on the server's console. */
    public void print(String line) {
        out.println(line);
    }
}
