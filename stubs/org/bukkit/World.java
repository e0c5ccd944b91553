// Stand-in for the Bukkit API: a world known by its name.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The item lands on the ground at the location; the console tells of it. */
    public Item dropItem(Location location, ItemStack item) {
        Bukkit.getServer().print(item + " lands on the ground in " + location.getWorld().getName());
        return new Item(item);
    }
}
