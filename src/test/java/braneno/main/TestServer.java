package braneno.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import host.ConsoleHost;

/**
 * Loads the plug-in in a folder of its own as the console host does, and collects what the console prints.
 */
final class TestServer {
    /** The item that the default Custom entry matches. */
    static final String SOUL_BLADE = "DIAMOND_SWORD;&bSoul Blade;&7Soulbound;DAMAGE_ALL-5";

    /**
     * This collects every console line of the host and the plug-in.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Path configFile;
    final ConsoleHost host;

    /** A config.yml given here is in the data folder before the plug-in is enabled; null leaves the defaults. */
    TestServer(Path folder, String config) throws Exception {
        configFile = folder.resolve("plugins/V-AntiDrop/config.yml");
        // The file is written before the host exists, so onEnable reads it and does not write the
        // defaults over it.
        if (config != null) {
            writeConfig(config);
        }
        // Auto-flush puts each println into the buffer at once, so console() sees it.
        host = new ConsoleHost(folder.toFile(), new PrintStream(out, true, "UTF-8"));
    }

    /** A config.yml that changes these keys of the default Custom entry. */
    static String custom(String keys) {
        // For example, "message: ignore" gives "Config: {AntiDrop: {Custom: {soul-blade: {message:
        // ignore}}}}".
        return "Config: {AntiDrop: {Custom: {soul-blade: {" + keys + "}}}}";
    }

    void writeConfig(String yaml) throws IOException {
        Files.createDirectories(configFile.getParent());
        Files.write(configFile, yaml.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes config.yml and has the plug-in read it again. */
    void configure(String yaml) throws IOException {
        writeConfig(yaml);
        host.plugin.reloadConfig();
    }

    /** What the console printed since the last call. */
    String console() throws IOException {
        String text = out.toString("UTF-8");
        // A reset here means the next call returns only what was printed later.
        out.reset();
        return text;
    }

    /** Runs the lines as typed at the host and returns what the console printed for them. */
    String run(String... lines) throws IOException {
        // Output printed earlier, such as the enable messages, is discarded so the result holds
        // only these lines.
        console();
        for (String line : lines) {
            host.run(line);
        }
        return console();
    }
}
