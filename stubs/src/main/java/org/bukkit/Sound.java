// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit;

public enum Sound {
    ENTITY_CHICKEN_EGG,
    ENTITY_VILLAGER_NO
}
