/*
 * Tests the /antidrop command, driven as player commands through cmd lines and as a raw console
 * line: the help for an operator, reload reading the edited file, and the refusals.
 */
package braneno.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneralCommandsTest {
    @Test
    void anOperatorGetsTheHelpAndReloadReadsTheEditedConfig(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("op Steve");

        // The help lines carry section-sign colour and strike codes.
        assertTrue(server.run("cmd Steve antidrop").contains("[Steve] \u00A78\u00A7m*\u00A7r \u00A7b/antidrop reload"));

        Path config = folder.resolve("plugins/V-AntiDrop/config.yml");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        Files.write(config, text.replace("The configuration has been reloaded.", "Reloaded again.").getBytes(StandardCharsets.UTF_8));
        // The first reload still answers with the text loaded at enable, so the reply is taken
        // before the file is read again.
        assertEquals("[Steve] \u00A7aThe configuration has been reloaded.\n", server.run("cmd Steve antidrop reload"));
        // Only the next reload shows the text edited on disk.
        assertEquals("[Steve] \u00A7aReloaded again.\n", server.run("cmd Steve antidrop reload"));
    }

    @Test
    void refusesPlayersWithoutPermissionUnknownSubcommandsAndTheConsole(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("op Steve");

        String noPermission = "[Alex] \u00A7cYou do not have permission to do that.\n";
        // Alex was never opped, so both the bare command and reload are refused.
        assertEquals(noPermission, server.run("cmd Alex antidrop"));
        assertEquals(noPermission, server.run("cmd Alex antidrop reload"));
        // An unknown subcommand is reported as missing even to a player without permission.
        assertEquals("[Alex] \u00A7cThat command does not exist.\n", server.run("cmd Alex antidrop help"));
        assertEquals("[Steve] \u00A7cThat command does not exist.\n", server.run("cmd Steve antidrop help"));
        // The console is refused, and the host adds the usage line because the executor returned
        // false.
        assertEquals("\u00A7cThis command can only be used by players.\n/antidrop [reload]\n", server.run("antidrop reload"));
    }
}
