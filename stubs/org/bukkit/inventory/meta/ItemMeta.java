// Stand-in for the Bukkit API: an item's display name, lore and enchantments, fixed when it is made.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
    private final String displayName;
    private final List<String> lore;
    private final Map<Enchantment, Integer> enchants;

    public ItemMeta(String displayName, List<String> lore, Map<Enchantment, Integer> enchants) {
        this.displayName = displayName;
        this.lore = lore;
        this.enchants = enchants;
    }

    /** Null when the item has no display name. */
    public String getDisplayName() {
        return displayName;
    }

    /** Null when the item has no lore. */
    public List<String> getLore() {
        return lore;
    }

    public Map<Enchantment, Integer> getEnchants() {
        return enchants;
    }

    /** The enchantment's level, 0 when the item does not have it. */
    public int getEnchantLevel(Enchantment enchantment) {
        Integer level = enchants.get(enchantment);
        return level == null ? 0 : level;
    }

    public boolean hasEnchant(Enchantment enchantment) {
        return enchants.containsKey(enchantment);
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : " named " + displayName) + (lore == null ? "" : " lore " + lore)
                + (enchants.isEmpty() ? "" : " enchants " + enchants);
    }
}
