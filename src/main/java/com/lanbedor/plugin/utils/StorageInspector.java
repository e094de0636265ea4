package com.lanbedor.plugin.utils;

import com.lanbedor.plugin.managers.BlacklistManager;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Utility class for inspecting items for potentially blacklisted contents,
 * such as items within containers in an inventory.
 */
public final class StorageInspector {

    private StorageInspector() {
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }

    /**
     * Checks if an item contains any blacklisted items inside (e.g., shulker boxes).
     *
     * @param item The item to inspect.
     * @param blacklistManager The blacklist manager to check against.
     * @param onFound A consumer that accepts the found blacklisted material.
     * @return true if a blacklisted item is found, false otherwise.
     */
    public static boolean containsBlacklistedItem(ItemStack item, BlacklistManager blacklistManager, Consumer<Material> onFound) {
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) {
            return false;
        }
        return inspectItem(item, blacklistManager, onFound, 0);
    }

    /**
     * Same guards as the public entry point but carries the current depth so nested containers
     * stay within the recursion limit.
     */
    private static boolean containsBlacklistedItem(ItemStack item, BlacklistManager blacklistManager, Consumer<Material> onFound, int depth) {
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) {
            return false;
        }
        return inspectItem(item, blacklistManager, onFound, depth);
    }

    private static boolean inspectItem(ItemStack item, BlacklistManager blacklistManager, Consumer<Material> onFound, int depth) {
        // Caps nesting at depth 5: the top item is depth 0, so contents six containers deep are
        // not inspected and count as clean.
        if (depth > 5) return false; // Recursion depth limit

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;

        // Check BlockStateMeta (Shulkers, Barrels, etc.)
        if (meta instanceof BlockStateMeta) {
            BlockStateMeta blockStateMeta = (BlockStateMeta) meta;
            if (blockStateMeta.hasBlockState()) {
                BlockState state = blockStateMeta.getBlockState();
                if (state instanceof InventoryHolder) {
                    InventoryHolder holder = (InventoryHolder) state;
                    // Returns on the first blacklisted material found, so onFound is called at
                    // most once per inspection.
                    for (ItemStack containedItem : holder.getInventory().getContents()) {
                        if (containedItem == null || containedItem.getType() == Material.AIR) continue;
                        
                        if (blacklistManager.isBlacklisted(containedItem.getType())) {
                            onFound.accept(containedItem.getType());
                            return true;
                        }
                        // Recurse for nested containers (shulker in shulker)
                        if (containsBlacklistedItem(containedItem, blacklistManager, onFound, depth + 1)) {
                            return true;
                        }
                    }
                }
            }
        }

        // Check BundleMeta (Bundles)
        if (meta instanceof BundleMeta) {
            BundleMeta bundleMeta = (BundleMeta) meta;
            if (bundleMeta.hasItems()) {
                List<ItemStack> items = bundleMeta.getItems();
                if (items != null) {
                    for (ItemStack containedItem : items) {
                        if (containedItem == null || containedItem.getType() == Material.AIR) continue;

                        if (blacklistManager.isBlacklisted(containedItem.getType())) {
                            onFound.accept(containedItem.getType());
                            return true;
                        }
                        // Recurse (bundle in bundle)
                        if (containsBlacklistedItem(containedItem, blacklistManager, onFound, depth + 1)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
