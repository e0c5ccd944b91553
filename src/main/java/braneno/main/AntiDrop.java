/*
 * Stops players from dropping chosen items. Two drop handlers each get every PlayerDropItemEvent
 * and compare the dropped stack with rules under 'Config.AntiDrop.Custom' or
 * 'Config.AntiDrop.Vanilla' in the config held by the shared Main instance. The custom handler
 * narrows by type, data value, display name, lore and enchantments through nested name, lore and
 * enchant conditionals. The vanilla handler checks only type and data. Each matching rule's key
 * goes to an action method, which cancels the event either everywhere or only in listed worlds or
 * regions, and sends the rule's message unless it is 'ignore'. No state is kept between events:
 * the config is read again on every event and every action call.
 */
package braneno.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

/**
 * Holds only the Main reference. All rule data comes from the config at event time, so one
 * instance serves every player's drops.
 */
public class AntiDrop implements Listener {

    /**
     * Source of the FileConfiguration read by both handlers and both action methods. It is set
     * once in the constructor and never reassigned.
     */
    private final Main main;

    public AntiDrop(Main main) {
        this.main = main;
    }

    // Matches the dropped item against each "Config.AntiDrop.Custom" entry by type, data, name, lore and
    // enchantments (entries written as "NAME-level") according to the entry's conditionals.
    @EventHandler
    public void antiDrops(PlayerDropItemEvent event) {
        // Fetched once per event. Every rule below reads its keys through this same object.
        FileConfiguration config = main.getConfig();
        // Type and durability are read once per drop and reused for every rule. For damageable
        // items the durability is the damage taken, so a worn tool carries a non-zero data value.
        Material material = event.getItemDrop().getItemStack().getType();
        short durability = event.getItemDrop().getItemStack().getDurability();
        // Each direct child key under Config.AntiDrop.Custom is one rule, tried on its own.
        // Several rules can match the same drop, and each match calls actionsCustom, so a player
        // may get one message per matching rule. The section must exist, because getKeys is called
        // on its result directly.
        for (String pathCustom : config.getConfigurationSection("Config.AntiDrop.Custom").getKeys(false)) {
            // String.valueOf turns a missing item or data key into the text 'null'. Such a rule
            // then fails the type and data comparison rather than throwing.
            String pathItem = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".item"));
            String pathData = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".data"));
            // The name comparison ignores color. '&' codes are first turned into real color codes
            // and then every code is stripped. So '&6Blade' in the config and an item shown as red
            // 'Blade' both reduce to 'Blade'.
            String pathNameWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".name")));
            String pathName = ChatColor.stripColor(pathNameWC);
            // Type is compared by its enum constant name, case-sensitively, e.g. DIAMOND_SWORD.
            // Data is compared as decimal text, e.g. durability 0 gives "0", so the config's data
            // must be written the same way.
            String itemID = String.valueOf(material);
            String itemDATA = String.valueOf(durability);
            // The item's display name goes through the same translate-then-strip steps as the
            // configured name, so only the visible letters are compared.
            String itemNAMEWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getDisplayName()));
            String itemNAME = ChatColor.stripColor(itemNAMEWC);
            // For lore 'equals' the lines are not compared one by one; each whole list is turned
            // into a single string. The configured list's text is color-translated and wrapped in
            // a one-element list, and that wrapper's text is stripped of color. Example: config
            // [&7Soulbound, &cRare] becomes "[[Soulbound, Rare]]".
            List<String> pathLoreWC = Collections.singletonList(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getStringList("Config.AntiDrop.Custom." + pathCustom + ".lore"))));
            // The item side is built the same way from getLore. Lore §7Soulbound, §cRare also
            // yields "[[Soulbound, Rare]]" and so equals the example above. A different order, or
            // an extra or missing line, makes the strings differ.
            List<String> itemLoreLineWC = Collections.singletonList(ChatColor.translateAlternateColorCodes('&', String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getLore())));
            List<String> pathLore = Collections.singletonList(ChatColor.stripColor(String.valueOf(pathLoreWC)));
            List<String> itemLoreLine = Collections.singletonList(ChatColor.stripColor(String.valueOf(itemLoreLineWC)));
            // For lore 'contains' the lore key is read as one string. When it holds a list, its
            // text form is '[A, B]', and the bracket removal below leaves 'A, B'.
            String pathLoreWLWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore")));
            String itemLoreWLWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getLore()));
            // Brackets are removed from the configured side only, including any that belong to the
            // lines themselves. Configured lines A and B must therefore appear as one consecutive
            // run inside the item's text: item lore [X, A, B] matches, while [A, X, B] does not.
            String pathLoreWL = ChatColor.stripColor(pathLoreWLWC).replaceAll("\\[", "").replaceAll("]", "");
            // The item's lore text keeps its brackets. That does no harm, because the configured
            // text it is searched for has none left.
            String itemLoreWL = ChatColor.stripColor(itemLoreWLWC);
            // Each enchant entry reads as NAME-level and is split on '-'. The first part goes to
            // Enchantment.getByName and the second is compared as text with the item's level.
            List<String> enchantments = config.getStringList("Config.AntiDrop.Custom." + pathCustom + ".enchants");
            List<String> specificLore = config.getStringList("Config.AntiDrop.Custom." + pathCustom + ".lore");
            // Built fresh for each rule, so lines gathered for one rule's contains-lines test
            // never carry into the next rule.
            List<String> specificLines = new ArrayList<>();
            // Global switch, compared with exact case against 'true'. It is checked inside the
            // loop, so with it off every rule is still iterated but none acts.
            if (config.getString("Config.AntiDrop.anti-drop-custom").equals("true")) {
                // Only rules whose drop-type is exactly 'never' act; any other value skips the
                // rule. The conditional keys are read and dereferenced directly, so each rule must
                // define drop-type and every conditional that its path reaches.
                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".drop-type").equals("never")) {
                    // Type and data must both match before any name, lore or enchant test runs.
                    if (pathItem.equals(itemID) && pathData.equals(itemDATA)) {
                        // The cascade has three levels. name-conditional chooses equals, contains
                        // or ignore. Inside it, lore-conditional chooses equals, contains,
                        // contains-lines or ignore. Inside that, enchants-conditional chooses
                        // equals, contains or ignore. Values are matched case-insensitively, and
                        // any value not listed makes the rule do nothing.
                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".name-conditional").equalsIgnoreCase("equals")) {
                            // Exact, case-sensitive match after color stripping, e.g. 'Blade' does
                            // not match 'blade' or 'Blade of Fire'.
                            if (pathName.equals(itemNAME)) {
                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("equals")) {
                                    // Uses the whole-list strings built earlier: the same lines in
                                    // the same order, with color ignored.
                                    if (pathLore.equals(itemLoreLine)) {
                                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                            // Enchant 'equals' means the item's enchant count must
                                            // equal the number of configured entries, and every
                                            // entry must be present at its configured level. The
                                            // counts are compared as decimal text, which gives the
                                            // same outcome as comparing the numbers.
                                            String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                            String enchantsPathSize = String.valueOf(enchantments.size());
                                            String[] separation = new String[2];
                                            String itemLevel = null;
                                            // Entries are walked in order, and the loop breaks at
                                            // the first one the item lacks or has at a different
                                            // level. actionsCustom runs only from the final
                                            // iteration, so reaching it means every earlier entry
                                            // passed the presence and level test. An empty enchant
                                            // list never enters the loop, so under equals or
                                            // contains such a rule cannot act; use ignore for
                                            // items without enchants.
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i + 1;
                                                // Rebuilt on each pass from the text form of the
                                                // item's enchant map, with every ']=' turned into
                                                // '-'. A key whose text ends in ']' followed by '=5'
                                                // then reads '...-5', which can contain an entry
                                                // such as 'NAME-5'.
                                                String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                // The level is taken as decimal text, e.g. level 5
                                                // gives '5'. An entry written 'NAME-05' therefore
                                                // never matches it.
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    // When this text check fails on an earlier entry the
                                                    // loop still continues. Only on the last entry does
                                                    // this check decide whether actionsCustom runs.
                                                    if (replaceEnchants.contains(enchantments.get(i))) {
                                                        // posEnchant is the 1-based position, so this holds
                                                        // only on the final entry. With two entries it fires
                                                        // at i = 1, and only if the item also carries
                                                        // exactly two enchants.
                                                        if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                            // Called at most once per rule from this loop, since
                                                            // only the last iteration can reach it.
                                                            actionsCustom(event, pathCustom);
                                                        }
                                                    }
                                                } else
                                                    break;
                                            }
                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                            // Enchant 'contains' uses the same ordered walk
                                            // without the count check, so the item may carry extra
                                            // enchants. Example: entries [A-1] match an item with
                                            // A at level 1 plus B at level 3.
                                            String[] separation = new String[2];
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i + 1;
                                                String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i))) {
                                                        // Only the final entry's position is checked here.
                                                        // The earlier entries have already passed, or the
                                                        // loop would have broken.
                                                        if (posEnchant == enchantments.size()) {
                                                            actionsCustom(event, pathCustom);
                                                        }
                                                    }
                                                } else
                                                    break;
                                            }
                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                            // 'ignore' skips enchants entirely, so passing the
                                            // name and lore-equals tests is enough to cancel.
                                            actionsCustom(event, pathCustom);
                                        }
                                    }
                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains")) {
                                    // The item's bracketed lore text must contain the configured
                                    // lines as one run, in their configured order.
                                    if (itemLoreWL.contains(pathLoreWL)) {
                                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                            // The same count-and-level walk as in the lore-equals
                                            // branch, reached here once the lore 'contains' test
                                            // has passed.
                                            String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                            String enchantsPathSize = String.valueOf(enchantments.size());
                                            String[] separation = new String[2];
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i + 1;
                                                String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i))) {
                                                        if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                            actionsCustom(event, pathCustom);
                                                        }
                                                    }
                                                } else
                                                    break;
                                            }
                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                            // A contains walk after lore 'contains': the listed
                                            // enchants must be present at their levels, and
                                            // further enchants on the item are allowed.
                                            String[] separation = new String[2];
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i + 1;
                                                String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i))) {
                                                        if (posEnchant == enchantments.size()) {
                                                            actionsCustom(event, pathCustom);
                                                        }
                                                    }
                                                } else
                                                    break;
                                            }
                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                            // Name equal and lore run found, with no enchant test:
                                            // the rule acts.
                                            actionsCustom(event, pathCustom);
                                        }
                                    }
                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains-lines")) {
                                    // contains-lines: each configured line is color-translated and
                                    // stripped on its own into specificLines, so each line is
                                    // searched for separately rather than as a joined run.
                                    for (int o = 0; o < specificLore.size(); o++) {
                                        String loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(o));
                                        String lore = ChatColor.stripColor(loreWC);
                                        specificLines.add(lore);
                                    }
                                    // Each line must occur somewhere in the item's lore text, in
                                    // any order and even inside a longer line. The first missing
                                    // line breaks the loop. Example: lines [Rare, Bound] match
                                    // item lore [Bound Forever, Very Rare], because both are
                                    // substrings; the match is case-sensitive. An empty line list
                                    // never gets to the enchant test.
                                    for (int b = 0; b < specificLines.size(); b++) {
                                        int posLores = b + 1;
                                        if (itemLoreWL.contains(specificLines.get(b))) {
                                            // posLores counts from 1, so this is reached once, on
                                            // the final line, after every earlier line has been
                                            // found.
                                            if (posLores == specificLines.size()) {
                                                // The enchant cascade runs only once the last line
                                                // has matched, so it runs once per rule, not once
                                                // per line.
                                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                                    String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                                    String enchantsPathSize = String.valueOf(enchantments.size());
                                                    String[] separation = new String[2];
                                                    String itemLevel = null;
                                                    for (int i = 0; i < enchantments.size(); i++) {
                                                        separation = enchantments.get(i).split("-");
                                                        int posEnchant = i + 1;
                                                        String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                            if (replaceEnchants.contains(enchantments.get(i))) {
                                                                if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                                    actionsCustom(event, pathCustom);
                                                                }
                                                            }
                                                        } else
                                                            break;
                                                    }
                                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                                    // Contains walk after contains-lines: no count
                                                    // check, and extra enchants on the item are fine.
                                                    String[] separation = new String[2];
                                                    String itemLevel = null;
                                                    for (int i = 0; i < enchantments.size(); i++) {
                                                        separation = enchantments.get(i).split("-");
                                                        int posEnchant = i + 1;
                                                        String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                            if (replaceEnchants.contains(enchantments.get(i))) {
                                                                if (posEnchant == enchantments.size()) {
                                                                    actionsCustom(event, pathCustom);
                                                                }
                                                            }
                                                        } else
                                                            break;
                                                    }
                                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                    // Every configured line was found and enchants are
                                                    // ignored, so the rule acts.
                                                    actionsCustom(event, pathCustom);
                                                }
                                            }
                                        } else
                                            break;
                                    }
                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("ignore")) {
                                    // Lore is not tested in this branch; the enchant cascade
                                    // follows straight after the exact name match.
                                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                        // Equals walk with no lore requirement: the item's
                                        // enchants must be exactly the listed ones at the listed
                                        // levels.
                                        String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                        String enchantsPathSize = String.valueOf(enchantments.size());
                                        String[] separation = new String[2];
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i + 1;
                                            String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i))) {
                                                    if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustom(event, pathCustom);
                                                    }
                                                }
                                            } else
                                                break;
                                        }
                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                        // Contains walk with no lore requirement: the listed
                                        // enchants at their levels, with extras allowed.
                                        String[] separation = new String[2];
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i + 1;
                                            String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i))) {
                                                    if (posEnchant == enchantments.size()) {
                                                        actionsCustom(event, pathCustom);
                                                    }
                                                }
                                            } else
                                                break;
                                        }
                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                        // Type, data and exact name decide alone; lore and
                                        // enchants are not looked at.
                                        actionsCustom(event, pathCustom);
                                    }
                                }
                            }
                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".name-conditional").equalsIgnoreCase("contains")) {
                            // Under "contains" the item's name must contain the configured name.
                            // An item named "Blade of Fire" matches configured "Blade".
                            if (itemNAME.contains(pathName)) {
                                // The same lore cascade as under name 'equals', now reached
                                // through a name containment match.
                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("equals")) {
                                    // Whole-list lore comparison: the same lines in the same
                                    // order, with color ignored.
                                    if (pathLore.equals(itemLoreLine)) {
                                        // The item's enchant count must equal the configured
                                        // count, and each entry must be present at its level,
                                        // checked in order.
                                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                            String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                            String enchantsPathSize = String.valueOf(enchantments.size());
                                            String[] separation = new String[2];
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i + 1;
                                                String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i))) {
                                                        if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                            actionsCustom(event, pathCustom);
                                                        }
                                                    }
                                                } else
                                                    break;
                                            }
                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                            // Contains walk with extra enchants allowed; in this
                                            // branch the test is written as nested ifs.
                                            String[] separation = new String[2];
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i + 1;
                                                String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                // A missing enchant and a wrong level each break the
                                                // loop separately, which gives the same result as
                                                // the single combined condition used in the other
                                                // branches.
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                    if (itemLevel.equals(separation[1])) {
                                                        if (replaceEnchants.contains(enchantments.get(i))) {
                                                            if (posEnchant == enchantments.size()) {
                                                                actionsCustom(event, pathCustom);
                                                            }
                                                        }
                                                    } else
                                                        break;
                                                } else
                                                    break;
                                            }
                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                            // Containing name and equal lore, with enchants
                                            // ignored: the rule acts.
                                            actionsCustom(event, pathCustom);
                                        }
                                    }
                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains")) {
                                    // The configured lore run must appear in order inside the
                                    // item's lore text.
                                    if (itemLoreWL.contains(pathLoreWL)) {
                                        // Exact enchant set required after the name-contains and
                                        // lore-contains tests.
                                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                            String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                            String enchantsPathSize = String.valueOf(enchantments.size());
                                            String[] separation = new String[2];
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i + 1;
                                                String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i))) {
                                                        if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                            actionsCustom(event, pathCustom);
                                                        }
                                                    }
                                                } else
                                                    break;
                                            }
                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                            // Listed enchants at their levels, with extras
                                            // allowed, after the name-contains and lore-contains
                                            // tests.
                                            String[] separation = new String[2];
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i + 1;
                                                String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i))) {
                                                        if (posEnchant == enchantments.size()) {
                                                            actionsCustom(event, pathCustom);
                                                        }
                                                    }
                                                } else
                                                    break;
                                            }
                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                            // Name contained and lore run found, with no enchant
                                            // test: the rule acts.
                                            actionsCustom(event, pathCustom);
                                        }
                                    }
                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains-lines")) {
                                    // contains-lines again: the lines are collected into the list
                                    // made fresh for this rule, each with color removed.
                                    for (int o = 0; o < specificLore.size(); o++) {
                                        String loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(o));
                                        String lore = ChatColor.stripColor(loreWC);
                                        specificLines.add(lore);
                                    }
                                    // Every line must appear somewhere in the item's lore text; a
                                    // line that is not found breaks the loop before the enchant
                                    // test.
                                    for (int b = 0; b < specificLines.size(); b++) {
                                        int posLores = b + 1;
                                        if (itemLoreWL.contains(specificLines.get(b))) {
                                            if (posLores == specificLines.size()) {
                                                // Only reached on the final line. An exact enchant
                                                // set follows, matching both count and levels.
                                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                                    String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                                    String enchantsPathSize = String.valueOf(enchantments.size());
                                                    String[] separation = new String[2];
                                                    String itemLevel = null;
                                                    for (int i = 0; i < enchantments.size(); i++) {
                                                        separation = enchantments.get(i).split("-");
                                                        int posEnchant = i + 1;
                                                        String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                            if (replaceEnchants.contains(enchantments.get(i))) {
                                                                if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                                    actionsCustom(event, pathCustom);
                                                                }
                                                            }
                                                        } else
                                                            break;
                                                    }
                                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                                    // Contains walk after all lines are found: the
                                                    // listed enchants must be present at their levels.
                                                    String[] separation = new String[2];
                                                    String itemLevel = null;
                                                    for (int i = 0; i < enchantments.size(); i++) {
                                                        separation = enchantments.get(i).split("-");
                                                        int posEnchant = i + 1;
                                                        String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                            if (replaceEnchants.contains(enchantments.get(i))) {
                                                                if (posEnchant == enchantments.size()) {
                                                                    actionsCustom(event, pathCustom);
                                                                }
                                                            }
                                                        } else
                                                            break;
                                                    }
                                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                    // All lines found and enchants ignored, so the rule
                                                    // acts on the containing name and the lines.
                                                    actionsCustom(event, pathCustom);
                                                }
                                            }
                                        } else
                                            break;
                                    }
                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("ignore")) {
                                    // Lore is skipped here; the enchant cascade follows the name
                                    // containment test directly.
                                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                        String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                        String enchantsPathSize = String.valueOf(enchantments.size());
                                        String[] separation = new String[2];
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i + 1;
                                            String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i))) {
                                                    if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustom(event, pathCustom);
                                                    }
                                                }
                                            } else
                                                break;
                                        }
                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                        // Name contained, lore ignored: the listed enchants must
                                        // be present at their levels, with extras allowed.
                                        String[] separation = new String[2];
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i + 1;
                                            String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i))) {
                                                    if (posEnchant == enchantments.size()) {
                                                        actionsCustom(event, pathCustom);
                                                    }
                                                }
                                            } else
                                                break;
                                        }
                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                        // Type, data and a containing name are enough here; lore
                                        // and enchants are not read.
                                        actionsCustom(event, pathCustom);
                                    }
                                }
                            }
                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".name-conditional").equalsIgnoreCase("ignore")) {
                            // The name is not tested: items of the matching type and data go on to
                            // the lore cascade whatever they are called, including unnamed ones.
                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("equals")) {
                                // Whole-list lore equality is the first test after type and data
                                // in this branch.
                                if (pathLore.equals(itemLoreLine)) {
                                    // An exact enchant set is required even though the name is
                                    // ignored.
                                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                        String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                        String enchantsPathSize = String.valueOf(enchantments.size());
                                        String[] separation = new String[2];
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i + 1;
                                            String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i))) {
                                                    if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustom(event, pathCustom);
                                                    }
                                                }
                                            } else
                                                break;
                                        }
                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                        // The listed enchants must be present at their levels;
                                        // extra enchants on the item do not stop the match.
                                        String[] separation = new String[2];
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i + 1;
                                            String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i))) {
                                                    if (posEnchant == enchantments.size()) {
                                                        actionsCustom(event, pathCustom);
                                                    }
                                                }
                                            } else
                                                break;
                                        }
                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                        // Type, data and exact lore decide alone.
                                        actionsCustom(event, pathCustom);
                                    }
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains")) {
                                // The configured lore must appear as a consecutive run in the
                                // item's lore text.
                                if (itemLoreWL.contains(pathLoreWL)) {
                                    // Lore run found: the enchant count must equal the configured
                                    // count, and each listed level must match.
                                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                        String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                        String enchantsPathSize = String.valueOf(enchantments.size());
                                        String[] separation = new String[2];
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i + 1;
                                            String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i))) {
                                                    if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustom(event, pathCustom);
                                                    }
                                                }
                                            } else
                                                break;
                                        }
                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                        // Lore run found: the listed enchants must be present at
                                        // their levels, with extras allowed.
                                        String[] separation = new String[2];
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i + 1;
                                            String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i))) {
                                                    if (posEnchant == enchantments.size()) {
                                                        actionsCustom(event, pathCustom);
                                                    }
                                                }
                                            } else
                                                break;
                                        }
                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                        // Type, data and the lore run decide alone.
                                        actionsCustom(event, pathCustom);
                                    }
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains-lines")) {
                                // contains-lines without a name test: the configured lines are
                                // gathered for this rule only.
                                for (int o = 0; o < specificLore.size(); o++) {
                                    String loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(o));
                                    String lore = ChatColor.stripColor(loreWC);
                                    specificLines.add(lore);
                                }
                                // Every line must be found somewhere in the lore text, in any
                                // order. The loop stops at the first line that is not found.
                                for (int b = 0; b < specificLines.size(); b++) {
                                    int posLores = b + 1;
                                    if (itemLoreWL.contains(specificLines.get(b))) {
                                        if (posLores == specificLines.size()) {
                                            // Reached only after the final line. The enchant test
                                            // here needs an exact count and the listed levels.
                                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                                String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                                String enchantsPathSize = String.valueOf(enchantments.size());
                                                String[] separation = new String[2];
                                                String itemLevel = null;
                                                for (int i = 0; i < enchantments.size(); i++) {
                                                    separation = enchantments.get(i).split("-");
                                                    int posEnchant = i + 1;
                                                    String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                    itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                        if (replaceEnchants.contains(enchantments.get(i))) {
                                                            if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                                actionsCustom(event, pathCustom);
                                                            }
                                                        }
                                                    } else
                                                        break;
                                                }
                                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                                // Contains walk after all lines are found: the
                                                // listed levels must be present, and other enchants
                                                // are allowed.
                                                String[] separation = new String[2];
                                                String itemLevel = null;
                                                for (int i = 0; i < enchantments.size(); i++) {
                                                    separation = enchantments.get(i).split("-");
                                                    int posEnchant = i + 1;
                                                    String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                    itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                        if (replaceEnchants.contains(enchantments.get(i))) {
                                                            if (posEnchant == enchantments.size()) {
                                                                actionsCustom(event, pathCustom);
                                                            }
                                                        }
                                                    } else
                                                        break;
                                                }
                                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                // All lines found, with name and enchants ignored:
                                                // the rule acts.
                                                actionsCustom(event, pathCustom);
                                            }
                                        }
                                    } else
                                        break;
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("ignore")) {
                                // Name and lore both ignored, so the enchant cascade is the only
                                // test beyond type and data.
                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {
                                    String enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                    String enchantsPathSize = String.valueOf(enchantments.size());
                                    String[] separation = new String[2];
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i + 1;
                                        String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                            if (replaceEnchants.contains(enchantments.get(i))) {
                                                if (posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                    actionsCustom(event, pathCustom);
                                                }
                                            }
                                        } else
                                            break;
                                    }
                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {
                                    // Listed enchants at their levels on any item of this type and
                                    // data, whatever its name or lore.
                                    String[] separation = new String[2];
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i + 1;
                                        String replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                            if (replaceEnchants.contains(enchantments.get(i))) {
                                                if (posEnchant == enchantments.size()) {
                                                    actionsCustom(event, pathCustom);
                                                }
                                            }
                                        } else
                                            break;
                                    }
                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                    // Name, lore and enchants all ignored: every stack of this
                                    // type and data is blocked, the same outcome a vanilla rule
                                    // gives.
                                    actionsCustom(event, pathCustom);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every drop independently of antiDrops. If a custom rule and a vanilla rule both
     * match, both cancel the event and both may send their messages.
     */
    @EventHandler
    public void antiDropsVanilla(PlayerDropItemEvent event) {
        // Read fresh on each event, as in antiDrops.
        FileConfiguration config = main.getConfig();
        Material material = event.getItemDrop().getItemStack().getType();
        short durability = event.getItemDrop().getItemStack().getDurability();
        // Each child of Config.AntiDrop.Vanilla is one rule. The section must exist, because
        // getKeys is called on its result directly.
        for (String pathVanilla : config.getConfigurationSection("Config.AntiDrop.Vanilla").getKeys(false)) {
            // A missing item or data key becomes the text 'null' and so fails the comparison
            // below.
            String pathItemT = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".item"));
            String pathDataT = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".data"));
            // Same text forms as the custom rules: the enum constant name, e.g. DIRT, and the
            // durability in decimal, e.g. "0".
            String itemIDT = String.valueOf(material);
            String itemDATAT = String.valueOf(durability);
            // A separate switch from the custom one, also compared with exact case against 'true'.
            if (config.getString("Config.AntiDrop.anti-drop-vanilla").equals("true")) {
                // Only 'never' rules act; any other drop-type value leaves the drop alone.
                if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".drop-type").equals("never")) {
                    // No name, lore or enchant checks: any stack of this type and data matches,
                    // renamed or enchanted ones included. Example: item DIRT with data 0 matches
                    // every plain dirt stack.
                    if (pathItemT.equals(itemIDT) && pathDataT.equals(itemDATAT)) {
                        actionsVanilla(event, pathVanilla);
                    }
                }
            }
        }
    }

    // Cancels the drop, either everywhere or only in the listed worlds/regions ("[world] name" / "[region] name").
    public void actionsCustom(PlayerDropItemEvent event,String pathCustom){
        // Read again here, so keys are looked up under the same rule key that antiDrops matched.
        FileConfiguration config = main.getConfig();
        // locations sets the scope, compared case-insensitively. 'true' limits cancelling to the
        // listed places, 'false' cancels everywhere, and any other value lets the drop go ahead.
        String locations = config.getString("Config.AntiDrop.Custom." + pathCustom + ".locations");
        List<String> locationsList = config.getStringList("Config.AntiDrop.Custom." + pathCustom + ".location-list");
        // The message is read once for sending; the 'ignore' check below reads the key again. The
        // rule must define a message, because that check dereferences the value.
        String pathMessage = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".message"));
        if (locations.equalsIgnoreCase("true")) {
            // Entries are tried in list order. The first match cancels and breaks, so the player
            // gets at most one message per call even when several entries match.
            for (int u = 0; u < locationsList.size(); u++) {
                // The split is on the first space only, so '[region] spawn area' gives option
                // '[region]' and location 'spawn area'. Every entry must contain a space, because
                // the second part is read without a length check.
                String[] locationSeparation = locationsList.get(u).split(" ", 2);
                String option = locationSeparation[0];
                String location = locationSeparation[1];
                // The player's current world name, compared for [world] entries.
                String world = event.getPlayer().getWorld().getName();
                // For [world] entries both sides are compared case-insensitively: '[WORLD]
                // World_Nether' matches a world named 'world_nether'.
                if (option.equalsIgnoreCase("[world]")) {
                    if (location.equalsIgnoreCase(world)) {
                        // 'ignore', in any case, cancels silently. The break leaves the loop
                        // before the message lines.
                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message").equalsIgnoreCase("ignore")) {
                            event.setCancelled(true);
                            break;
                        }
                        event.setCancelled(true);
                        // '&' codes in the message become color codes before it is sent.
                        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessage));
                        break;
                    }
                } else if (option.equalsIgnoreCase("[region]")) {
                    Player player = event.getPlayer();
                    // The region name comes from PlaceholderAPI resolving the WorldGuard region
                    // placeholder for this player.
                    String playerRegion = PlaceholderAPI.setPlaceholders(player, "%worldguard_region_name%");
                    // The resolved name must equal the location exactly, case included, unlike the
                    // world comparison.
                    if (playerRegion.equals(location)) {
                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message").equalsIgnoreCase("ignore")) {
                            event.setCancelled(true);
                            break;
                        }
                        event.setCancelled(true);
                        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessage));
                        break;
                    }
                }
            }
        } else if (locations.equalsIgnoreCase("false")) {
            // Unrestricted scope: every match is cancelled, and the message is sent unless it is
            // 'ignore'.
            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message").equalsIgnoreCase("ignore")) {
                event.setCancelled(true);
            } else {
                event.setCancelled(true);
                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessage));
            }
        }
    }

    /**
     * Same scope and message handling as actionsCustom, with every key read under
     * Config.AntiDrop.Vanilla instead.
     */
    public void actionsVanilla(PlayerDropItemEvent event,String pathVanilla){
        FileConfiguration config = main.getConfig();
        String locations = config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".locations");
        List<String> locationsList = config.getStringList("Config.AntiDrop.Vanilla." + pathVanilla + ".location-list");
        String pathMessage = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message"));
        // 'true' limits cancelling to the listed worlds or regions, 'false' cancels everywhere,
        // and other values let the drop proceed.
        if (locations.equalsIgnoreCase("true")) {
            for (int u = 0; u < locationsList.size(); u++) {
                // Split once on the first space into option and location. An entry without a space
                // has no second part to read.
                String[] locationSeparation = locationsList.get(u).split(" ", 2);
                String option = locationSeparation[0];
                String location = locationSeparation[1];
                String world = event.getPlayer().getWorld().getName();
                // World entries compare names ignoring case.
                if (option.equalsIgnoreCase("[world]")) {
                    if (location.equalsIgnoreCase(world)) {
                        // A silent cancel, then the break stops any later entry from also acting.
                        if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message").equalsIgnoreCase("ignore")) {
                            event.setCancelled(true);
                            break;
                        }
                        event.setCancelled(true);
                        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessage));
                        break;
                    }
                } else if (option.equalsIgnoreCase("[region]")) {
                    Player player = event.getPlayer();
                    String playerRegion = PlaceholderAPI.setPlaceholders(player, "%worldguard_region_name%");
                    if (playerRegion.equals(location)) {
                        if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message").equalsIgnoreCase("ignore")) {
                            event.setCancelled(true);
                            break;
                        }
                        // The first matching entry cancels and sends the translated message once.
                        event.setCancelled(true);
                        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessage));
                        break;
                    }
                }
            }
        } else if (locations.equalsIgnoreCase("false")) {
            // No location limit: cancel, and message unless 'ignore'.
            if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message").equalsIgnoreCase("ignore")) {
                event.setCancelled(true);
            } else {
                event.setCancelled(true);
                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessage));
            }
        }
    }


}
