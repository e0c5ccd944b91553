// Stand-in for PlaceholderAPI: fills %identifier% placeholders with the values the host set for each player.
package me.clip.placeholderapi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%]+)%");
    private static final Map<Player, Map<String, String>> VALUES = new HashMap<>();

    private PlaceholderAPI() {
    }

    /** Set by the host: the value of %identifier% for the player. */
    public static void setValue(Player player, String identifier, String value) {
        VALUES.computeIfAbsent(player, key -> new HashMap<>()).put(identifier, value);
    }

    /** Replaces each placeholder that has a value for the player; an unknown one stays as written. */
    public static String setPlaceholders(Player player, String text) {
        Map<String, String> values = VALUES.getOrDefault(player, Collections.<String, String>emptyMap());
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = values.get(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
