// Stand-in for the Bukkit API: a command with the usage line that plugin.yml gives it.
package org.bukkit.command;

public class Command {
    private final String usage;

    public Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
