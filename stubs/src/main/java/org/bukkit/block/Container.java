// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit.block;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** The state of a block with an inventory, such as a shulker box or barrel. */
public class Container implements BlockState, InventoryHolder {

    private final Inventory inventory = new Inventory(27);

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public String toString() {
        return Arrays.stream(inventory.getContents()).filter(Objects::nonNull)
            .map(Object::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
