// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;

public class BundleMeta implements ItemMeta {

    private final List<ItemStack> items;

    /**
     * In Bukkit, BundleMeta is an interface with no constructor.
     */
    public BundleMeta(List<ItemStack> items) {
        this.items = List.copyOf(items);
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public List<ItemStack> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return items.stream().map(ItemStack::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
