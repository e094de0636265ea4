// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots; the main hand is slot 0. */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36);
    }

    /** The held stack, or an AIR stack when the hand is empty. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
