// Stand-in for the Bukkit API: the enchantments, known by their legacy names.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public final class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

    static {
        for (String name : new String[] {"PROTECTION_ENVIRONMENTAL", "PROTECTION_FIRE", "PROTECTION_FALL",
                "PROTECTION_EXPLOSIONS", "PROTECTION_PROJECTILE", "OXYGEN", "WATER_WORKER", "THORNS", "DEPTH_STRIDER",
                "FROST_WALKER", "BINDING_CURSE", "DAMAGE_ALL", "DAMAGE_UNDEAD", "DAMAGE_ARTHROPODS", "KNOCKBACK",
                "FIRE_ASPECT", "LOOT_BONUS_MOBS", "SWEEPING_EDGE", "DIG_SPEED", "SILK_TOUCH", "DURABILITY",
                "LOOT_BONUS_BLOCKS", "ARROW_DAMAGE", "ARROW_KNOCKBACK", "ARROW_FIRE", "ARROW_INFINITE", "LUCK", "LURE",
                "MENDING", "VANISHING_CURSE"}) {
            BY_NAME.put(name, new Enchantment(name));
        }
    }

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    /** The enchantment of that legacy name, or null. */
    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    /** Ends in "NAME]", so a map of enchantments reads "...NAME]=level". */
    @Override
    public String toString() {
        return "Enchantment[" + name + "]";
    }
}
