// Stand-in for the Bukkit API: a plug-in that the server runs.
package org.bukkit.plugin;

public interface Plugin {
}
