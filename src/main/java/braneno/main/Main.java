/*
 * Bukkit plugin entry point that on enable registers three event listeners and the antidrop
 * command executor, writes a default config.yml when none exists, starts a repeating timer task
 * and logs a coloured console banner. The version read from the plugin description and the shared
 * chat helper feed those console messages, and the timer field links enabling to disabling, where
 * the task is stopped.
 */
package braneno.main;

import java.io.File;
import java.util.Timer;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import braneno.main.commands.GeneralCommands;
import braneno.main.utils.chat;

public final class Main extends JavaPlugin {
    public String rutaConfig;
    public chat chat = new chat();

    /**
     * Initialised while the plugin object is constructed, so version is already set before
     * onEnable logs it.
     */
    PluginDescriptionFile pdffile = getDescription();
    public String version = pdffile.getVersion();
    private Timer timer;


    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new AntiDrop(this), this);
        getServer().getPluginManager().registerEvents(new AntiDropConfirm(this), this);
        getServer().getPluginManager().registerEvents(new DropWhenDie(this), this);

        registerCommands();
        registerConfig();

        timer = new Timer();
        // The first run is immediate, then it repeats every 2000 ms on a separate timer thread
        // until the plug-in is disabled.
        timer.schedule(new AntiDropConfirm.SayHello(), 0, 2000);

        chat.consoleMessage("&8[&bV-AntiDrop&8] &fHas been enabled. Version: &b" + this.version);
        chat.consoleMessage("&8[&bV-AntiDrop&8] &fCreated by Elmwood.");
    }

    @Override
    public void onDisable() {
        // Stops future runs and ends the timer's own thread, which would otherwise keep running
        // the task after the plugin is disabled or reloaded.
        timer.cancel();
        chat.consoleMessage("&8[&bV-AntiDrop&8] &fHas been disabled. Version: &b" + this.version);
        chat.consoleMessage("&8[&bV-AntiDrop&8] &fCreated by Elmwood.");
    }

    public void registerCommands() {
        getCommand("antidrop").setExecutor(new GeneralCommands(this));
    }

    public void registerConfig() {
        File config = new File(this.getDataFolder(), "config.yml");
        // Recomputed on each enable from the data folder, so it follows wherever the server places
        // that folder.
        this.rutaConfig = config.getPath();
        // Defaults are copied and saved only when the file is absent, so an existing config.yml
        // and any edits in it are left untouched.
        if (!config.exists()) {
            this.getConfig().options().copyDefaults(true);
            saveConfig();
        }
    }
}
