// Stand-in for the Paper server API, which cannot be had here: only what LanbeDor, the console and the tests call.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
