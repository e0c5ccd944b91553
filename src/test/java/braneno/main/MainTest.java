/*
 * Checks enabling and disabling the plug-in: enable writes the default config, sets
 * GeneralCommands as the antidrop executor, announces the version and starts at least one thread;
 * onDisable ends every thread that enable started.
 */
package braneno.main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import braneno.main.commands.GeneralCommands;

class MainTest {
    @Test
    void enableWritesTheDefaultConfigRegistersTheCommandAndAnnouncesTheVersion(@TempDir Path folder) throws Exception {
        TestServer server = new TestServer(folder, null);

        String config = new String(Files.readAllBytes(folder.resolve("plugins/V-AntiDrop/config.yml")), StandardCharsets.UTF_8);
        // These keys all come from the default config, so the file was written and not left empty.
        assertTrue(config.contains("no-console-command:") && config.contains("soul-blade:") && config.contains("enchanted-golden-apple:"), config);
        assertInstanceOf(GeneralCommands.class, server.host.plugin.getCommand("antidrop").getExecutor());
        assertTrue(server.console().contains("Has been enabled. Version: \u00A7b1.0"));
    }

    @Test
    void disableStopsTheTimerThatEnableStarted(@TempDir Path folder) throws Exception {
        // Threads alive before the server is built are not the plug-in's; the difference after
        // construction is what enable started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        TestServer server = new TestServer(folder, null);
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        assertFalse(started.isEmpty());

        server.host.plugin.onDisable();
        for (Thread thread : started) {
            // Each new thread gets up to a second to finish after onDisable.
            thread.join(1000);
            assertFalse(thread.isAlive(), thread.getName());
        }
    }
}
