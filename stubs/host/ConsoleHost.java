// The console host: a stand-in for the Minecraft server, which is not rebuilt here. It does a server's
// part and no more: it loads the plug-in that plugin.yml names, enables it, and takes lines from the console.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConsoleHost {
    public final JavaPlugin plugin;
    private final Server server;
    private final Map<String, Player> players = new HashMap<>();

    /** Sets up the server in the folder, then creates the plug-in's main class and enables it, as a server does. */
    public ConsoleHost(File folder, PrintStream out) throws ReflectiveOperationException {
        server = new Server(folder, out);
        Bukkit.setServer(server);
        PluginDescriptionFile description = new PluginDescriptionFile(ConsoleHost.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** Runs in the current folder until "stop" or the end of input; the plug-in's timer would keep the JVM alive. */
    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.trim().isEmpty()) {
                    host.run(line.trim());
                }
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line.trim() + "': " + e.getMessage());
            }
        }
        host.plugin.onDisable();
        System.exit(0);
    }

    /** Runs one console line: a verb for a player, or else a command typed at the console. */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "op":
                player(words[1]).setOp(true);
                server.print("Made " + words[1] + " a server operator");
                break;
            case "cmd":
                command(player(words[1]), words[2]);
                break;
            default:
                command(server.getConsoleSender(), line);
        }
    }

    /** The player of that name, who joins in world "world" the first time a line names them. */
    private Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, new World("world")));
    }

    /** Hands the command line to the executor of the command it names, and shows the usage when that returns false. */
    private void command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage());
        }
    }
}
