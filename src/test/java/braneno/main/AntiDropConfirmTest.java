/*
 * Tests the confirmation drop type, where a first drop of a matching item is held back with a
 * prompt and a repeat drop goes through. Each test loads the plug-in through TestServer in a
 * temporary folder, sends console lines with run and checks the printed text. All tests share the
 * static AntiDropConfirm.steps map, which the plug-in's timer empties. The three ordered tests run
 * before the unordered ones, so no timer run resets a step between their two drops.
 */
package braneno.main;

import static braneno.main.TestServer.SOUL_BLADE;
import static braneno.main.TestServer.custom;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

// The plug-in's timers outlive each test and reset the steps at their own times, so the tests that
// need no reset between drops run first, before any timer runs a second time.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AntiDropConfirmTest {

    /** Loads the plug-in and waits for its timer's first run, which clears the steps. */
    private static TestServer load(Path folder, String config) throws Exception {
        // The marker keeps the map non-empty, so the loop below can only end after the timer has
        // cleared it; without it, a map already empty from an earlier test would end the wait at
        // once.
        AntiDropConfirm.steps.put("load", 1);
        TestServer server = new TestServer(folder, config);
        // Returning right after a clear gives the test's drops the longest span before the timer's
        // next run.
        while (!AntiDropConfirm.steps.isEmpty()) {
            Thread.sleep(1);
        }
        return server;
    }

    @Test
    @Order(1)
    void theFirstDropAsksToConfirmAndTheNextGoesThrough(@TempDir Path folder) throws Exception {
        TestServer server = load(folder, custom("drop-type: confirmation, name: Blade, name-conditional: contains"));

        String first = server.run("drop Steve " + SOUL_BLADE);
        // With name-conditional contains, the entry name Blade matches Soul Blade, so the first
        // drop is cancelled with the yellow prompt.
        assertTrue(first.startsWith("[Steve] \u00A7eDrop it again to confirm.\nThe drop is cancelled: "), first);
        String second = server.run("drop Steve " + SOUL_BLADE);
        assertTrue(second.startsWith("[Steve] \u00A7aYou dropped the Soul Blade.\n1 x DIAMOND_SWORD:0 named"), second);
        assertTrue(second.endsWith(" lands on the ground in world\n"), second);
    }

    @Test
    @Order(2)
    void eachPlayerConfirmsEachEntryOnTheirOwn(@TempDir Path folder) throws Exception {
        TestServer server = load(folder, custom("drop-type: confirmation"));

        // The apple matches the default Vanilla entry, and each drop here is a first drop for its
        // player and entry, so Steve's apple step confirms neither Alex's apple nor Steve's blade.
        assertTrue(server.run("drop Steve GOLDEN_APPLE:1").contains(" stays with Steve"));
        assertTrue(server.run("drop Alex GOLDEN_APPLE:1").contains(" stays with Alex"));
        assertTrue(server.run("drop Steve " + SOUL_BLADE).contains(" stays with Steve"));
        // Steve's step from the first line still stands, so this repeat drop lands.
        assertTrue(server.run("drop Steve GOLDEN_APPLE:1").endsWith(" lands on the ground in world\n"));
    }

    @Test
    @Order(3)
    void aDropThatTwoEntriesOrTwoLocationsMatchIsStillHeldBack(@TempDir Path folder) throws Exception {
        // The blade matches both the soul-blade entry and the sword entry, and the apple matches
        // its entry by world and by region once Steve stands in spawn.
        TestServer server = load(folder, "Config: {AntiDrop: {Custom: {soul-blade: {drop-type: confirmation}}, Vanilla: {"
                + "enchanted-golden-apple: {locations: true, location-list: ['[world] world', '[region] spawn']}, "
                + "sword: {item: DIAMOND_SWORD, data: 0, drop-type: confirmation, locations: false, message-confirmation: ignore, message-confirmed: ignore}}}}");
        server.run("region Steve spawn");

        assertTrue(server.run("drop Steve GOLDEN_APPLE:1").contains(" stays with Steve"));
        assertTrue(server.run("drop Steve " + SOUL_BLADE).contains(" stays with Steve"));
        // One repeat drop confirms the blade even though two entries held it back.
        assertTrue(server.run("drop Steve " + SOUL_BLADE).endsWith(" lands on the ground in world\n"));
    }

    @Test
    void theTimerResetsTheStepSoALateConfirmationAsksAgain(@TempDir Path folder) throws Exception {
        TestServer server = load(folder, null);
        String asks = "[Steve] \u00A7eDrop it again within two seconds to confirm.\nThe drop is cancelled: 1 x GOLDEN_APPLE:1 stays with Steve\n";

        assertEquals(asks, server.run("drop Steve GOLDEN_APPLE:1"));
        // 2.5 seconds is longer than the two seconds the default prompt names, so a timer run has
        // reset Steve's step before the second drop.
        Thread.sleep(2500);
        assertEquals(asks, server.run("drop Steve GOLDEN_APPLE:1"));
    }

    @Test
    void aVanillaEntryTakesItsDataAndALimitedOneItsWorld(@TempDir Path folder) throws Exception {
        TestServer server = load(folder, "Config: {AntiDrop: {Vanilla: {enchanted-golden-apple: {locations: true, location-list: ['[world] world']}}}}");

        // The default apple entry takes data 1, so data 0 lands.
        assertEquals("1 x GOLDEN_APPLE:0 lands on the ground in world\n", server.run("drop Steve GOLDEN_APPLE:0"));
        server.run("world Steve world_nether");
        // The entry is limited to world, so in world_nether even data 1 lands.
        assertEquals("1 x GOLDEN_APPLE:1 lands on the ground in world_nether\n", server.run("drop Steve GOLDEN_APPLE:1"));
        server.run("world Steve world");
        assertTrue(server.run("drop Steve GOLDEN_APPLE:1").contains(" stays with Steve"));
    }
}
