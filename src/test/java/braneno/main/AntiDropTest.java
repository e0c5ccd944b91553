/*
 * Tests the never-drop behaviour: which drops the plug-in cancels, by matching an entry's name,
 * lore, enchantments, type, data and locations. Each test writes a config, sends drop lines in
 * ConsoleHost's item form, MATERIAL;name;lore|lore;ENCHANT-level, and reads the console. configure
 * rewrites config.yml and reloads it in mid-test to switch match modes.
 */
package braneno.main;

import static braneno.main.TestServer.SOUL_BLADE;
import static braneno.main.TestServer.custom;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntiDropTest {
    private static boolean kept(TestServer server, String item) throws Exception {
        // The host prints this only when a handler cancelled the drop.
        return server.run("drop Steve " + item).contains(" stays with Steve");
    }

    @Test
    void aMatchingCustomItemIsKeptWithTheMessageAndAPlainOneIsDropped(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, null);

        assertEquals("[Steve] \u00A7cYou cannot drop the Soul Blade.\n"
                + "The drop is cancelled: 1 x DIAMOND_SWORD:0 named &bSoul Blade lore [&7Soulbound] enchants {Enchantment[DAMAGE_ALL]=5} stays with Steve\n",
                server.run("drop Steve " + SOUL_BLADE));
        // A plain sword has no name, lore or enchants, so the default entry does not match it.
        assertEquals("1 x DIAMOND_SWORD:0 lands on the ground in world\n", server.run("drop Steve DIAMOND_SWORD"));
    }

    @Test
    void nameLoreAndEnchantmentModes(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, null);
        // The typed name has no &b, yet it matches the configured coloured name.
        assertTrue(kept(server, "DIAMOND_SWORD;Soul Blade;Soulbound;DAMAGE_ALL-5"), "colours never count");
        assertFalse(kept(server, "DIAMOND_SWORD;Soul Blade II;Soulbound;DAMAGE_ALL-5"));
        assertFalse(kept(server, "DIAMOND_SWORD;Soul Blade;Soulbound|Bound;DAMAGE_ALL-5"), "lore equals takes every line");
        assertFalse(kept(server, "DIAMOND_SWORD;Soul Blade;Soulbound;DAMAGE_ALL-4"), "another level");
        // Under equals, an extra enchantment fails the match just as a missing one would.
        assertFalse(kept(server, "DIAMOND_SWORD;Soul Blade;Soulbound;DAMAGE_ALL-5,DURABILITY-3"), "enchants equals takes no more");

        server.configure(custom("name: Blade, name-conditional: contains, lore-conditional: ignore, enchants-conditional: contains"));
        // Under contains, Blade lies inside Magic Blade, and the required DAMAGE_ALL-5 is present
        // beside an extra enchant.
        assertTrue(kept(server, "DIAMOND_SWORD;&bMagic Blade;;DAMAGE_ALL-5,DURABILITY-3"));
        assertFalse(kept(server, "DIAMOND_SWORD;Bla;;DAMAGE_ALL-5"));
        // The name matches but DAMAGE_ALL-5 is absent, so the enchants test fails.
        assertFalse(kept(server, "DIAMOND_SWORD;Blade;;DURABILITY-3"));

        server.configure(custom("name-conditional: ignore, lore: [Soulbound, Bound], lore-conditional: contains, enchants-conditional: ignore"));
        assertTrue(kept(server, "DIAMOND_SWORD;Any;Soulbound|Bound|Extra"));
        // Extra breaks the run of Soulbound then Bound, so the listed lines are not found
        // together.
        assertFalse(kept(server, "DIAMOND_SWORD;Any;Soulbound|Extra|Bound"), "contains takes the lines together and in order");

        server.configure(custom("name-conditional: ignore, lore: [Bound, '&7Soulbound'], lore-conditional: contains-lines, enchants-conditional: ignore"));
        // Under contains-lines, each listed line only has to appear somewhere, in any order.
        assertTrue(kept(server, "DIAMOND_SWORD;Any;&7Soulbound|Extra|&7Bound"));
        // Bound is missing, so not every listed line is present.
        assertFalse(kept(server, "DIAMOND_SWORD;Any;Soulbound|Extra"));
    }

    @Test
    void aVanillaEntryMatchesTypeAndData(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, "Config: {AntiDrop: {Vanilla: {enchanted-golden-apple: {drop-type: never}}}}");

        // The vanilla entry matches GOLDEN_APPLE with data 1 and disregards the item's name Any.
        assertTrue(server.run("drop Steve GOLDEN_APPLE:1;Any").contains("[Steve] \u00A7cYou cannot drop this apple."));
        assertFalse(kept(server, "GOLDEN_APPLE:0"));
    }

    @Test
    void locationsLimitTheEntryToItsWorldsAndRegions(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, custom("locations: true, location-list: ['[world] Nether', '[region] spawn']"));

        // Steve starts in world and no region is set, so the region placeholder is left as written
        // and matches nothing.
        assertFalse(kept(server, SOUL_BLADE), "in no listed world, and the region placeholder unresolved");
        server.run("world Steve nether");
        assertTrue(kept(server, SOUL_BLADE), "world names ignore case");
        server.run("world Steve world", "region Steve market");
        // market is not a listed region and world is not a listed world.
        assertFalse(kept(server, SOUL_BLADE));
        server.run("region Steve spawn");
        assertTrue(kept(server, SOUL_BLADE));
    }

    @Test
    void anIgnoredMessageCancelsSilently(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, custom("message: ignore"));

        String console = server.run("drop Steve " + SOUL_BLADE);
        assertTrue(console.startsWith("The drop is cancelled: "), console);
        // With message ignore, the player is sent nothing and only the host's cancel line remains.
        assertFalse(console.contains("[Steve]"), console);
    }
}
