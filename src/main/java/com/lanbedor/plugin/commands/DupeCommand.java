/*
 * Copies the item stack in a player's main hand a chosen number of times, after gating on
 * permission, cooldown and a material blacklist that also covers items nested inside the held one
 * via StorageInspector. onCommand routes reload and help first, then checks lanbedor.use, requires
 * a player, parses the multiplier (default 2, allowed 1 to 10) and hands off to
 * executeDuplication. That method adds copies as correctly sized stacks, drops what does not fit
 * at the player's feet, plays configured feedback, and only then starts the cooldown. The
 * CooldownManager and BlacklistManager are the instances the plugin created, and handleReload
 * updates both in place.
 */
package com.lanbedor.plugin.commands;

import com.lanbedor.plugin.LanbeDor;
import com.lanbedor.plugin.managers.BlacklistManager;
import com.lanbedor.plugin.managers.CooldownManager;
import com.lanbedor.plugin.utils.ColorUtils;
import com.lanbedor.plugin.utils.StorageInspector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Handles /dupe and /dupe <number> commands
 * Main entry point for duplication logic
 */
public class DupeCommand implements CommandExecutor, TabCompleter {

    private final LanbeDor plugin;
    private final CooldownManager cooldownManager;
    private final BlacklistManager blacklistManager;
    /**
     * Matches the 1 to 10 range that onCommand accepts.
     */
    private static final List<String> NUMBER_SUGGESTIONS = Collections.unmodifiableList(
        Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
    );

    public DupeCommand(LanbeDor plugin, CooldownManager cooldownManager, BlacklistManager blacklistManager) {
        this.plugin = plugin;
        this.cooldownManager = cooldownManager;
        this.blacklistManager = blacklistManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Handle subcommands first
        if (args.length > 0) {
            // reload and help are dispatched before the lanbedor.use check. reload does its own
            // admin check, and help is open to anyone but shows fewer lines.
            String sub = args[0].toLowerCase();
            
            if (sub.equals("reload")) {
                return handleReload(sender);
            }
            
            if (sub.equals("help")) {
                return handleHelp(sender);
            }
        }

        // Check permissions
        if (!sender.hasPermission("lanbedor.use")) {
            sender.sendMessage(ColorUtils.colorize(getMessage("no-permission")));
            return true;
        }

        // Ensure sender is a player
        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorUtils.colorize(getMessage("player-only")));
            return true;
        }

        Player player = (Player) sender;

        // Parse duplication amount
        int amount;
        // The dupe-default notice is sent before the hand is inspected, so it appears even if the
        // attempt is then rejected.
        if (args.length == 0) {
            amount = 2; // Default value
            player.sendMessage(ColorUtils.colorize(getMessage("dupe-default")));
        } else {
            try {
                amount = Integer.parseInt(args[0]);
                // Zero and negatives are rejected; 1 passes but grants nothing, since the grant is
                // held times (amount - 1), yet still plays the success feedback and starts the
                // cooldown.
                if (amount < 1 || amount > 10) {
                    player.sendMessage(ColorUtils.colorize(getMessage("invalid-amount")));
                    return true;
                }
            } catch (NumberFormatException e) {
                player.sendMessage(ColorUtils.colorize(getMessage("invalid-amount")));
                return true;
            }
        }

        // Execute duplication logic
        return executeDuplication(player, amount);
    }

    /**
     * Main duplication logic
     */
    private boolean executeDuplication(Player player, int amount) {
        PlayerInventory inventory = player.getInventory();
        ItemStack itemInHand = inventory.getItemInMainHand();

        // Check if hand is empty
        if (itemInHand == null || itemInHand.getType() == Material.AIR) {
            // This check runs first, so an empty-handed attempt neither reports nor starts a
            // cooldown.
            player.sendMessage(ColorUtils.colorize(getMessage("no-item")));
            return true;
        }

        // Check cooldown (unless player has bypass permission)
        if (!player.hasPermission("lanbedor.bypass.cooldown") && cooldownManager.isOnCooldown(player.getUniqueId())) {
            // Shown with one decimal, e.g. 12.34 remaining seconds becomes "12.3".
            double remainingSeconds = cooldownManager.getRemainingCooldownSeconds(player.getUniqueId());
            String cooldownMsg = getMessage("cooldown")
                .replace("{seconds}", String.format("%.1f", remainingSeconds));
            player.sendMessage(ColorUtils.colorize(cooldownMsg));
            return true;
        }

        // Check if the item itself is blacklisted
        if (blacklistManager.isBlacklisted(itemInHand.getType())) {
            String cancelledMsg = getMessage("cancelled-blacklisted")
                .replace("{item}", formatMaterialName(itemInHand.getType()));
            player.sendMessage(ColorUtils.colorize(cancelledMsg));
            playErrorSound(player);
            return true;
        }

        // Check for nested containers and blacklisted items
        Material[] foundBlacklisted = new Material[1];
        boolean hasBlacklisted = StorageInspector.containsBlacklistedItem(
            itemInHand,
            blacklistManager,
            material -> foundBlacklisted[0] = material
        );

        // The reported material names the nested offender in the message, not the container being
        // held.
        if (hasBlacklisted && foundBlacklisted[0] != null) {
            String cancelledMsg = getMessage("cancelled-blacklisted")
                .replace("{item}", formatMaterialName(foundBlacklisted[0]));
            player.sendMessage(ColorUtils.colorize(cancelledMsg));
            playErrorSound(player);
            return true;
        }

        // Calculate total items to grant
        int heldAmount = itemInHand.getAmount();
        // The player keeps the held stack, so holding 16 with /dupe 3 adds 16 * 2 = 32, ending at
        // 48.
        int itemsToGrant = heldAmount * (amount - 1);

        // Grant duplicated items with overflow handling
        if (itemsToGrant > 0) {
            // The clone carries the item's meta, so copies keep names, enchantments and any stored
            // contents.
            ItemStack baseItem = itemInHand.clone();
            int maxStackSize = baseItem.getMaxStackSize();
            List<ItemStack> stacksToAdd = new ArrayList<>();

            // Create properly-sized stacks
            for (int remaining = itemsToGrant; remaining > 0; ) {
                ItemStack stack = baseItem.clone();
                int stackSize = Math.min(remaining, maxStackSize);
                stack.setAmount(stackSize);
                stacksToAdd.add(stack);
                remaining -= stackSize;
            }

            // Add stacks to inventory, drop any leftovers
            for (ItemStack stack : stacksToAdd) {
                // addItem returns what did not fit; dropping it at the player's location means no
                // granted item is lost when the inventory is full.
                Map<Integer, ItemStack> leftover = inventory.addItem(stack);
                
                // Drop any items that couldn't fit
                for (ItemStack dropped : leftover.values()) {
                    if (dropped != null && dropped.getType() != Material.AIR) {
                        player.getWorld().dropItemNaturally(player.getLocation(), dropped);
                    }
                }
            }
        }

        // Success feedback
        String successMsg = getMessage("success").replace("{amount}", String.valueOf(amount));
        player.sendMessage(ColorUtils.colorize(successMsg));
        
        // Play success sound and particles
        playSuccessSound(player);
        spawnSuccessParticles(player);

        // Set cooldown
        cooldownManager.setCooldown(player.getUniqueId());

        return true;
    }

    /**
     * Handle /dupe reload
     */
    private boolean handleReload(CommandSender sender) {
        // Needed here because reload is dispatched before the lanbedor.use check in onCommand.
        if (!sender.hasPermission("lanbedor.admin")) {
            sender.sendMessage(ColorUtils.colorize(getMessage("no-permission")));
            return true;
        }

        // The config must be reloaded before cooldown-seconds is read, or the old value would be
        // pushed to the manager.
        plugin.reloadConfig();
        cooldownManager.setCooldownSeconds(plugin.getConfig().getLong("cooldown-seconds", 30L));
        blacklistManager.reloadBlacklist();
        sender.sendMessage(ColorUtils.colorize(getMessage("reload-success")));
        return true;
    }

    /**
     * Handle /dupe help
     */
    private boolean handleHelp(CommandSender sender) {
        // Header and footer are always sent, so a sender with neither permission sees only those
        // two lines.
        boolean canUse = sender.hasPermission("lanbedor.use");
        boolean canAdmin = sender.hasPermission("lanbedor.admin");

        List<String> helpLines = new ArrayList<>();
        helpLines.add(getMessage("help-header"));

        if (canUse) {
            helpLines.add(getMessage("help-dupe"));
            helpLines.add(getMessage("help-help"));
        }

        if (canAdmin) {
            helpLines.add(getMessage("help-reload"));
            helpLines.add(getMessage("help-blacklist-add"));
            helpLines.add(getMessage("help-blacklist-remove"));
            helpLines.add(getMessage("help-blacklist-list"));
        }

        helpLines.add(getMessage("help-footer"));

        for (String line : helpLines) {
            sender.sendMessage(ColorUtils.colorize(line));
        }

        return true;
    }

    /**
     * Get a message from the config
     */
    private String getMessage(String key) {
        return plugin.getConfig().getString("messages." + key, "&cMissing message key: " + key);
    }

    /**
     * Play success sound
     */
    private void playSuccessSound(Player player) {
        FileConfiguration config = plugin.getConfig();
        // Each setting falls back to a default when its key is missing; the name must match a
        // Sound constant exactly, and an unknown one is logged on every success instead of failing
        // the command.
        if (!config.getBoolean("sound.enabled", true)) {
            return;
        }

        String soundName = config.getString("sound.type", "ENTITY_CHICKEN_EGG");
        float volume = (float) config.getDouble("sound.volume", 1.0);
        float pitch = (float) config.getDouble("sound.pitch", 0.8);

        try {
            Sound sound = Sound.valueOf(soundName);
            player.playSound(player.getLocation(), sound, volume, pitch);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound type in config: " + soundName);
        }
    }

    /**
     * Play error sound
     */
    private void playErrorSound(Player player) {
        FileConfiguration config = plugin.getConfig();
        // Used only when duplication is cancelled by the blacklist.
        if (!config.getBoolean("error-sound.enabled", true)) {
            return;
        }

        String soundName = config.getString("error-sound.type", "ENTITY_VILLAGER_NO");
        float volume = (float) config.getDouble("error-sound.volume", 1.0);
        float pitch = (float) config.getDouble("error-sound.pitch", 1.0);

        try {
            Sound sound = Sound.valueOf(soundName);
            player.playSound(player.getLocation(), sound, volume, pitch);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid error sound type in config: " + soundName);
        }
    }

    /**
     * Spawn success particles
     */
    private void spawnSuccessParticles(Player player) {
        FileConfiguration config = plugin.getConfig();
        if (!config.getBoolean("particles.enabled", true)) {
            return;
        }

        String particleName = config.getString("particles.type", "HAPPY_VILLAGER");
        // Defaults to 15 particles when the key is missing.
        int count = config.getInt("particles.count", 15);

        try {
            Particle particle = Particle.valueOf(particleName);
            // Raised one block to about chest height; the particles spread 0.5 on each axis with
            // extra value 0.1, and spawning through the world makes them visible to nearby
            // players, unlike the sounds, which are played only to this player.
            Location loc = player.getLocation().add(0, 1, 0);
            player.getWorld().spawnParticle(particle, loc, count, 0.5, 0.5, 0.5, 0.1);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid particle type in config: " + particleName);
        }
    }

    /**
     * Format material name for display
     */
    private String formatMaterialName(Material material) {
        // Guards the formatting of a material reported by StorageInspector, printing "UNKNOWN" for
        // null.
        if (material == null) {
            return "UNKNOWN";
        }
        return material.name();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An admin without lanbedor.use is offered only "reload", although help itself works for
        // anyone.
        List<String> suggestions = new ArrayList<>();

        // Add subcommands based on permissions
        if (sender.hasPermission("lanbedor.use")) {
            suggestions.addAll(NUMBER_SUGGESTIONS);
            suggestions.add("help");
        }

        if (sender.hasPermission("lanbedor.admin")) {
            suggestions.add("reload");
        }

        // Filter based on what user is typing
        if (args.length == 0) {
            // With no arguments the full permitted list is returned unfiltered.
            return suggestions;
        }

        if (args.length == 1) {
            // Prefix matching means "1" offers both "1" and "10", and "r" offers "reload".
            String partial = args[0].toLowerCase();
            return suggestions.stream()
                .filter(s -> s.toLowerCase().startsWith(partial))
                .collect(Collectors.toList());
        }

        // Nothing is suggested from the second argument on, since onCommand reads only the first.
        return Collections.emptyList();
    }
}
