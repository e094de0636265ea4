/*
 * Lets admins edit and view the set of materials that /dupe refuses to copy, by passing the type
 * of the held item to BlacklistManager. onCommand checks lanbedor.admin, then dispatches on the
 * first argument to one of three handlers. Add and remove read the sender's main-hand item and so
 * need a player, while list also works from the console. Message texts are read through getMessage
 * from the plugin's current config on each call, so a config reload changes replies without
 * rebuilding this object.
 */
package com.lanbedor.plugin.commands;

import com.lanbedor.plugin.LanbeDor;
import com.lanbedor.plugin.managers.BlacklistManager;
import com.lanbedor.plugin.utils.ColorUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles /dupeblacklist command
 * Manages blacklisted items that cannot be duplicated
 * Every subcommand, including list, requires lanbedor.admin.
 */
public class DupeBlacklistCommand implements CommandExecutor, TabCompleter {

    private final BlacklistManager blacklistManager;
    private final LanbeDor plugin;
    /**
     * Used only for tab completion; the switch in onCommand names the same three strings
     * separately, so a new subcommand must be added in both places.
     */
    private static final List<String> SUBCOMMANDS = Collections.unmodifiableList(
        Arrays.asList("add", "remove", "list")
    );

    public DupeBlacklistCommand(BlacklistManager blacklistManager, LanbeDor plugin) {
        this.blacklistManager = blacklistManager;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Permission is checked before any argument, so a non-admin gets the no-permission reply
        // even for a bare or unknown subcommand.
        if (!sender.hasPermission("lanbedor.admin")) {
            sender.sendMessage(ColorUtils.colorize(getMessage("no-permission")));
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ColorUtils.colorize("&cUsage: /dupeblacklist <add|remove|list>"));
            return true;
        }

        // Lowercasing lets "ADD" or "List" match; arguments after the first are ignored.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "add":
                return handleAdd(sender);
            case "remove":
                return handleRemove(sender);
            case "list":
                return handleList(sender);
            // Returning true marks the command as handled, so Bukkit does not also print its own
            // usage line.
            default:
                sender.sendMessage(ColorUtils.colorize("&cUsage: /dupeblacklist <add|remove|list>"));
                return true;
        }
    }

    /**
     * Handle /dupeblacklist add
     * Adds the item in the player's main hand to the blacklist
     */
    private boolean handleAdd(CommandSender sender) {
        // The console has no hand to read from, so add is refused for non-players.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorUtils.colorize(getMessage("player-only")));
            return true;
        }

        Player player = (Player) sender;
        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        if (itemInHand == null || itemInHand.getType() == Material.AIR) {
            sender.sendMessage(ColorUtils.colorize(getMessage("blacklist-add-no-item")));
            return true;
        }

        // Only the Material is stored, so blacklisting one renamed or enchanted stick blocks every
        // stick.
        Material material = itemInHand.getType();
        blacklistManager.addMaterial(material);

        String successMsg = getMessage("blacklist-add-success")
            .replace("{material}", material.name());
        sender.sendMessage(ColorUtils.colorize(successMsg));

        return true;
    }

    /**
     * Handle /dupeblacklist remove
     * Removes the item in the player's main hand from the blacklist
     */
    private boolean handleRemove(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorUtils.colorize(getMessage("player-only")));
            return true;
        }

        Player player = (Player) sender;
        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        if (itemInHand == null || itemInHand.getType() == Material.AIR) {
            sender.sendMessage(ColorUtils.colorize(getMessage("blacklist-remove-no-item")));
            return true;
        }

        Material material = itemInHand.getType();
        // The return value is not checked, so the success reply is sent whether or not the
        // material was on the list.
        blacklistManager.removeMaterial(material);

        String successMsg = getMessage("blacklist-remove-success")
            .replace("{material}", material.name());
        sender.sendMessage(ColorUtils.colorize(successMsg));

        return true;
    }

    /**
     * Handle /dupeblacklist list
     * Lists all blacklisted materials with count
     */
    private boolean handleList(CommandSender sender) {
        Set<Material> blacklisted = blacklistManager.getBlacklistedMaterials();
        int count = blacklisted.size();

        // An empty list gets a fixed reply that is not read from the config.
        if (count == 0) {
            sender.sendMessage(ColorUtils.colorize("&e[LanbeDor] No items are blacklisted."));
            return true;
        }

        // Join materials as comma-separated string
        String materialsList = blacklisted.stream()
            .map(Enum::name)
            .collect(Collectors.joining(", "));

        String header = getMessage("blacklist-list-header")
            .replace("{count}", String.valueOf(count))
            .replace("{materials}", materialsList);

        sender.sendMessage(ColorUtils.colorize(header));

        return true;
    }

    /**
     * Get a message from the config
     */
    private String getMessage(String key) {
        // A missing key still yields visible text, e.g. an absent messages.player-only gives
        // "&cMissing message key: player-only".
        return plugin.getConfig().getString("messages." + key, "&cMissing message key: " + key);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("lanbedor.admin")) {
            return Collections.emptyList();
        }

        // Only the first argument is completed: "re" gives ["remove"], an empty string gives all
        // three.
        if (args.length == 1) {
            String partial = args[0].toLowerCase();
            return SUBCOMMANDS.stream()
                .filter(s -> s.toLowerCase().startsWith(partial))
                .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }
}
