// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final ItemStack[] slots;

    public Inventory(int size) {
        this.slots = new ItemStack[size];
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /** A copy of the slots; an empty slot is null. */
    public ItemStack[] getContents() {
        return slots.clone();
    }

    /**
     * Tops up stacks of the same type and meta to the max stack size, then fills empty slots.
     * Returns what did not fit, keyed by the index of the argument it came from.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int maxStackSize = item.getMaxStackSize();
            int remaining = item.getAmount();
            for (ItemStack slot : slots) {
                if (remaining > 0 && item.isSimilar(slot) && slot.getAmount() < maxStackSize) {
                    int moved = Math.min(remaining, maxStackSize - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int index = 0; index < slots.length && remaining > 0; index++) {
                if (slots[index] == null) {
                    slots[index] = item.clone();
                    slots[index].setAmount(Math.min(remaining, maxStackSize));
                    remaining -= slots[index].getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
