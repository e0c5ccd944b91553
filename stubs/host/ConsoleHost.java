// The console host: a stand-in for the Minecraft server, which is not rebuilt here. It does a server's
// part and no more: it loads the plug-in that plugin.yml names, enables it, and takes lines from the console.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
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
        // A server calls onLoad before onEnable; this host calls only onEnable.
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
            case "drop":
                drop(player(words[1]), item(words[2]));
                break;
            case "world":
                player(words[1]).teleport(new Location(new World(words[2])));
                server.print(words[1] + " is in world " + words[2]);
                break;
            case "region":
                PlaceholderAPI.setValue(player(words[1]), "worldguard_region_name", words[2]);
                server.print(words[1] + " stands in region " + words[2]);
                break;
            case "give":
                player(words[1]).getInventory().addItem(item(words[2]));
                server.print(words[1] + " is given " + words[2]);
                break;
            case "kill":
                kill(player(words[1]));
                break;
            case "respawn":
                respawn(player(words[1]));
                break;
            default:
                command(server.getConsoleSender(), line);
        }
    }

    /** The player of that name, who joins in world "world" the first time a line names them. */
    private Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, new World("world")));
    }

    /** The player drops the item: it stays with them when a handler cancels the drop, and lands on the ground otherwise. */
    private void drop(Player player, ItemStack item) {
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, new Item(item));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print("The drop is cancelled: " + item + " stays with " + player.getName());
        } else {
            player.getWorld().dropItem(player.getLocation(), item);
        }
    }

    /** The player dies: the inventory's items are the drops, and what the handlers leave in them lands on the ground. */
    private void kill(Player player) {
        List<ItemStack> drops = new ArrayList<>(Arrays.asList(player.getInventory().getContents()));
        player.getInventory().clear();
        server.print(player.getName() + " died");
        server.getPluginManager().callEvent(new PlayerDeathEvent(player, drops));
        for (ItemStack drop : drops) {
            player.getWorld().dropItem(player.getLocation(), drop);
        }
    }

    /** The player comes back; the console shows what the handlers gave back. */
    private void respawn(Player player) {
        server.getPluginManager().callEvent(new PlayerRespawnEvent(player));
        server.print(player.getName() + "'s inventory: " + Arrays.toString(player.getInventory().getContents()));
    }

    /** Reads MATERIAL[:data[:amount]][;name[;lore line|lore line[;ENCHANT-level,ENCHANT-level]]]. */
    private static ItemStack item(String text) {
        String[] parts = text.split(";", 4);
        String[] stack = parts[0].split(":");
        ItemStack item = new ItemStack(Material.valueOf(stack[0]), stack.length > 2 ? Integer.parseInt(stack[2]) : 1,
                stack.length > 1 ? Short.parseShort(stack[1]) : 0);
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        for (String enchant : parts.length > 3 ? parts[3].split(",") : new String[0]) {
            String[] nameAndLevel = enchant.split("-");
            Enchantment enchantment = Enchantment.getByName(nameAndLevel[0]);
            if (enchantment == null) {
                throw new IllegalArgumentException("No enchantment named " + nameAndLevel[0]);
            }
            enchants.put(enchantment, Integer.parseInt(nameAndLevel[1]));
        }
        item.setItemMeta(new ItemMeta(parts.length > 1 ? parts[1] : null, parts.length > 2 ? Arrays.asList(parts[2].split("\\|")) : null, enchants));
        return item;
    }

    /** Hands the command line to the executor of the command it names, and shows the usage when that returns false. */
    private void command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as written, with no replacement of <command> by the label as a
            // server does.
            sender.sendMessage(command.getUsage());
        }
    }
}
