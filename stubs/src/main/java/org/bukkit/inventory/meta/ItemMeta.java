// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
