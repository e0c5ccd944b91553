/*
 * Tests keeping items on death: on kill, stacks that match an entry are taken out of the death
 * drops, and the respawn event gives them back to the same player, while the rest land. Each test
 * gives items, kills and respawns through console lines and compares the printed text.
 * SOUL_BLADE_TEXT is the text the stubbed ItemStack prints for the default Custom item.
 */
package braneno.main;

import static braneno.main.TestServer.SOUL_BLADE;
import static braneno.main.TestServer.custom;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DropWhenDieTest {
    private static final String SOUL_BLADE_TEXT = "1 x DIAMOND_SWORD:0 named &bSoul Blade lore [&7Soulbound] enchants {Enchantment[DAMAGE_ALL]=5}";

    @Test
    void aMatchingItemIsKeptOnDeathAndGivenBackOnRespawn(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("give Steve " + SOUL_BLADE, "give Steve DIRT:0:3");

        // The blade is removed from the drops, so only the dirt lands.
        assertEquals("Steve died\n3 x DIRT:0 lands on the ground in world\n", server.run("kill Steve"));
        assertEquals("Steve's inventory: [" + SOUL_BLADE_TEXT + "]\n", server.run("respawn Steve"));
    }

    @Test
    void halfKeepsTheLowerHalfAndAVanillaEntryTakesItsData(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("give Steve GOLDEN_APPLE:1:5", "give Steve GOLDEN_APPLE:0:4");

        // Of five data-1 apples, half rounded down, 5 / 2 = 2, is kept and 3 land; the data-0
        // stack matches no entry, so all 4 land.
        assertEquals("Steve died\n3 x GOLDEN_APPLE:1 lands on the ground in world\n4 x GOLDEN_APPLE:0 lands on the ground in world\n",
                server.run("kill Steve"));
        // Only the kept half comes back.
        assertEquals("Steve's inventory: [2 x GOLDEN_APPLE:1]\n", server.run("respawn Steve"));
    }

    @Test
    void eachPlayerGetsBackOnlyTheirOwnItems(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, null);
        // Both players die before either respawns, so the kept items must be held apart per
        // player.
        server.run("give Steve " + SOUL_BLADE, "give Alex GOLDEN_APPLE:1:1", "kill Steve", "kill Alex");

        assertEquals("Alex's inventory: [1 x GOLDEN_APPLE:1]\n", server.run("respawn Alex"));
        assertEquals("Steve's inventory: [" + SOUL_BLADE_TEXT + "]\n", server.run("respawn Steve"));
    }

    @Test
    void anEntryLimitedToAnotherWorldKeepsNothing(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, custom("locations: true, location-list: ['[world] world']"));
        server.run("world Steve world_nether", "give Steve " + SOUL_BLADE);

        // The entry is limited to world but Steve dies in world_nether, so the blade drops.
        assertEquals("Steve died\n" + SOUL_BLADE_TEXT + " lands on the ground in world_nether\n", server.run("kill Steve"));
        assertEquals("Steve's inventory: []\n", server.run("respawn Steve"));
    }

    @Test
    void anItemIsKeptOnceWhenAWorldAndARegionEntryBothMatch(@TempDir Path folder) throws Exception {
        String both = "{locations: true, location-list: ['[world] world', '[region] spawn']}";
        TestServer server = new TestServer(folder, "Config: {AntiDrop: {Custom: {soul-blade: " + both + "}, Vanilla: {enchanted-golden-apple: " + both + "}}}");
        server.run("region Steve spawn", "give Steve " + SOUL_BLADE, "give Steve GOLDEN_APPLE:1:5");

        // Both location lines match for each entry, yet the apples still split 3 dropped and 2
        // kept, not a second share taken.
        assertEquals("Steve died\n3 x GOLDEN_APPLE:1 lands on the ground in world\n", server.run("kill Steve"));
        // A single blade and a single stack of 2 apples come back, so neither was stored twice.
        assertEquals("Steve's inventory: [" + SOUL_BLADE_TEXT + ", 2 x GOLDEN_APPLE:1]\n", server.run("respawn Steve"));
    }

    @Test
    void everyListedEnchantMustMatchNotOnlyTheLast(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, custom("enchants: [DAMAGE_ALL-5, DURABILITY-3]"));
        // DAMAGE_ALL is 1, not 5; DURABILITY-3 alone matches the last listed enchant.
        server.run("give Steve DIAMOND_SWORD;&bSoul Blade;&7Soulbound;DAMAGE_ALL-1,DURABILITY-3");

        assertEquals("Steve died\n1 x DIAMOND_SWORD:0 named &bSoul Blade lore [&7Soulbound] enchants {Enchantment[DAMAGE_ALL]=1, Enchantment[DURABILITY]=3} lands on the ground in world\n",
                server.run("kill Steve"));
    }

    @Test
    void theChanceIsRolledOncePerStack(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, "Config: {AntiDrop: {Custom: {soul-blade: {drop-when-die-type: all;10}}, Vanilla: {enchanted-golden-apple: {drop-when-die-type: all;10}}}}");
        int dropped = 0;
        for (int death = 0; death < 10; death++) {
            for (int stack = 0; stack < 15; stack++) {
                // Each pass gives 15 blades and 15 apples, 30 stacks, and the kill empties the
                // inventory for the next pass.
                server.run("give Steve " + SOUL_BLADE, "give Steve GOLDEN_APPLE:1");
            }
            // Splitting on the phrase gives one more piece than there are landed stacks, since the
            // last piece still holds " in world" and is never dropped as empty.
            dropped += server.run("kill Steve").split(" lands on the ground").length - 1;
        }
        // 10% of 300 stacks are kept, about 30; rolled on each of the ten passes, about 195 would be.
        assertTrue(dropped > 300 - 90, dropped + " of 300 stacks dropped");
    }
}
