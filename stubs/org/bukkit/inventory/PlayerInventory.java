// Stand-in for the Bukkit API: the items a player carries.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
    private final List<ItemStack> contents = new ArrayList<>();

    public void addItem(ItemStack... items) {
        contents.addAll(Arrays.asList(items));
    }

    /**
     * Only the stacks held; Bukkit returns every slot, with empty ones as null.
     */
    public ItemStack[] getContents() {
        return contents.toArray(new ItemStack[0]);
    }

    public void clear() {
        contents.clear();
    }
}
