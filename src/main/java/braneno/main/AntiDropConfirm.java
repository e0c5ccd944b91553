/*
 * Holds back a player's item drop until the player drops again, for items listed in the plugin
 * configuration. Two listeners run on every PlayerDropItemEvent. One tests each
 * Config.AntiDrop.Custom entry on type, data, display name, lore and enchantments, and the other
 * tests each Config.AntiDrop.Vanilla entry on type and data only. Each entry whose tests pass
 * hands the event to actionsCustomConfirm or actionsVanillaConfirm. Those methods read and write
 * the shared static steps map under a key built from the player's UUID and the entry path, where
 * step 0 cancels the drop and step 1 lets it through. An optional location list limits this to
 * named worlds or to regions read through PlaceholderAPI, and the SayHello timer task empties the
 * map so that every key starts again at step 0.
 */
package braneno.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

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
 * Both handlers below receive every PlayerDropItemEvent and share no state except the static steps
 * map. Its keys carry a " Custom." or " Vanilla." part, so a custom entry and a vanilla entry with
 * the same key name keep separate steps and never advance each other.
 */
public class AntiDropConfirm implements Listener {

    //Setup the Instance of the Main class for use of the methods that are registered there
    private final Main main;

    /**
     * Keeps the Main instance so that each handler and action method can call main.getConfig()
     * when it runs. Nothing is read from the configuration here, so building the listener does not
     * depend on the configuration being loaded yet.
     */
    public AntiDropConfirm(Main main) {
        this.main = main;
    }

    //Confirmation step of each player and entry: 0 cancels the next matching drop and asks for confirmation, 1 lets the next matching drop through
    public static final Map<String, Integer> steps = new ConcurrentHashMap<>();

    //Resets every confirmation step
    static class SayHello extends TimerTask {
        /**
         * After the clear, getOrDefault in the action methods yields 0 for every key. A player who
         * has dropped once and been asked to confirm must start over, and the next matching drop
         * is cancelled again.
         */
        @Override
        public void run() {
            // Runs on the timer's thread rather than the server thread, so the steps are kept in
            // a concurrent map.
            steps.clear();
        }
    }

    /**
     * Handles drops of configured custom items. Each key under Config.AntiDrop.Custom is tested on
     * its own, and every entry that matches calls actionsCustomConfirm once. Each entry keeps its
     * own step, so two entries that match the same drop both cancel it, and both let the next one
     * through.
     */
    @EventHandler
    public void antiDropsConfirm(PlayerDropItemEvent event) {

        // Fetched once per event and reused for every key in the loop. Each setting of an entry is
        // found by building its full path, e.g. Config.AntiDrop.Custom.sword.item for the key
        // sword.
        FileConfiguration config = main.getConfig();

        //Type of the dropped item
        Material material = event.getItemDrop().getItemStack().getType();

        //Data (durability) of the dropped item
        short durability = event.getItemDrop().getItemStack().getDurability();

        //Loop over every custom item under Config.AntiDrop.Custom in the configuration
        for(String pathCustom : config.getConfigurationSection("Config.AntiDrop.Custom").getKeys(false)) {

            //Item type and data from the configuration
            String pathItem = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".item"));
            // Both values pass through String.valueOf, so a missing key yields the text "null"
            // instead of a null reference. The type-and-data test further down is then a plain
            // case-sensitive string comparison.
            String pathData = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".data"));

            //Configured name with the color codes translated
            String pathNameWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".name")));

            //Configured name without color codes
            String pathName = ChatColor.stripColor(pathNameWC);

            //Type and data of the dropped item as Strings
            String itemID = String.valueOf(material);
            // The material becomes its enum constant name and the durability becomes decimal
            // digits, so a durability of 0 gives "0". The configured item must therefore be
            // spelled exactly as that constant name, and the data must be the same digits.
            String itemDATA = String.valueOf(durability);

            //Display name of the dropped item, including color codes
            String itemNAMEWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getDisplayName()));
            //Display name of the dropped item without color codes
            String itemNAME = ChatColor.stripColor(itemNAMEWC);

            //Getting the LORE path from the configuration, including the translating process
            List<String> pathLoreWC = Collections.singletonList(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getStringList("Config.AntiDrop.Custom." + pathCustom + ".lore"))));

            //Getting the lore itself from the dropped item
            List<String> itemLoreLineWC = Collections.singletonList(ChatColor.translateAlternateColorCodes('&', String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getLore())));

            //Removes the color-codes from the variables above
            List<String> pathLore = Collections.singletonList(ChatColor.stripColor(String.valueOf(pathLoreWC)));
            // Each side is the whole lore list printed as text and wrapped twice in one-element
            // lists, so the equals test compares both lore lists as printed after color stripping.
            // Config lines &aFire and Hot give [[Fire, Hot]], which equals an item whose lore is
            // the same two lines in the same order but not one with Hot before Fire or with a
            // third line.
            List<String> itemLoreLine = Collections.singletonList(ChatColor.stripColor(String.valueOf(itemLoreLineWC)));

            //Getting the lore itself from the path and the dropped item
            String pathLoreWLWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore")));
            // For the contains test both lores are kept as single strings. The item lore here is
            // its whole list printed with brackets and ", " between lines, so line boundaries
            // become part of the text being searched.
            String itemLoreWLWC = ChatColor.translateAlternateColorCodes('&', String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getLore()));

            //Stripping
            //Here I'm using the ChatColor.stripColor to remove colors from lore, and here I also used the RegEx to remove the [] from the config
            //This will make a single List and we will use the .contains feature in only this one
            String pathLoreWL = ChatColor.stripColor(pathLoreWLWC).replaceAll("\\[", "").replaceAll("]", "");
            // Example: configured lore text [Fire, Hot] becomes Fire, Hot once the brackets are
            // removed, and that is found inside an item lore printed as [Cold, Fire, Hot]. Extra
            // item lines around them are accepted, but the configured lines must be adjacent and
            // in the same order. Any [ or ] inside a configured line is removed as well.
            String itemLoreWL = ChatColor.stripColor(itemLoreWLWC);

            //Configured enchantments, each written as NAME-LEVEL
            List<String> enchantments = config.getStringList("Config.AntiDrop.Custom." + pathCustom + ".enchants");

            //Configured lore lines, used by the contains-lines check
            List<String> specificLore = config.getStringList("Config.AntiDrop.Custom." + pathCustom + ".lore");

            //Stripped lore lines for the contains-lines check
            List<String> specificLines = new ArrayList<String>();

            //Enchantments cases
            String enchantsItemSize;
            // These two counts are filled only in the equals branches of the enchant test, where
            // the number of enchantments on the item must equal the number of configured entries.
            String enchantsPathSize;


            // The global switch must read exactly "true", compared case-sensitively, while the
            // per-entry conditionals below use equalsIgnoreCase. Because it is rechecked for every
            // key, turning it off skips all custom entries.
            if (config.getString("Config.AntiDrop.anti-drop-custom").equals("true")) {
                // This if has no braces, so it guards only the type-and-data test beneath it and
                // through that the whole match tree. Entries whose drop-type is not exactly
                // confirmation are skipped by this handler.
                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".drop-type").equals("confirmation"))
                if (pathItem.equals(itemID) && pathData.equals(itemDATA)) {

                    //Let's check if the name equals and make more tests using else-ifs and inner-statements below
                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".name-conditional").equalsIgnoreCase("equals")) {
                        // Under name mode equals, the color-stripped names must be identical with
                        // case kept, so a config name &6Relic matches an item whose display name
                        // strips to Relic. A name-conditional other than equals, contains or
                        // ignore leaves the entry without any action.
                        if (pathName.equals(itemNAME)) {
                            // Lore is tested next in one of four modes: equals, contains,
                            // contains-lines or ignore. An unrecognised lore-conditional ends the
                            // entry's tests without an action.
                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("equals")) {
                                // Both sides are the doubly wrapped printed lists built before the
                                // branches, so the configured lore and the item lore are compared
                                // whole.
                                if (pathLore.equals(itemLoreLine)) {
                                    // The enchant test has three modes. equals demands the listed
                                    // enchantments at the listed levels and the same count on the
                                    // item. contains demands the listed ones at their levels and
                                    // allows extra enchantments. ignore skips the test.
                                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                        //Condition to capture and format the enchants in string to do the correct comparison after
                                        enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                        // The counts are compared as decimal strings, which gives
                                        // the same result as comparing the ints: an item with 2
                                        // enchantments against 2 configured entries gives "2" and
                                        // "2".
                                        enchantsPathSize = String.valueOf(enchantments.size());

                                        //In case of enchants applied to the item
                                        String[] separation = new String[0];
                                        String replaceEnchants;
                                        String itemLevel = null;
                                        // Configured entries are checked in list order, and a
                                        // missing enchantment or a different level breaks out, so
                                        // the action can only be reached on the final pass.
                                        // Example with DAMAGE_ALL-5 and DURABILITY-3: pass 0
                                        // checks the first entry and continues, then pass 1 has
                                        // posEnchant 2 equal to the size 2 and calls the action if
                                        // the text and count tests hold. An empty enchants list
                                        // runs no pass and never calls the action.
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            // Each entry has the form NAME-LEVEL. The text before
                                            // the first dash is looked up as an enchantment name,
                                            // and the text after it is the level, e.g.
                                            // DURABILITY-3 gives DURABILITY and "3".
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i;
                                            // posEnchant is the entry's one-based position, so
                                            // posEnchant == enchantments.size() holds only on the
                                            // last pass.
                                            posEnchant = posEnchant + 1;

                                            // The item's enchantment map is printed as text with
                                            // every "]=" turned into "-". Where the printed key
                                            // ends in "]" right before "=level", the pair then
                                            // reads name-level, so the last configured NAME-LEVEL
                                            // entry can be found with contains.
                                            replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            // getEnchantLevel gives an int that is turned into
                                            // text and compared with the configured level as a
                                            // string, so a level of 5 matches "5" but not "05".
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            // Presence is checked before the level, so an
                                            // enchantment the item lacks ends the loop here
                                            // instead of reaching the level comparison.
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                if (itemLevel.equals(separation[1])) {
                                                    // Only the last configured entry is searched in the
                                                    // printed map, because earlier passes reaching this
                                                    // line have posEnchant below the size. With distinct
                                                    // configured entries, the count check means the item
                                                    // holds exactly the listed enchantments at the
                                                    // listed levels.
                                                    if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustomConfirm(event, pathCustom);
                                                    }
                                                } else break;
                                            } else break;
                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                        //In case of enchants applied to the item
                                        String[] separation = new String[0];
                                        String replaceEnchants;
                                        String itemLevel = null;
                                        // Same passes as the equals mode but without the count
                                        // comparison, so extra enchantments on the item do not
                                        // stop a match. A config of DAMAGE_ALL-5 alone accepts a
                                        // sword that also carries other enchantments, as long as
                                        // DAMAGE_ALL is at level 5.
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i;
                                            posEnchant = posEnchant + 1;

                                            replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                if (itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                        actionsCustomConfirm(event, pathCustom);
                                                    }
                                                } else break;
                                            } else break;
                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                        // With enchant mode ignore, the entry matches on type,
                                        // data, name and lore alone, and the action runs once for
                                        // this key.
                                        actionsCustomConfirm(event, pathCustom);
                                    }
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains")) {
                                // Lore mode contains: the configured lore, printed and without
                                // brackets, must appear as a substring of the item's printed lore,
                                // as traced where these strings are built.
                                if (itemLoreWL.contains(pathLoreWL)) {
                                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                        //Condition to capture and format the enchants in string to do the correct comparison after
                                        enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                        enchantsPathSize = String.valueOf(enchantments.size());

                                        //In case of enchants applied to the item
                                        String[] separation = new String[0];
                                        String replaceEnchants;
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i;
                                            posEnchant = posEnchant + 1;

                                            replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                if (itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustomConfirm(event, pathCustom);
                                                    }
                                                } else break;
                                            } else break;
                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                        //In case of enchants applied to the item
                                        String[] separation = new String[0];
                                        String replaceEnchants;
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i;
                                            posEnchant = posEnchant + 1;

                                            replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                if (itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                        actionsCustomConfirm(event, pathCustom);
                                                    }
                                                } else break;
                                            } else break;
                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                        // Name equals, lore contains and enchants ignored: the
                                        // action runs as soon as the substring test above passes.
                                        actionsCustomConfirm(event, pathCustom);
                                    }
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains-lines")) {

                                //Builds a list with each lore line set in the config.yml, then checks that ALL lines are contained in the item lore
                                //Translate and strip the color codes
                                String loreWC;
                                String lore;
                                int posLores;

                                //Creating the list and separating each line from the before done list
                                for (int j = 0; j < specificLore.size(); j++) {
                                    // Each configured line is color-translated and stripped on its
                                    // own, so color codes play no part in matching. specificLines
                                    // is created anew for every key, so lines from an earlier
                                    // entry never carry over into this one.
                                    loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(j));
                                    lore = ChatColor.stripColor(loreWC);
                                    specificLines.add(lore);
                                }

                                // Every configured line must be found somewhere in the item's
                                // printed lore, in any order. The first missing line breaks out,
                                // and only the pass for the last line goes on to the enchant test.
                                // Lines Fire and Hot against an item lore printed as [Hot, Cold,
                                // Fire] pass both checks, while a lore of [Fire] fails on Hot. An
                                // empty lore list in the config gives no pass and no action.
                                for (int l = 0; l < specificLines.size(); l++) {
                                    posLores = l;
                                    posLores = posLores + 1;
                                    // The test is a substring search per line, so a configured
                                    // line Fire is also found inside an item line Fireproof.
                                    if (itemLoreWL.contains(specificLines.get(l))) {
                                        // posLores is the one-based position of the line just
                                        // checked, so this holds only after every earlier line was
                                        // found, on the pass for the final line.
                                        if (posLores == specificLines.size()) {
                                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                //Condition to capture and format the enchants in string to do the correct comparison after
                                                enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                                enchantsPathSize = String.valueOf(enchantments.size());

                                                //In case of enchants applied to the item
                                                String[] separation = new String[0];
                                                String replaceEnchants;
                                                String itemLevel = null;
                                                for (int i = 0; i < enchantments.size(); i++) {
                                                    separation = enchantments.get(i).split("-");
                                                    int posEnchant = i;
                                                    posEnchant = posEnchant + 1;

                                                    replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                    itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                        if (itemLevel.equals(separation[1])) {
                                                            if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                                actionsCustomConfirm(event, pathCustom);
                                                            }
                                                        } else break;
                                                    } else break;
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                //In case of enchants applied to the item
                                                String[] separation = new String[0];
                                                String replaceEnchants;
                                                String itemLevel = null;
                                                for (int i = 0; i < enchantments.size(); i++) {
                                                    separation = enchantments.get(i).split("-");
                                                    int posEnchant = i;
                                                    posEnchant = posEnchant + 1;

                                                    replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                    itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                        if (itemLevel.equals(separation[1])) {
                                                            if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                                actionsCustomConfirm(event, pathCustom);
                                                            }
                                                        } else break;
                                                    } else break;
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                // Name equals, lore contains-lines, enchants
                                                // ignored: the action runs once, from the pass for
                                                // the last configured line.
                                                actionsCustomConfirm(event, pathCustom);
                                            }
                                        }
                                    } else break;
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("ignore")) {
                                // Lore mode ignore: only the name, type and data tests above and
                                // the enchant test below decide the match.
                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                    //Condition to capture and format the enchants in string to do the correct comparison after
                                    enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                    enchantsPathSize = String.valueOf(enchantments.size());

                                    //In case of enchants applied to the item
                                    String[] separation = new String[0];
                                    String replaceEnchants;
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i;
                                        posEnchant = posEnchant + 1;

                                        replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                            if (itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                    actionsCustomConfirm(event, pathCustom);
                                                }
                                            } else break;
                                        } else break;
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                    //In case of enchants applied to the item
                                    String[] separation = new String[0];
                                    String replaceEnchants;
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i;
                                        posEnchant = posEnchant + 1;

                                        replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                            if (itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                    actionsCustomConfirm(event, pathCustom);
                                                }
                                            } else break;
                                        } else break;
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                    // Name equals with lore and enchants both ignored: the action
                                    // runs for any item of this type, data and stripped name.
                                    actionsCustomConfirm(event, pathCustom);
                                }
                            }
                        }
                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".name-conditional").equalsIgnoreCase("contains")) {
                        // The direction matters: item name "Magic Sword" against config name
                        // "Sword" matches, and item name "Sword" against "Magic Sword" does not.
                        if (itemNAME.contains(pathName)) {
                            // From here the lore and enchant tests repeat those of the name equals
                            // branch and are only reached when the item name contains the
                            // configured one.
                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("equals")) {
                                if (pathLore.equals(itemLoreLine)) {
                                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                        //Condition to capture and format the enchants in string to do the correct comparison after
                                        enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                        enchantsPathSize = String.valueOf(enchantments.size());

                                        //In case of enchants applied to the item
                                        String[] separation = new String[0];
                                        String replaceEnchants;
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i;
                                            posEnchant = posEnchant + 1;

                                            replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                if (itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustomConfirm(event, pathCustom);
                                                    }
                                                } else break;
                                            } else break;
                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                        //In case of enchants applied to the item
                                        String[] separation = new String[0];
                                        String replaceEnchants;
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i;
                                            posEnchant = posEnchant + 1;

                                            replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                if (itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                        actionsCustomConfirm(event, pathCustom);
                                                    }
                                                } else break;
                                            } else break;
                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                        actionsCustomConfirm(event, pathCustom);
                                    }
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains")) {
                                // Same substring test on the printed lores as in the name equals
                                // branch.
                                if (itemLoreWL.contains(pathLoreWL)) {
                                    if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                        //Condition to capture and format the enchants in string to do the correct comparison after
                                        enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                        enchantsPathSize = String.valueOf(enchantments.size());

                                        //In case of enchants applied to the item
                                        String[] separation = new String[0];
                                        String replaceEnchants;
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i;
                                            posEnchant = posEnchant + 1;

                                            replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                if (itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                        actionsCustomConfirm(event, pathCustom);
                                                    }
                                                } else break;
                                            } else break;
                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                        //In case of enchants applied to the item
                                        String[] separation = new String[0];
                                        String replaceEnchants;
                                        String itemLevel = null;
                                        for (int i = 0; i < enchantments.size(); i++) {
                                            separation = enchantments.get(i).split("-");
                                            int posEnchant = i;
                                            posEnchant = posEnchant + 1;

                                            replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                            itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                            if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                if (itemLevel.equals(separation[1])) {
                                                    if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                        actionsCustomConfirm(event, pathCustom);
                                                    }
                                                } else break;
                                            } else break;
                                        }

                                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                        actionsCustomConfirm(event, pathCustom);
                                    }
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains-lines")) {

                                //Builds a list with each lore line set in the config.yml, then checks that ALL lines are contained in the item lore
                                //Translate and strip the color codes
                                String loreWC;
                                String lore;
                                int posLores;

                                //Creating the list and separating each line from the before done list
                                for (int j = 0; j < specificLore.size(); j++) {
                                    // Same per-line building as under name equals; the lines are
                                    // appended to this key's own fresh specificLines.
                                    loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(j));
                                    lore = ChatColor.stripColor(loreWC);
                                    specificLines.add(lore);
                                }

                                // Same all-lines search: the first configured line missing from
                                // the item lore breaks out, and the last line's pass leads to the
                                // enchant test.
                                for (int l = 0; l < specificLines.size(); l++) {
                                    posLores = l;
                                    posLores = posLores + 1;
                                    if (itemLoreWL.contains(specificLines.get(l))) {
                                        if (posLores == specificLines.size()) {
                                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                                //Condition to capture and format the enchants in string to do the correct comparison after
                                                enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                                enchantsPathSize = String.valueOf(enchantments.size());

                                                //In case of enchants applied to the item
                                                String[] separation = new String[0];
                                                String replaceEnchants;
                                                String itemLevel = null;
                                                for (int i = 0; i < enchantments.size(); i++) {
                                                    separation = enchantments.get(i).split("-");
                                                    int posEnchant = i;
                                                    posEnchant = posEnchant + 1;

                                                    replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                    itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                        if (itemLevel.equals(separation[1])) {
                                                            if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                                actionsCustomConfirm(event, pathCustom);
                                                            }
                                                        } else break;
                                                    } else break;
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                                //In case of enchants applied to the item
                                                String[] separation = new String[0];
                                                String replaceEnchants;
                                                String itemLevel = null;
                                                for (int i = 0; i < enchantments.size(); i++) {
                                                    separation = enchantments.get(i).split("-");
                                                    int posEnchant = i;
                                                    posEnchant = posEnchant + 1;

                                                    replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                    itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                    if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                        if (itemLevel.equals(separation[1])) {
                                                            if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                                actionsCustomConfirm(event, pathCustom);
                                                            }
                                                        } else break;
                                                    } else break;
                                                }

                                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                                // Contained name, all configured lore lines found,
                                                // enchants ignored: the action runs once.
                                                actionsCustomConfirm(event, pathCustom);
                                            }
                                        }
                                    } else break;
                                }
                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("ignore")) {
                                // Contained name with lore ignored: the enchant test alone decides
                                // after type, data and name.
                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                    //Condition to capture and format the enchants in string to do the correct comparison after
                                    enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                    enchantsPathSize = String.valueOf(enchantments.size());

                                    //In case of enchants applied to the item
                                    String[] separation = new String[0];
                                    String replaceEnchants;
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i;
                                        posEnchant = posEnchant + 1;

                                        replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                            if (itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                    actionsCustomConfirm(event, pathCustom);
                                                }
                                            } else break;
                                        } else break;
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                    //In case of enchants applied to the item
                                    String[] separation = new String[0];
                                    String replaceEnchants;
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i;
                                        posEnchant = posEnchant + 1;

                                        replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                            if (itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                    actionsCustomConfirm(event, pathCustom);
                                                }
                                            } else break;
                                        } else break;
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                    // Contained name with lore and enchants ignored: any item of
                                    // this type and data whose stripped name contains the
                                    // configured text runs the action.
                                    actionsCustomConfirm(event, pathCustom);
                                }
                            }
                        }
                    } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".name-conditional").equalsIgnoreCase("ignore")) {
                        // With name mode ignore, only type, data, lore and enchantments decide the
                        // match, and the configured name plays no part.
                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("equals")) {
                            // The doubly wrapped lore lists are compared whole here as well.
                            if (pathLore.equals(itemLoreLine)) {
                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                    //Condition to capture and format the enchants in string to do the correct comparison after
                                    enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                    enchantsPathSize = String.valueOf(enchantments.size());

                                    //In case of enchants applied to the item
                                    String[] separation = new String[0];
                                    String replaceEnchants;
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i;
                                        posEnchant = posEnchant + 1;

                                        replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                            if (itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                    actionsCustomConfirm(event, pathCustom);
                                                }
                                            } else break;
                                        } else break;
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                    //In case of enchants applied to the item
                                    String[] separation = new String[0];
                                    String replaceEnchants;
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i;
                                        posEnchant = posEnchant + 1;

                                        replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                            if (itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                    actionsCustomConfirm(event, pathCustom);
                                                }
                                            } else break;
                                        } else break;
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                    actionsCustomConfirm(event, pathCustom);
                                }
                            }
                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains")) {
                            // Same substring test on the printed lores, now without any name
                            // requirement.
                            if (itemLoreWL.contains(pathLoreWL)) {
                                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                    //Condition to capture and format the enchants in string to do the correct comparison after
                                    enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                    enchantsPathSize = String.valueOf(enchantments.size());

                                    //In case of enchants applied to the item
                                    String[] separation = new String[0];
                                    String replaceEnchants;
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i;
                                        posEnchant = posEnchant + 1;

                                        replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                            if (itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                    actionsCustomConfirm(event, pathCustom);
                                                }
                                            } else break;
                                        } else break;
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                    //In case of enchants applied to the item
                                    String[] separation = new String[0];
                                    String replaceEnchants;
                                    String itemLevel = null;
                                    for (int i = 0; i < enchantments.size(); i++) {
                                        separation = enchantments.get(i).split("-");
                                        int posEnchant = i;
                                        posEnchant = posEnchant + 1;

                                        replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                        itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                        if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                            if (itemLevel.equals(separation[1])) {
                                                if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                    actionsCustomConfirm(event, pathCustom);
                                                }
                                            } else break;
                                        } else break;
                                    }

                                } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                    actionsCustomConfirm(event, pathCustom);
                                }
                            }
                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("contains-lines")) {

                            //Builds a list with each lore line set in the config.yml, then checks that ALL lines are contained in the item lore
                            //Translate and strip the color codes
                            String loreWC;
                            String lore;
                            int posLores;

                            //Creating the list and separating each line from the before done list
                            for (int j = 0; j < specificLore.size(); j++) {
                                // Lines are built the same way as in the other contains-lines
                                // branches and only for the key being tested.
                                loreWC = ChatColor.translateAlternateColorCodes('&', specificLore.get(j));
                                lore = ChatColor.stripColor(loreWC);
                                specificLines.add(lore);
                            }

                            // Every configured line must be present in the item's printed lore; a
                            // missing line stops the loop before any enchant test.
                            for (int l = 0; l < specificLines.size(); l++) {
                                posLores = l;
                                posLores = posLores + 1;
                                // Each found line moves on to the next pass, and only the final
                                // pass reaches the enchant test.
                                if (itemLoreWL.contains(specificLines.get(l))) {
                                    if (posLores == specificLines.size()) {
                                        if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                            //Condition to capture and format the enchants in string to do the correct comparison after
                                            enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                            enchantsPathSize = String.valueOf(enchantments.size());

                                            //In case of enchants applied to the item
                                            String[] separation = new String[0];
                                            String replaceEnchants;
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i;
                                                posEnchant = posEnchant + 1;

                                                replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                    if (itemLevel.equals(separation[1])) {
                                                        if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                            actionsCustomConfirm(event, pathCustom);
                                                        }
                                                    } else break;
                                                } else break;
                                            }

                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                            //In case of enchants applied to the item
                                            String[] separation = new String[0];
                                            String replaceEnchants;
                                            String itemLevel = null;
                                            for (int i = 0; i < enchantments.size(); i++) {
                                                separation = enchantments.get(i).split("-");
                                                int posEnchant = i;
                                                posEnchant = posEnchant + 1;

                                                replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                                itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                                if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                                    if (itemLevel.equals(separation[1])) {
                                                        if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                            actionsCustomConfirm(event, pathCustom);
                                                        }
                                                    } else break;
                                                } else break;
                                            }

                                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                            actionsCustomConfirm(event, pathCustom);
                                        }
                                    }
                                } else break;
                            }
                        } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".lore-conditional").equalsIgnoreCase("ignore")) {
                            // Name and lore both ignored: the entry becomes a type-and-data match
                            // with only the enchant test added.
                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("equals")) {

                                //Condition to capture and format the enchants in string to do the correct comparison after
                                enchantsItemSize = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchants().size());
                                enchantsPathSize = String.valueOf(enchantments.size());

                                //In case of enchants applied to the item
                                String[] separation = new String[0];
                                String replaceEnchants;
                                String itemLevel = null;
                                for (int i = 0; i < enchantments.size(); i++) {
                                    separation = enchantments.get(i).split("-");
                                    int posEnchant = i;
                                    posEnchant = posEnchant + 1;

                                    replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                    itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                    if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                        if (itemLevel.equals(separation[1])) {
                                            if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size() && enchantsItemSize.equals(enchantsPathSize)) {
                                                actionsCustomConfirm(event, pathCustom);
                                            }
                                        } else break;
                                    } else break;
                                }

                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("contains")) {

                                //In case of enchants applied to the item
                                String[] separation = new String[0];
                                String replaceEnchants;
                                String itemLevel = null;
                                for (int i = 0; i < enchantments.size(); i++) {
                                    separation = enchantments.get(i).split("-");
                                    int posEnchant = i;
                                    posEnchant = posEnchant + 1;

                                    replaceEnchants = event.getItemDrop().getItemStack().getItemMeta().getEnchants().toString().replaceAll("]=", "-");
                                    itemLevel = String.valueOf(event.getItemDrop().getItemStack().getItemMeta().getEnchantLevel(Enchantment.getByName(separation[0])));
                                    if (event.getItemDrop().getItemStack().getItemMeta().hasEnchant(Enchantment.getByName(separation[0]))) {
                                        if (itemLevel.equals(separation[1])) {
                                            if (replaceEnchants.contains(enchantments.get(i)) && posEnchant == enchantments.size()) {
                                                actionsCustomConfirm(event, pathCustom);
                                            }
                                        } else break;
                                    } else break;
                                }

                            } else if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".enchants-conditional").equalsIgnoreCase("ignore")) {
                                // All three modes are ignore, so any drop of the configured type
                                // and data runs the action, as a vanilla entry would.
                                actionsCustomConfirm(event, pathCustom);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles drops of plain configured items, matched only on type and data with no name, lore or
     * enchant tests. This handler runs on the same event as the custom one, and each entry
     * toggles a step of its own, so an item matched by both a custom and a vanilla entry is held
     * back by both.
     */
    @EventHandler
    public void antiDropsVanillaConfirm(PlayerDropItemEvent event) {

        // Fetched once per event; each vanilla key's settings are looked up under
        // Config.AntiDrop.Vanilla.<key>.
        FileConfiguration config = main.getConfig();

        //Type of the dropped item
        Material material = event.getItemDrop().getItemStack().getType();

        //Data (durability) of the dropped item
        short durability = event.getItemDrop().getItemStack().getDurability();

        // Every matching vanilla entry calls actionsVanillaConfirm, and each has its own step.
        for (String pathVanilla : config.getConfigurationSection("Config.AntiDrop.Vanilla").getKeys(false)) {

            //Item type and data from the configuration
            String pathItemT = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".item"));
            // String.valueOf turns a missing item or data setting into the text "null" instead of
            // a null reference.
            String pathDataT = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".data"));

            //Type and data of the dropped item as Strings
            String itemIDT = String.valueOf(material);
            // The material becomes its enum name and the durability its decimal digits, the same
            // text forms used for custom entries.
            String itemDATAT = String.valueOf(durability);

            // anti-drop-vanilla must read exactly "true" and is separate from anti-drop-custom, so
            // either list can be switched off without the other.
            if (config.getString("Config.AntiDrop.anti-drop-vanilla").equals("true")) {
                // drop-type must equal confirmation exactly, case included; other values leave the
                // entry to no action in this listener.
                if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".drop-type").equals("confirmation")) {
                    // Type and data are both compared as case-sensitive text, e.g. an item of type
                    // STONE with durability 0 matches an entry whose item is STONE and data is 0.
                    if (pathItemT.equals(itemIDT) && pathDataT.equals(itemDATAT)) {
                        // No name, lore or enchant test applies, so a renamed or enchanted item of
                        // this type and data is matched as well.
                        actionsVanillaConfirm(event, pathVanilla);
                    }
                }
            }
        }
    }

    /**
     * Runs the two-step confirmation for a matched custom entry. At step 0 the drop is cancelled,
     * the confirmation message is sent and the step becomes 1. At step 1 the drop is allowed, the
     * confirmed message is sent and the step goes back to 0. A message set to "ignore" only
     * silences the message; the step still changes. The step is the player's own for this entry.
     */
    public void actionsCustomConfirm(PlayerDropItemEvent event, String pathCustom) {



        // Read fresh on each call so the location and message settings of this entry follow the
        // current configuration.
        FileConfiguration config = main.getConfig();

        // The key joins the player's UUID and the entry path, as in <uuid> Custom.sword, so steps
        // are kept apart per player and per entry.
        String key = event.getPlayer().getUniqueId() + " Custom." + pathCustom;
        // A key never stored, or emptied by the timer task, starts at step 0, which means the next
        // drop is held back.
        int step = steps.getOrDefault(key, 0);

        // locations must be true or false, case ignored. Any other value skips both branches, so
        // the event is left as it is and the step is stored back unchanged.
        String locations = config.getString("Config.AntiDrop.Custom." + pathCustom + ".locations");
        // The list is only read when locations is true; with no matching entry in it, the drop
        // proceeds and the step stays where it was.
        List<String> locationsList = config.getStringList("Config.AntiDrop.Custom." + pathCustom + ".location-list");

        // With locations true, the toggle runs only when a list entry names the player's current
        // world or region. With an empty list nothing changes.
        if (locations.equalsIgnoreCase("true")) {
            // The first list entry that matches runs the toggle and ends the loop, so a world
            // entry and a region entry that both match toggle the step once.
            for (int locs = 0; locs < locationsList.size(); locs++) {

                //Each entry is "[world] <name>" or "[region] <name>"
                String[] separation = locationsList.get(locs).split(" ", 2);
                // The split is limited to two parts, so everything after the first space is the
                // name, e.g. "[world] my world" names the world "my world".
                String option = separation[0];
                // An entry without a space yields a one-element array, so each entry must contain
                // the tag, a space and a name.
                String location = separation[1];

                String playerRegion;
                // The world name is read per list entry; [world] entries compare it ignoring case.
                String world = event.getPlayer().getWorld().getName();

                // Tags are matched ignoring case, so [WORLD] acts like [world]; entries with any
                // other tag are skipped.
                if (option.equalsIgnoreCase("[world]")) {
                    // A matching world entry runs the toggle and then breaks out, so later entries
                    // are not consulted.
                    if (location.equalsIgnoreCase(world)) {

                        //Confirmation messages of this item
                        String pathMessageConfirmation = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmation"));

                        String pathMessageConfirmed = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmed"));


                        // Step 0 means no pending confirmation, so this drop is cancelled and the
                        // step moves to 1. Whether a message is sent depends only on the message
                        // setting being the word ignore, in any case.
                        if (step == 0) {
                            // The setting is compared as the word ignore, case ignored; any other
                            // text is color-translated and sent to the player.
                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmation").equalsIgnoreCase("ignore")) {
                                event.setCancelled(true);
                                step++;
                            } else {
                                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmation));
                                event.setCancelled(true);
                                step++;
                            }
                        } else if (step == 1) {
                            // Step 1 means the previous matching drop was cancelled. This one goes
                            // through and the step returns to 0, so a third drop is held again.
                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmed").equalsIgnoreCase("ignore")) {
                                // setCancelled(false) also clears a cancel set earlier on the same
                                // event, e.g. by another matching entry that was at step 0.
                                event.setCancelled(false);
                                step--;
                            } else {
                                event.setCancelled(false);
                                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmed));
                                step--;
                            }
                        }
                        // Ends the location loop after the first matching entry, so the step
                        // changes at most once per call.
                        break;
                    }

                } else if (option.equalsIgnoreCase("[region]")) {
                    Player player = event.getPlayer();
                    // The region text comes from PlaceholderAPI's worldguard_region_name
                    // placeholder for this player and is compared case-sensitively, unlike world
                    // names.
                    playerRegion = PlaceholderAPI.setPlaceholders(player, "%worldguard_region_name%");
                    // An exact match with the configured region name runs the same toggle as a
                    // world match.
                    if (playerRegion.equals(location)) {

                        //Confirmation messages of this item
                        String pathMessageConfirmation = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmation"));

                        String pathMessageConfirmed = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmed"));


                        if (step == 0) {
                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmation").equalsIgnoreCase("ignore")) {
                                event.setCancelled(true);
                                step++;
                            } else {
                                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmation));
                                event.setCancelled(true);
                                step++;
                            }
                        } else if (step == 1) {
                            if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmed").equalsIgnoreCase("ignore")) {
                                event.setCancelled(false);
                                step--;
                            } else {
                                event.setCancelled(false);
                                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmed));
                                step--;
                            }
                        }
                        // Stops at the first matching region entry, as for worlds, so one call
                        // never toggles twice.
                        break;
                    }
                }
            }
        } else if (locations.equalsIgnoreCase("false")) {

            //Confirmation messages of this item
            String pathMessageConfirmation = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmation"));

            // With locations false, the toggle runs wherever the player is, and the location list
            // is not read.
            String pathMessageConfirmed = String.valueOf(config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmed"));


            // Same two-step toggle: a drop at step 0 is cancelled and moves the step to 1, and a
            // drop at step 1 goes through and moves it back to 0.
            if (step == 0) {
                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmation").equalsIgnoreCase("ignore")) {
                    event.setCancelled(true);
                    step++;
                } else {
                    event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmation));
                    event.setCancelled(true);
                    step++;
                }
            } else if (step == 1) {
                if (config.getString("Config.AntiDrop.Custom." + pathCustom + ".message-confirmed").equalsIgnoreCase("ignore")) {
                    event.setCancelled(false);
                    step--;
                } else {
                    event.setCancelled(false);
                    event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmed));
                    step--;
                }
            }
        }
        // The step is written back on every call, changed or not. As set here it only moves
        // between 0 and 1, so a step that is neither would stay unchanged.
        steps.put(key, step);
    }

    /**
     * Same two-step confirmation as actionsCustomConfirm, reading the entry under
     * Config.AntiDrop.Vanilla, with a step of the player's own for this entry.
     */
    public void actionsVanillaConfirm(PlayerDropItemEvent event, String pathVanilla) {



        // Read fresh on each call, as in the custom action.
        FileConfiguration config = main.getConfig();

        // The " Vanilla." part keeps these keys apart from custom keys: <uuid> Vanilla.stone and
        // <uuid> Custom.stone are separate steps.
        String key = event.getPlayer().getUniqueId() + " Vanilla." + pathVanilla;
        // Starts at 0 for a key never stored or cleared by the timer task, so the first matching
        // drop is cancelled.
        int step = steps.getOrDefault(key, 0);

        // locations takes true or false with case ignored; any other value leaves the event
        // untouched and the step as stored.
        String locations = config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".locations");
        List<String> locationsList = config.getStringList("Config.AntiDrop.Vanilla." + pathVanilla + ".location-list");

        // With locations true, only a list entry naming the player's world or region lets the
        // toggle run.
        if (locations.equalsIgnoreCase("true")) {
            // Entries are read in list order, and the first one that matches ends the loop after
            // toggling.
            for (int locs = 0; locs < locationsList.size(); locs++) {

                //Each entry is "[world] <name>" or "[region] <name>"
                String[] separation = locationsList.get(locs).split(" ", 2);
                // Everything after the first space is the name, because the split is limited to
                // two parts.
                String option = separation[0];
                String location = separation[1];

                String playerRegion;
                String world = event.getPlayer().getWorld().getName();

                if (option.equalsIgnoreCase("[world]")) {
                    if (location.equalsIgnoreCase(world)) {

                        String pathMessageConfirmation = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmation"));

                        String pathMessageConfirmed = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmed"));


                        // Step 0 cancels this drop and moves to 1, sending the confirmation text
                        // unless it is the word ignore.
                        if (step == 0) {
                            if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmation").equalsIgnoreCase("ignore")) {
                                event.setCancelled(true);
                                step++;
                            } else {
                                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmation));
                                event.setCancelled(true);
                                step++;
                            }
                        } else if (step == 1) {
                            // At step 1 the drop goes through and the step returns to 0; the
                            // confirmed text is sent unless it is the word ignore.
                            if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmed").equalsIgnoreCase("ignore")) {
                                event.setCancelled(false);
                                step--;
                            } else {
                                event.setCancelled(false);
                                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmed));
                                step--;
                            }
                        }
                        // Leaves the loop after the first matching world, so the step changes once
                        // at most.
                        break;
                    }

                } else if (option.equalsIgnoreCase("[region]")) {
                    Player player = event.getPlayer();
                    // Region names come from the worldguard_region_name placeholder and must match
                    // the configured text exactly, case included.
                    playerRegion = PlaceholderAPI.setPlaceholders(player, "%worldguard_region_name%");
                    if (playerRegion.equals(location)) {

                        String pathMessageConfirmation = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmation"));

                        String pathMessageConfirmed = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmed"));


                        if (step == 0) {
                            if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmation").equalsIgnoreCase("ignore")) {
                                event.setCancelled(true);
                                step++;
                            } else {
                                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmation));
                                event.setCancelled(true);
                                step++;
                            }
                        } else if (step == 1) {
                            if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmed").equalsIgnoreCase("ignore")) {
                                event.setCancelled(false);
                                step--;
                            } else {
                                event.setCancelled(false);
                                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmed));
                                step--;
                            }
                        }
                        // Stops at the first matching region, as for worlds.
                        break;
                    }
                }
            }
        } else if (locations.equalsIgnoreCase("false")) {

            // With locations false, the messages are read and the toggle runs regardless of world
            // or region.
            String pathMessageConfirmation = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmation"));

            String pathMessageConfirmed = String.valueOf(config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmed"));


            // Step 0 holds this drop back and moves to 1; the message is skipped only when the
            // setting is the word ignore.
            if (step == 0) {
                if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmation").equalsIgnoreCase("ignore")) {
                    event.setCancelled(true);
                    step++;
                } else {
                    event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmation));
                    event.setCancelled(true);
                    step++;
                }
            } else if (step == 1) {
                // Step 1 releases this drop and moves back to 0, so the following drop is held
                // again.
                if (config.getString("Config.AntiDrop.Vanilla." + pathVanilla + ".message-confirmed").equalsIgnoreCase("ignore")) {
                    event.setCancelled(false);
                    step--;
                } else {
                    event.setCancelled(false);
                    event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', pathMessageConfirmed));
                    step--;
                }
            }
        }
        // Written back on every call, so the next drop by this player on this entry sees the new
        // step unless the timer task clears it first.
        steps.put(key, step);
    }


}
