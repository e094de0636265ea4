package com.lanbedor.plugin;

import com.lanbedor.plugin.commands.DupeBlacklistCommand;
import com.lanbedor.plugin.commands.DupeCommand;
import com.lanbedor.plugin.managers.BlacklistManager;
import com.lanbedor.plugin.managers.CooldownManager;

import org.bukkit.plugin.java.JavaPlugin;

public class LanbeDor extends JavaPlugin {

    private CooldownManager cooldownManager;
    private BlacklistManager blacklistManager;

    @Override
    public void onEnable() {
        // Save default config
        saveDefaultConfig();
        // Reloads after saving the default so getConfig() reflects config.yml as it is now on
        // disk.
        reloadConfig();

        // Initialize managers
        long cooldownSeconds = getConfig().getLong("cooldown-seconds", 30L);
        // /dupe reload passes a new cooldown length to this manager.
        this.cooldownManager = new CooldownManager(cooldownSeconds);
        this.blacklistManager = new BlacklistManager(this);

        // Register commands
        DupeCommand dupeCommand = new DupeCommand(this, cooldownManager, blacklistManager);
        // Like DupeCommand, this command asks the plugin for its config on every call.
        DupeBlacklistCommand blacklistCommand = new DupeBlacklistCommand(blacklistManager, this);
        
        // Both command names must be declared in plugin.yml, or getCommand returns null and
        // enabling fails here.
        getCommand("dupe").setExecutor(dupeCommand);
        getCommand("dupe").setTabCompleter(dupeCommand);
        
        getCommand("dupeblacklist").setExecutor(blacklistCommand);
        getCommand("dupeblacklist").setTabCompleter(blacklistCommand);

        // Display plugin banner
        logBanner();
    }

    @Override
    public void onDisable() {
        // Cleanup cooldowns
        if (cooldownManager != null) {
            // The manager can still be null if onEnable stopped before creating it.
            cooldownManager.clearCooldowns();
        }
        
        getLogger().info("LanbeDor has been disabled.");
    }

    /**
     * Get the cooldown manager instance
     * @return CooldownManager instance
     */
    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    /**
     * Get the blacklist manager instance
     * @return BlacklistManager instance
     */
    public BlacklistManager getBlacklistManager() {
        return blacklistManager;
    }

    /**
     * Log plugin banner on startup
     */
    private void logBanner() {
        getLogger().info("  ____             ____             _");
        getLogger().info(" |  _ \\ _   _  ___|  _ \\  ___  _ __| | _____ _ __");
        getLogger().info(" | | | | | | |/ _ \\ | | |/ _ \\| '__| |/ / _ \\ '__|");
        getLogger().info(" | |_| | |_| |  __/ |_| | (_) | |  |   <  __/ |");
        getLogger().info(" |____/ \\__,_|\\___|____/ \\___/|_|  |_|\\_\\___|_|");
        getLogger().info(" ");
        getLogger().info("LanbeDor v" + getDescription().getVersion() + " enabled successfully!");
        // Scan depth is only reported here, with the same fallback of 5 levels.
        getLogger().info("Scanning depth: " + getConfig().getInt("container-scan-depth", 5) + " levels");
        getLogger().info("Cooldown: " + getConfig().getLong("cooldown-seconds", 30L) + " seconds");
    }
}
