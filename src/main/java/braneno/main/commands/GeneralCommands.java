/*
 * Handles the antidrop command, taking every reply text from the config on each call. Console and
 * other non-player senders are refused. A player holding antidrop.admin can reload the config or
 * see a help listing, a player without it gets the no-permission text, and an unknown first
 * argument gets the command-does-not-exist text.
 */
package braneno.main.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import braneno.main.Main;

public class GeneralCommands implements CommandExecutor {
    private final Main main;

    public GeneralCommands(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Reading the texts on every call means new wording takes effect right after a reload,
        // without restarting the server.
        FileConfiguration config = this.main.getConfig();
        String noPermission = config.getString("Config.messages.no-permission");
        String reloadConfig = config.getString("Config.messages.reload");
        String commandDoesNotExist = config.getString("Config.messages.command-does-not-exist");
        String noConsole = config.getString("Config.messages.no-console-command");

        // The refusal is sent to the server console rather than back to the sender, and returning
        // false lets Bukkit also show the command's usage text.
        if(!(sender instanceof Player)) {
            String commandConsole = ChatColor.translateAlternateColorCodes('&', noConsole);
            Bukkit.getConsoleSender().sendMessage(commandConsole);
            return false;
        }

        Player user = (Player) sender;

        // Only the first argument is checked, so extra words are ignored, for example "/antidrop
        // reload now" still reloads.
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("reload")) {
                if (user.hasPermission("antidrop.admin")) {
                    // Discards the in-memory config and rereads config.yml from disk.
                    main.reloadConfig();
                    user.sendMessage(ChatColor.translateAlternateColorCodes('&', reloadConfig));
                } else {
                    user.sendMessage(ChatColor.translateAlternateColorCodes('&', noPermission));
                }

            } else {
                user.sendMessage(ChatColor.translateAlternateColorCodes('&', commandDoesNotExist));
            }

        } else {
            // With no arguments, only administrators get the help listing.
            if (user.hasPermission("antidrop.admin")) {
                user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8&m--------------------------------"));
                user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r"));
                user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8&m*&r &b/antidrop reload"));
                user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r"));
                user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8&m--------------------------------"));
            } else {
                user.sendMessage(ChatColor.translateAlternateColorCodes('&', noPermission));
            }

        }
        // Every player path returns true, so Bukkit never adds its usage text for them.
        return true;
    }
}
