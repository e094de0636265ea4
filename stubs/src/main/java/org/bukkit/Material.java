// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit;

public enum Material {
    AIR(64),
    DIAMOND(64),
    DIAMOND_BLOCK(64),
    BARREL(64),
    SHULKER_BOX(1),
    BUNDLE(1);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** The material of that exact name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
