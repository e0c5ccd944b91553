// Stand-in for the Bukkit API: one section of a configuration.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    /** The section's direct keys in file order; the plug-in asks for no deeper ones. */
    public Set<String> getKeys(boolean deep) {
        // deep is ignored here; in Bukkit, true lists the nested paths too.
        return values.keySet();
    }
}
