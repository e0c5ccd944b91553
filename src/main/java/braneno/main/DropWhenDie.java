/*
 * Keeps chosen items out of a player's death drops and gives them back when that same player
 * respawns. On each death, two listener methods compare the event's drop list with configured
 * rules. Custom rules match type, data, display name, lore and enchantments under per-rule modes,
 * while vanilla rules match type and data only. A matching stack passes a location filter and then
 * a half-or-all chance roll, which moves the stack, or part of it, from the drops into a kept
 * list. Each kept list is paired index by index with a list of owner UUIDs. The respawn handlers
 * hand back only the kept stacks whose paired UUID belongs to the respawning player.
 */
package braneno.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Kept stacks sit in this instance's lists between a death and the owner's respawn, so the same
 * instance has to receive both the death events and the respawn events.
 */
public class DropWhenDie implements Listener {

    /**
     * Source of the configuration. Every handler and helper calls getConfig() on entry instead of
     * caching it here, so each event reads whatever configuration main returns at that moment.
     */
    private final Main main;

    public DropWhenDie(Main main) {
        this.main = main;
    }

    /**
     * Custom-rule stacks waiting to be returned, in the order they were taken from deaths. Index i
     * belongs to the UUID at index i of keptCustomOwners, so the two lists must grow and shrink
     * together; dwdTypeCustom and giveBack keep that pairing. In the half case this list holds a
     * clone carrying the kept amount, and in the all case it holds the original stack.
     */
    final List<ItemStack> toKeepCustom = new ArrayList<>();
    /**
     * Owner UUID for each index of toKeepCustom. After each attempt, dwdTypeCustom pads this list
     * with the dying player's id, which tags a newly kept stack with its owner. giveBack removes
     * matching pairs from both lists at once.
     */
    private final List<UUID> keptCustomOwners = new ArrayList<>();
    /**
     * Runs on each player death. For every custom rule whose drop-when-die is "false", each stack
     * in the drops is compared with that rule. A stack that passes the type and data gate and the
     * rule's name, lore and enchant modes goes to actionsCustomDWP, which may take it out of the
     * drops. The nesting below branches first on the name mode, then the lore mode, then the
     * enchant mode, and a mode string that is not recognised at any level matches nothing.
     */
    @EventHandler
    public void dropDeathCustom(PlayerDeathEvent e) {

        // Fetched once per death; every rule and stack below reads through this same object.
        FileConfiguration config = main.getConfig();
        // This is the event's live drops list. The helpers remove kept stacks from this same list,
        // which is why the scan below has to cope with the list shrinking while it runs.
        List<ItemStack> list = e.getDrops();

        // Compared with equals, so only the exact text "true" turns custom anti-drop on, and
        // "True" leaves it off. The mode strings further down are compared ignoring case instead.
        if (config.getString("Config.AntiDrop.anti-drop-custom").equals("true")) {

            // getKeys(false) returns only the direct children of the Custom section. Each child
            // key is one rule, and verifyPath holds its name, which builds every per-rule path
            // below.
            for (String verifyPath : config.getConfigurationSection("Config.AntiDrop.Custom").getKeys(false)) {
                // A rule acts only when drop-when-die is exactly "false"; with any other value,
                // its matching stacks stay in the drops. Rules run one after another against the
                // same shrinking list, so a stack already kept by an earlier rule is gone before
                // later rules look.
                if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".drop-when-die").equals("false")) {
                    // The inner loop walks the drop list by index while the helpers remove from
                    // it. After a removal, the next item slides into the current index and is
                    // skipped on that pass. Ten full passes rescan the shrunken list, so stacks
                    // skipped earlier still get checked. Each stack is checked once, so its chance
                    // is rolled once.
                    Set<ItemStack> checked = Collections.newSetFromMap(new IdentityHashMap<>());
                    for (int g = 0; g < 10; g++) {
                        for (int i = 0; i < list.size(); i++) {
                            ItemStack item = list.get(i);
                            // The set compares by identity, not equals. Two stacks with the same
                            // type, amount and meta therefore still count as separate drops, and
                            // each gets its own check. add returns false for a stack already seen
                            // on an earlier pass, which skips it. The set is new for each rule, so
                            // a stack one rule left in the drops is checked again by the next
                            // rule.
                            if (!checked.add(item)) continue;

                            Material material = item.getType();
                            // The rule stores type and data as strings, so both the material and
                            // the durability are turned into text before comparing.
                            short durability = item.getDurability();

                            // String.valueOf turns an absent key into the text "null". That text
                            // never equals a material name or a durability number, so a rule
                            // without item or data matches no stack.
                            String pathID = String.valueOf(config.getString("Config.AntiDrop.Custom." + verifyPath + ".item"));
                            String pathDATA = String.valueOf(config.getString("Config.AntiDrop.Custom." + verifyPath + ".data"));

                            // The material compares as its enum constant text, such as
                            // DIAMOND_SWORD, and the durability as decimal text, such as "0".
                            // Because the comparison is textual, a rule with data 00 does not
                            // match a durability of 0.
                            String itemID = String.valueOf(material);
                            String itemDATA = String.valueOf(durability);

                            // Both names go through the same two steps: & codes are translated,
                            // then all colour is stripped. Colour therefore never affects the
                            // match; for example, a rule name "&bBlade" and an item shown as a
                            // coloured "Blade" both reduce to "Blade".
                            String itemNAMEWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(item.getItemMeta().getDisplayName()));
                            String itemNAME = ChatColor.stripColor(itemNAMEWC);
                            // The rule's name is read as text here; an absent key gives "null"
                            // before the colour steps.
                            String pathNameWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString("Config.AntiDrop.Custom." + verifyPath + ".name")));
                            String pathNAME = ChatColor.stripColor(pathNameWC);

                            // For lore equals, each whole lore list is rendered to one string,
                            // colour is translated, and the result is wrapped in single-element
                            // lists twice, with the colour stripped along the way. Rule lore
                            // [&aOld, Relic] and item lore [Old, Relic] both end as the text
                            // [[Old, Relic]]. Equality therefore means the same lines, in the same
                            // order and the same number, ignoring colour.
                            List<String> pathLoreWC = Collections.singletonList(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getStringList("Config.AntiDrop.Custom." + verifyPath + ".lore"))));
                            List<String> pathLORE = Collections.singletonList(ChatColor.stripColor(String.valueOf(pathLoreWC)));
                            List<String> itemLOREWC = Collections.singletonList(ChatColor.translateAlternateColorCodes('&', String.valueOf(item.getItemMeta().getLore())));
                            List<String> itemLORE = Collections.singletonList(ChatColor.stripColor(String.valueOf(itemLOREWC)));

                            // For lore contains, the rule side is read with getString and has its
                            // square brackets removed, while the item side keeps the brackets of
                            // its rendered lore list. If the rule's lore renders as [Old, Relic],
                            // it becomes Old, Relic and is found inside an item's [Old, Relic,
                            // Signed]. Because this is a substring match, the listed lines must
                            // sit next to each other in that order, and they can also match inside
                            // longer lines.
                            String pathLoreWLWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore")));
                            String itemLoreWLWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(item.getItemMeta().getLore()));
                            String pathLOREWL = ChatColor.stripColor(pathLoreWLWC).replaceAll("\\[", "").replaceAll("]", "");
                            String itemLoreWL = ChatColor.stripColor(itemLoreWLWC);

                            // Each enchant entry has the form NAME-LEVEL and is split at "-"
                            // below. NAME goes to Enchantment.getByName, and LEVEL is compared as
                            // text with the item's level, so DAMAGE_ALL-5 matches a level of 5 but
                            // DAMAGE_ALL-05 does not.
                            List<String> enchantments = config.getStringList("Config.AntiDrop.Custom." + verifyPath + ".enchants");

                            // Both lists are rebuilt for every stack, so specificLines never
                            // carries lines over from an earlier stack or pass.
                            List<String> specificLore = config.getStringList("Config.AntiDrop.Custom." + verifyPath + ".lore");
                            List<String> specificLines = new ArrayList<>();

                            // Every custom rule is gated on type and data; only stacks that pass
                            // reach the name, lore and enchant modes.
                            if (pathID.equals(itemID) && pathDATA.equals(itemDATA)) {

                                // The name test sits in the same condition as the equals mode.
                                // When the mode is equals but the names differ, control falls to
                                // the contains and ignore checks below. Both fail for an equals
                                // mode, so this rule does not keep the stack.
                                if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".name-conditional").equalsIgnoreCase("equals") && pathNAME.equals(itemNAME)) {

                                    // These are the lore modes under name equals. equals compares
                                    // the whole rendered lore, contains looks for the rule's lore
                                    // text as a substring, contains-lines checks each configured
                                    // line on its own, and ignore skips lore.
                                    if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("equals")) {

                                        // Passes only when both rendered strings match in full, so
                                        // any extra, missing or reordered line fails.
                                        if (pathLORE.equals(itemLORE)) {

                                            // Enchant mode equals: every listed enchant must be on
                                            // the item at its listed level, and the item may carry
                                            // no others.
                                            if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                // The counts are compared as text, and equal ints
                                                // give equal text, so this is a plain count check.
                                                // An item with DAMAGE_ALL at 5 plus one more enchant
                                                // fails a rule that lists only DAMAGE_ALL-5, because
                                                // 2 differs from 1.
                                                String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                String enchantsPathSize = String.valueOf(enchantments.size());

                                                // After the loop, these two variables hold the entry
                                                // the loop ended on, and the test below checks that
                                                // entry again. A failing entry fails again, and when
                                                // all entries matched, the last one passes again.
                                                String[] separation = new String[0];
                                                String itemLevel = null;
                                                // The loop stops at the first listed enchant that the
                                                // item lacks or has at another level, so the test
                                                // below passes only when every one matched. The list
                                                // needs at least one entry for separation[0] and [1]
                                                // to exist.
                                                for (int n = 0; n < enchantments.size(); n++) {
                                                    // split("-") on "DAMAGE_ALL-5" gives DAMAGE_ALL and
                                                    // 5. An entry without "-" has no element 1 and
                                                    // throws when that element is read.
                                                    separation = enchantments.get(n).split("-");
                                                    // The level is read before hasEnchant is checked;
                                                    // its value only counts when the enchant is present.
                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                }

                                                // Three conditions: the entry the loop ended on is
                                                // present, it is at its listed level (which holds
                                                // only when no entry failed), and the enchant counts
                                                // agree.
                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                    // A full match hands the stack to the location
                                                    // filter. Whether the stack is kept then depends on
                                                    // the rule's locations and chance settings.
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                // Enchant mode contains: every listed enchant must
                                                // be present at its level, but the item may carry
                                                // extra enchants, because no count is compared.
                                                String[] separation = new String[0];
                                                String itemLevel = null;
                                                for (int n = 0; n < enchantments.size(); n++) {
                                                    separation = enchantments.get(n).split("-");
                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                }

                                                // Same test as in equals mode without the size term.
                                                // An item with DAMAGE_ALL at 5 and one more enchant
                                                // passes a rule that lists only DAMAGE_ALL-5.
                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                // Enchant mode ignore: any enchantments, or none,
                                                // pass. The enchant list is never indexed here, so
                                                // it may be empty under this mode.
                                                actionsCustomDWP(e, verifyPath, item);
                                            }

                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("contains")) {

                                        // Lore contains under name equals: the bracket-free rule
                                        // lore must appear as a substring of the item's rendered
                                        // lore.
                                        if (itemLoreWL.contains(pathLOREWL)) {

                                            // From here on, the enchant handling repeats the
                                            // equals, contains and ignore blocks used under lore
                                            // equals, with the same meanings.
                                            if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                String enchantsPathSize = String.valueOf(enchantments.size());

                                                String[] separation = new String[0];
                                                String itemLevel = null;
                                                for (int n = 0; n < enchantments.size(); n++) {
                                                    separation = enchantments.get(n).split("-");
                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                }

                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                String[] separation = new String[0];
                                                String itemLevel = null;
                                                for (int n = 0; n < enchantments.size(); n++) {
                                                    separation = enchantments.get(n).split("-");
                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                }

                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                actionsCustomDWP(e, verifyPath, item);
                                            }

                                        }

                                    } else {
                                        // contains-lines: each configured lore line is
                                        // colour-stripped and must appear somewhere in the item's
                                        // rendered lore, in any order. The lines are tested one at
                                        // a time, not as one block.
                                        if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("contains-lines")) {

                                            // Builds specificLines from the rule's lore list with
                                            // the same translate-then-strip step used for names,
                                            // so colour codes on either side are ignored.
                                            for (int o = 0; o < specificLore.size(); o++) {

                                                String loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(o));
                                                String lore = ChatColor.stripColor(loreWC);

                                                specificLines.add(lore);

                                            }

                                            // Walks the configured lines. The first line missing
                                            // from the item's lore ends the walk, and the enchant
                                            // mode runs only when the last line is reached with
                                            // every earlier line found. Example: lines A and B
                                            // against item lore [B, x, A]. A is found but is not
                                            // last; B is found and is last, so the enchant mode is
                                            // applied once.
                                            for (int b = 0; b < specificLines.size(); b++) {

                                                // One-based position of the current line; it equals
                                                // the list size only on the final line.
                                                int posLores = b + 1;

                                                if (itemLoreWL.contains(specificLines.get(b))) {

                                                    // Only the final line triggers the enchant step, so
                                                    // that step runs at most once per stack. An empty
                                                    // lore list never enters the loop, so this mode then
                                                    // keeps nothing.
                                                    if (posLores == specificLines.size()) {

                                                        if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                            String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                            String enchantsPathSize = String.valueOf(enchantments.size());

                                                            String[] separation = new String[0];
                                                            String itemLevel = null;
                                                            for (int n = 0; n < enchantments.size(); n++) {
                                                                separation = enchantments.get(n).split("-");
                                                                itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                                if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                            }

                                                            if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                                actionsCustomDWP(e, verifyPath, item);
                                                            }

                                                        } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                            String[] separation = new String[0];
                                                            String itemLevel = null;
                                                            for (int n = 0; n < enchantments.size(); n++) {
                                                                separation = enchantments.get(n).split("-");
                                                                itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                                if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                            }

                                                            if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                                actionsCustomDWP(e, verifyPath, item);
                                                            }

                                                        } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                            actionsCustomDWP(e, verifyPath, item);
                                                        }

                                                    }

                                                } else {
                                                    // A missing line ends the search, and this rule does
                                                    // not keep the stack.
                                                    break;
                                                }

                                            }

                                        } else {
                                            // Lore ignore: lore is not looked at, and the enchant
                                            // mode alone decides.
                                            if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("ignore")) {

                                                if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                    String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                    String enchantsPathSize = String.valueOf(enchantments.size());

                                                    String[] separation = new String[0];
                                                    String itemLevel = null;
                                                    for (int n = 0; n < enchantments.size(); n++) {
                                                        separation = enchantments.get(n).split("-");
                                                        itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                    }

                                                    if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                    String[] separation = new String[0];
                                                    String itemLevel = null;
                                                    for (int n = 0; n < enchantments.size(); n++) {
                                                        separation = enchantments.get(n).split("-");
                                                        itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                    }

                                                    if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            }
                                        }
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".name-conditional").equalsIgnoreCase("contains")) {

                                    // Name contains: the colour-stripped rule name must appear
                                    // inside the item's colour-stripped name; for example, rule
                                    // "Blade" matches "Old Blade of Fire". The lore and enchant
                                    // modes below repeat the ones under name equals.
                                    if (itemNAME.contains(pathNAME)) {

                                        if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("equals")) {

                                            // Whole-lore equality, built the same way as under
                                            // name equals.
                                            if (pathLORE.equals(itemLORE)) {

                                                if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                    String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                    String enchantsPathSize = String.valueOf(enchantments.size());

                                                    String[] separation = new String[0];
                                                    String itemLevel = null;
                                                    for (int n = 0; n < enchantments.size(); n++) {
                                                        separation = enchantments.get(n).split("-");
                                                        itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                    }

                                                    if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                    String[] separation = new String[0];
                                                    String itemLevel = null;
                                                    for (int n = 0; n < enchantments.size(); n++) {
                                                        separation = enchantments.get(n).split("-");
                                                        itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                    }

                                                    if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            }

                                        } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("contains")) {

                                            // Substring lore test under name contains, using the
                                            // same bracket-free rule text.
                                            if (itemLoreWL.contains(pathLOREWL)) {

                                                if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                    String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                    String enchantsPathSize = String.valueOf(enchantments.size());

                                                    String[] separation = new String[0];
                                                    String itemLevel = null;
                                                    for (int n = 0; n < enchantments.size(); n++) {
                                                        separation = enchantments.get(n).split("-");
                                                        itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                    }

                                                    if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                    String[] separation = new String[0];
                                                    String itemLevel = null;
                                                    for (int n = 0; n < enchantments.size(); n++) {
                                                        separation = enchantments.get(n).split("-");
                                                        itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                    }

                                                    if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            }

                                        } else {
                                            // contains-lines under name contains: the same
                                            // line-by-line check as under name equals, including
                                            // the break on the first missing line.
                                            if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("contains-lines")) {

                                                for (int o = 0; o < specificLore.size(); o++) {

                                                    String loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(o));
                                                    String lore = ChatColor.stripColor(loreWC);

                                                    specificLines.add(lore);

                                                }

                                                for (int b = 0; b < specificLines.size(); b++) {

                                                    int posLores = b + 1;

                                                    if (itemLoreWL.contains(specificLines.get(b))) {

                                                        if (posLores == specificLines.size()) {

                                                            if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                                String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                                String enchantsPathSize = String.valueOf(enchantments.size());

                                                                String[] separation = new String[0];
                                                                String itemLevel = null;
                                                                for (int n = 0; n < enchantments.size(); n++) {
                                                                    separation = enchantments.get(n).split("-");
                                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                                }

                                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                                    actionsCustomDWP(e, verifyPath, item);
                                                                }

                                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                                String[] separation = new String[0];
                                                                String itemLevel = null;
                                                                for (int n = 0; n < enchantments.size(); n++) {
                                                                    separation = enchantments.get(n).split("-");
                                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                                }

                                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                                    actionsCustomDWP(e, verifyPath, item);
                                                                }

                                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                                actionsCustomDWP(e, verifyPath, item);
                                                            }

                                                        }

                                                    } else {
                                                        break;
                                                    }

                                                }

                                            } else {
                                                if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("ignore")) {

                                                    if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                        String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                        String enchantsPathSize = String.valueOf(enchantments.size());

                                                        String[] separation = new String[0];
                                                        String itemLevel = null;
                                                        for (int n = 0; n < enchantments.size(); n++) {
                                                            separation = enchantments.get(n).split("-");
                                                            itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                            if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                        }

                                                        if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                            actionsCustomDWP(e, verifyPath, item);
                                                        }

                                                    } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                        String[] separation = new String[0];
                                                        String itemLevel = null;
                                                        for (int n = 0; n < enchantments.size(); n++) {
                                                            separation = enchantments.get(n).split("-");
                                                            itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                            if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                        }

                                                        if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                            actionsCustomDWP(e, verifyPath, item);
                                                        }

                                                    } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                }
                                            }
                                        }

                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".name-conditional").equalsIgnoreCase("ignore")) {

                                    // Name ignore: the display name is not compared at all. The
                                    // lore and enchant modes below work as in the other name
                                    // modes.
                                    if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("equals")) {

                                        if (pathLORE.equals(itemLORE)) {

                                            if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                String enchantsPathSize = String.valueOf(enchantments.size());

                                                String[] separation = new String[0];
                                                String itemLevel = null;
                                                for (int n = 0; n < enchantments.size(); n++) {
                                                    separation = enchantments.get(n).split("-");
                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                }

                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                String[] separation = new String[0];
                                                String itemLevel = null;
                                                for (int n = 0; n < enchantments.size(); n++) {
                                                    separation = enchantments.get(n).split("-");
                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                }

                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                actionsCustomDWP(e, verifyPath, item);
                                            }

                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("contains")) {

                                        // Lore contains with the name ignored: the bracket-free
                                        // rule lore must sit inside the item's rendered lore.
                                        if (itemLoreWL.contains(pathLOREWL)) {

                                            if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                String enchantsPathSize = String.valueOf(enchantments.size());

                                                String[] separation = new String[0];
                                                String itemLevel = null;
                                                for (int n = 0; n < enchantments.size(); n++) {
                                                    separation = enchantments.get(n).split("-");
                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                }

                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                String[] separation = new String[0];
                                                String itemLevel = null;
                                                for (int n = 0; n < enchantments.size(); n++) {
                                                    separation = enchantments.get(n).split("-");
                                                    itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                }

                                                if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                actionsCustomDWP(e, verifyPath, item);
                                            }

                                        }

                                    } else {
                                        // contains-lines under name ignore, with the same rule
                                        // that all lines must be present and the same behaviour
                                        // for an empty list as before.
                                        if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("contains-lines")) {

                                            for (int o = 0; o < specificLore.size(); o++) {

                                                String loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(o));
                                                String lore = ChatColor.stripColor(loreWC);

                                                specificLines.add(lore);

                                            }

                                            for (int b = 0; b < specificLines.size(); b++) {

                                                int posLores = b + 1;

                                                if (itemLoreWL.contains(specificLines.get(b))) {

                                                    if (posLores == specificLines.size()) {

                                                        if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                            String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                            String enchantsPathSize = String.valueOf(enchantments.size());

                                                            String[] separation = new String[0];
                                                            String itemLevel = null;
                                                            for (int n = 0; n < enchantments.size(); n++) {
                                                                separation = enchantments.get(n).split("-");
                                                                itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                                if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                            }

                                                            if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                                actionsCustomDWP(e, verifyPath, item);
                                                            }

                                                        } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                            String[] separation = new String[0];
                                                            String itemLevel = null;
                                                            for (int n = 0; n < enchantments.size(); n++) {
                                                                separation = enchantments.get(n).split("-");
                                                                itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                                if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                            }

                                                            if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                                actionsCustomDWP(e, verifyPath, item);
                                                            }

                                                        } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                            actionsCustomDWP(e, verifyPath, item);
                                                        }

                                                    }

                                                } else {
                                                    break;
                                                }

                                            }

                                        } else {
                                            if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".lore-conditional").equalsIgnoreCase("ignore")) {

                                                if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                    String enchantsItemSize = String.valueOf(item.getItemMeta().getEnchants().size());
                                                    String enchantsPathSize = String.valueOf(enchantments.size());

                                                    String[] separation = new String[0];
                                                    String itemLevel = null;
                                                    for (int n = 0; n < enchantments.size(); n++) {
                                                        separation = enchantments.get(n).split("-");
                                                        itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                    }

                                                    if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1]) && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                    String[] separation = new String[0];
                                                    String itemLevel = null;
                                                    for (int n = 0; n < enchantments.size(); n++) {
                                                        separation = enchantments.get(n).split("-");
                                                        itemLevel = String.valueOf(item.getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                        if (!item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) || !itemLevel.equals(separation[1])) break;
                                                    }

                                                    if (item.getItemMeta().hasEnchant(Enchantment.getByName(separation[0])) && itemLevel.equals(separation[1])) {
                                                        actionsCustomDWP(e, verifyPath, item);
                                                    }

                                                } else if (config.getString("Config.AntiDrop.Custom." + verifyPath + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                    actionsCustomDWP(e, verifyPath, item);
                                                }

                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Location filter for a matched custom stack. With locations "true", the location-list entries
     * are tried in order, and the first one that matches the dying player's world or region passes
     * the stack to dwdTypeCustom; if none match, the stack stays in the drops. With "false", the
     * filter is skipped. Any other value, compared ignoring case, leaves the stack untouched.
     */
    public void actionsCustomDWP(PlayerDeathEvent e, String verifyPath, ItemStack item) {

        FileConfiguration config = main.getConfig();

        String locations = config.getString("Config.AntiDrop.Custom." + verifyPath + ".locations");
        List<String> locationsList = config.getStringList("Config.AntiDrop.Custom." + verifyPath + ".location-list");

        if (locations.equalsIgnoreCase("true")) {

            // Each list entry must be "[world] name" or "[region] name". It is split at the first
            // space only, so names may contain spaces, but an entry with no space has no second
            // part. The first matching entry calls dwdTypeCustom and ends the loop.
            for (int u = 0; u < locationsList.size(); u++) {

                String[] locationSeparation = locationsList.get(u).split(" ", 2);
                String option = locationSeparation[0];
                String location = locationSeparation[1];
                // Read for every entry even though it does not change inside the loop.
                String world = e.getEntity().getPlayer().getWorld().getName();

                // A world entry matches when its name equals the death world's name ignoring case,
                // so [world] World_Nether matches world_nether.
                if (option.equalsIgnoreCase("[world]")) {
                    if (location.equalsIgnoreCase(world)) {
                        dwdTypeCustom(e, verifyPath, item);
                        break;
                    }

                } else if (option.equalsIgnoreCase("[region]")) {

                    Player player = e.getEntity().getPlayer();
                    // The region comes from the PlaceholderAPI placeholder
                    // %worldguard_region_name%, resolved for the dying player. Unlike the world
                    // check, the comparison below is case-sensitive, so the entry must match the
                    // returned text exactly.
                    String playerRegion = PlaceholderAPI.setPlaceholders(player, "%worldguard_region_name%");

                    if (playerRegion.equals(location)) {
                        dwdTypeCustom(e, verifyPath, item);
                        break;
                    }

                }

            }

        } else if (locations.equalsIgnoreCase("false")) {
            // With locations off, the stack goes straight to the chance step.
            dwdTypeCustom(e, verifyPath, item);
        }

    }

    /**
     * Applies the rule's drop-when-die-type, written MODE;CHANCE. MODE is half or all in any case,
     * and CHANCE is a percentage parsed as a float. Once MODE matches, index 1 is read and parsed
     * unconditionally, so the part after ";" must exist and be a number. Whatever MODE does, the
     * method ends by tagging any newly kept stack with the dying player's UUID.
     */
    public void dwdTypeCustom(PlayerDeathEvent e, String verifyPath, ItemStack item) {

        FileConfiguration config = main.getConfig();
        // The same live drops list that dropDeathCustom is scanning, so removals here shrink that
        // scan's list.
        List<ItemStack> list = e.getDrops();

        String dropWhenDieType = config.getString("Config.AntiDrop.Custom." + verifyPath + ".drop-when-die-type");

        // For example, "half;40" splits into half and 40.
        String[] dwdSeparation = dropWhenDieType.split(";");

        if (dwdSeparation[0].equalsIgnoreCase("half")) {

            String typeChance = dwdSeparation[1];
            // Scales the percentage to the 1 to 10000 roll range; for example, 37.5 becomes 3750.
            float chanceFormat = Float.parseFloat(typeChance) * 100;
            float lowest = 1;
            float highest = 10000;

            // Draws a whole number from 1 to 10000: Math.random() times 10000, plus 1, floored.
            // The threshold is 10000 minus the scaled chance, and the stack is kept when the roll
            // reaches it. For 25, the threshold is 7500, and rolls 7500 to 10000 pass, 2501 of the
            // 10000 values. For 100, the threshold is 0, and every roll passes.
            float random = (float) Math.floor(Math.random() * ((highest - lowest) + 1) + lowest);
            float chance = highest - chanceFormat;

            // Positive chances roll. A chance of exactly 0 goes to the else branch, where the
            // stack is kept without a roll, the same as 100. A negative chance keeps nothing.
            if (Float.parseFloat(typeChance) > 0) {

                if (random >= chance) {
                    int itemAmount = item.getAmount();
                    // Stacks of two or more are split. A single item cannot be halved, so a
                    // winning roll keeps it whole.
                    if (itemAmount >= 2) {

                        float halfAmount = (float) itemAmount / 2;

                        // The kept half rounds down, and the dropped part gets the remainder: 7
                        // keeps 3 and drops 4, and 64 keeps 32 and drops 32.
                        int intHalfAmount = (int) halfAmount;
                        int dropItems = itemAmount - intHalfAmount;

                        // Order matters here. The amount is set to the kept half before cloning,
                        // so the clone carries the kept count. The original is then taken out of
                        // the drops and reused for the dropped part.
                        item.setAmount(intHalfAmount);
                        // copy so the kept stack keeps its own amount
                        toKeepCustom.add(item.clone());
                        // Removing the original from the event's drops stops it dropping through
                        // the event. It is dropped by hand two lines down instead, with its amount
                        // changed to the remainder.
                        list.remove(item);
                        item.setAmount(dropItems);
                        // The remainder is dropped at the player's death location in the player's
                        // world, as an item separate from the event's drops.
                        e.getEntity().getPlayer().getWorld().dropItem(e.getEntity().getLocation(), item);
                    } else if (itemAmount == 1) {
                        // The original single-item stack itself is kept, not a copy, since nothing
                        // changes its amount afterwards.
                        toKeepCustom.add(item);
                        list.remove(item);
                    }
                }

            } else {
                // Chance 0 reaches this branch and keeps half without a roll. The split and
                // removal steps are the same as in the rolled branch.
                if (Float.parseFloat(typeChance) == 0) {
                    int itemAmount = item.getAmount();
                    if (itemAmount >= 2) {

                        float halfAmount = (float) itemAmount / 2;

                        int intHalfAmount = (int) halfAmount;
                        int dropItems = itemAmount - intHalfAmount;

                        item.setAmount(intHalfAmount);
                        toKeepCustom.add(item.clone());
                        list.remove(item);
                        item.setAmount(dropItems);
                        e.getEntity().getPlayer().getWorld().dropItem(e.getEntity().getLocation(), item);
                    } else if (itemAmount == 1) {
                        toKeepCustom.add(item);
                        list.remove(item);
                    }
                }
            }

        } else if (dwdSeparation[0].equalsIgnoreCase("all")) {
            // all mode keeps the whole stack with the same roll. For example, "all;50" sets the
            // threshold to 5000, so 5001 of the 10000 rolls keep it.
            String typeChance = dwdSeparation[1];
            float chanceFormat = Float.parseFloat(typeChance) * 100;
            float lowest = 1;
            float highest = 10000;

            float random = (float) Math.floor(Math.random() * ((highest - lowest) + 1) + lowest);
            float chance = highest - chanceFormat;

            if (Float.parseFloat(typeChance) > 0) {

                if (random >= chance) {
                    // The original stack object moves from the drops into the kept list.
                    toKeepCustom.add(item);
                    list.remove(item);
                }

            } else {
                // As in half mode, a chance of 0 keeps the stack without a roll.
                if (Float.parseFloat(typeChance) == 0) {
                    toKeepCustom.add(item);
                    list.remove(item);
                }
            }
        }

        // Pads the owner list to the kept list's length with the dying player's UUID. This method
        // adds at most one stack per call, so the loop tags that stack; when nothing was kept, the
        // sizes already agree and nothing is added.
        while (keptCustomOwners.size() < toKeepCustom.size()) {
            keptCustomOwners.add(e.getEntity().getUniqueId());
        }

    }

    /**
     * On respawn, moves every kept custom stack tagged with this player's UUID into the player's
     * inventory. Stacks of other players stay for their own respawn.
     */
    @EventHandler
    public void itemRespawnCustom(PlayerRespawnEvent e) {

        giveBack(toKeepCustom, keptCustomOwners, e.getPlayer());

    }

    /**
     * Vanilla counterpart of toKeepCustom. dwdTypeVanilla fills it, itemRespawnVanilla drains it,
     * and it is paired index by index with keptVanillaOwners.
     */
    final List<ItemStack> toKeepVanilla = new ArrayList<>();
    /**
     * Owner UUIDs for toKeepVanilla, kept at the same length by the padding loop at the end of
     * dwdTypeVanilla.
     */
    private final List<UUID> keptVanillaOwners = new ArrayList<>();
    /**
     * Vanilla rules: on each death with anti-drop-vanilla exactly "true", every rule under
     * Config.AntiDrop.Vanilla whose drop-when-die is "false" matches stacks by material name and
     * durability text alone. Name, lore and enchantments play no part. The scan, the passes and
     * the identity tracking follow dropDeathCustom.
     */
    @EventHandler
    public void dropDeathVanilla(PlayerDeathEvent e) {

        FileConfiguration config = main.getConfig();
        List<ItemStack> list = e.getDrops();

        if (config.getString("Config.AntiDrop.anti-drop-vanilla").equals("true")) {

            for (String verifyPath : config.getConfigurationSection("Config.AntiDrop.Vanilla").getKeys(false)) {
                if (config.getString("Config.AntiDrop.Vanilla." + verifyPath + ".drop-when-die").equals("false")) {
                    // A new identity set for each rule, for the same reason as in the custom scan:
                    // each stack is checked once per rule, even across the ten passes that pick up
                    // items skipped after a removal.
                    Set<ItemStack> checked = Collections.newSetFromMap(new IdentityHashMap<>());
                    for (int g = 0; g < 10; g++) {
                        for (int i = 0; i < list.size(); i++) {
                            ItemStack item = list.get(i);
                            if (!checked.add(item)) continue;

                            Material material = item.getType();
                            short durability = item.getDurability();

                            // The rule's item and data are read again for every stack, although
                            // they stay fixed for the rule. A missing key reads as "null" and
                            // matches no stack.
                            String pathID = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + verifyPath + ".item"));
                            String pathDATA = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + verifyPath + ".data"));

                            String itemID = String.valueOf(material);
                            String itemDATA = String.valueOf(durability);

                            // A match goes to the vanilla location filter. For example, item
                            // DIAMOND with data 0 matches any diamond stack whose durability is 0.
                            if (pathID.equals(itemID) && pathDATA.equals(itemDATA)) {
                                actionsVanillaDWP(e, verifyPath, item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Vanilla location filter. It behaves like actionsCustomDWP but reads the Vanilla section and
     * passes stacks to dwdTypeVanilla.
     */
    private void actionsVanillaDWP(PlayerDeathEvent e, String verifyPath, ItemStack item) {
        FileConfiguration config = main.getConfig();

        String locations = config.getString("Config.AntiDrop.Vanilla." + verifyPath + ".locations");
        List<String> locationsList = config.getStringList("Config.AntiDrop.Vanilla." + verifyPath + ".location-list");

        if (locations.equalsIgnoreCase("true")) {

            for (int u = 0; u < locationsList.size(); u++) {

                // Each entry needs a space after its [world] or [region] tag, because index 1 of
                // the split is read.
                String[] locationSeparation = locationsList.get(u).split(" ", 2);
                String option = locationSeparation[0];
                String location = locationSeparation[1];
                String world = e.getEntity().getPlayer().getWorld().getName();

                if (option.equalsIgnoreCase("[world]")) {
                    if (location.equalsIgnoreCase(world)) {
                        dwdTypeVanilla(e, verifyPath, item);
                        break;
                    }

                } else if (option.equalsIgnoreCase("[region]")) {

                    Player player = e.getEntity().getPlayer();
                    String playerRegion = PlaceholderAPI.setPlaceholders(player, "%worldguard_region_name%");

                    // The region match is exact and case-sensitive, while the world match above
                    // ignores case.
                    if (playerRegion.equals(location)) {
                        dwdTypeVanilla(e, verifyPath, item);
                        break;
                    }

                }

            }

        } else if (locations.equalsIgnoreCase("false")) {
            dwdTypeVanilla(e, verifyPath, item);
        }
    }

    /**
     * Vanilla chance step, with the same MODE;CHANCE format, 1 to 10000 roll, zero-chance rule and
     * half split as dwdTypeCustom, writing to the vanilla kept lists.
     */
    private void dwdTypeVanilla(PlayerDeathEvent e, String verifyPath, ItemStack item) {
        FileConfiguration config = main.getConfig();
        List<ItemStack> list = e.getDrops();

        String dropWhenDieType = config.getString("Config.AntiDrop.Vanilla." + verifyPath + ".drop-when-die-type");

        String[] dwdSeparation = dropWhenDieType.split(";");

        if (dwdSeparation[0].equalsIgnoreCase("half")) {

            String typeChance = dwdSeparation[1];
            float chanceFormat = Float.parseFloat(typeChance) * 100;
            float lowest = 1;
            float highest = 10000;

            float random = (float) Math.floor(Math.random() * ((highest - lowest) + 1) + lowest);
            // For "half;40", the scaled chance is 4000 and the threshold is 6000, so rolls 6000 to
            // 10000 keep half.
            float chance = highest - chanceFormat;

            if (Float.parseFloat(typeChance) > 0) {

                if (random >= chance) {
                    int itemAmount = item.getAmount();
                    if (itemAmount >= 2) {

                        float halfAmount = (float) itemAmount / 2;

                        // The kept half rounds down: 9 keeps 4 and drops 5.
                        int intHalfAmount = (int) halfAmount;
                        int dropItems = itemAmount - intHalfAmount;

                        item.setAmount(intHalfAmount);
                        // copy so the kept stack keeps its own amount
                        toKeepVanilla.add(item.clone());
                        list.remove(item);
                        item.setAmount(dropItems);
                        // The remainder leaves as a separate world item, because the original was
                        // removed from the drops just above.
                        e.getEntity().getPlayer().getWorld().dropItem(e.getEntity().getLocation(), item);
                    } else if (itemAmount == 1) {
                        toKeepVanilla.add(item);
                        list.remove(item);
                    }
                }

            } else {
                // A chance of 0 keeps half without a roll, and a negative chance keeps nothing.
                if (Float.parseFloat(typeChance) == 0) {
                    int itemAmount = item.getAmount();
                    if (itemAmount >= 2) {

                        float halfAmount = (float) itemAmount / 2;

                        int intHalfAmount = (int) halfAmount;
                        int dropItems = itemAmount - intHalfAmount;

                        item.setAmount(intHalfAmount);
                        toKeepVanilla.add(item.clone());
                        list.remove(item);
                        item.setAmount(dropItems);
                        e.getEntity().getPlayer().getWorld().dropItem(e.getEntity().getLocation(), item);
                    } else if (itemAmount == 1) {
                        toKeepVanilla.add(item);
                        list.remove(item);
                    }
                }
            }

        } else if (dwdSeparation[0].equalsIgnoreCase("all")) {

            String typeChance = dwdSeparation[1];
            float chanceFormat = Float.parseFloat(typeChance) * 100;
            float lowest = 1;
            float highest = 10000;

            float random = (float) Math.floor(Math.random() * ((highest - lowest) + 1) + lowest);
            float chance = highest - chanceFormat;

            // A positive chance keeps the whole stack only on a winning roll; 0 keeps it in the
            // else branch.
            if (Float.parseFloat(typeChance) > 0) {

                if (random >= chance) {
                    toKeepVanilla.add(item);
                    list.remove(item);
                }

            } else {
                if (Float.parseFloat(typeChance) == 0) {
                    toKeepVanilla.add(item);
                    list.remove(item);
                }
            }
        }

        // Tags the newly kept vanilla stack with the dying player's UUID so giveBack can find it.
        while (keptVanillaOwners.size() < toKeepVanilla.size()) {
            keptVanillaOwners.add(e.getEntity().getUniqueId());
        }

    }

    /**
     * Vanilla counterpart of itemRespawnCustom, working on the vanilla lists.
     */
    @EventHandler
    public void itemRespawnVanilla(PlayerRespawnEvent e) {

        giveBack(toKeepVanilla, keptVanillaOwners, e.getPlayer());

    }

    /**
     * Moves every stack in items whose paired entry in owners is the player's UUID into the
     * player's inventory. Both entries are removed together, so the lists stay aligned, and the
     * entries of other players keep their order and pairing.
     */
    private void giveBack(List<ItemStack> items, List<UUID> owners, Player player) {
        UUID id = player.getUniqueId();
        for (int i = 0; i < items.size(); i++) {
            // The bound check avoids reading owners at an index it does not have; a stack without
            // a paired owner is skipped.
            if (i < owners.size() && id.equals(owners.get(i))) {
                // items.remove(i) returns the stack it removes, and that stack goes straight to
                // addItem.
                player.getInventory().addItem(items.remove(i));
                owners.remove(i);
                // Steps back because the next pair has shifted into index i; without this, the
                // second of two adjacent stacks owned by the same player would be left behind.
                // Example: owners [A, A, B]. At i=0 the first A pair is removed and i drops to -1,
                // then index 0 holds the second A.
                i--;
            }
        }
    }

}
