/*
 * Helpers that translate '&' colour codes into chat colours, one of them also sending the text to
 * the console.
 */
package braneno.main.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class chat {
    public void consoleMessage(String text) {
        Bukkit.getConsoleSender().sendMessage(chatColor(text));
    }

    public String chatColor(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
