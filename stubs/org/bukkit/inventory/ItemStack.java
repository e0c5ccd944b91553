// Stand-in for the Bukkit API: a stack of items of one type and data value, with its meta.
package org.bukkit.inventory;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final short durability;
    private int amount;
    private ItemMeta itemMeta = new ItemMeta(null, null, Collections.emptyMap());

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    /** The legacy data value. */
    public short getDurability() {
        return durability;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Gives the stored meta itself; Bukkit hands back a copy, so changes need setItemMeta.
     */
    public ItemMeta getItemMeta() {
        return itemMeta;
    }

    public void setItemMeta(ItemMeta itemMeta) {
        this.itemMeta = itemMeta;
    }

    /** A stack of its own with the same type, data, amount and meta (the meta never changes, so it is shared). */
    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.itemMeta = itemMeta;
        return copy;
    }

    @Override
    public String toString() {
        return amount + " x " + type + ":" + durability + itemMeta;
    }
}
