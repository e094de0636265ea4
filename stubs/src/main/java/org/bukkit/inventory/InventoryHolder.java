// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
