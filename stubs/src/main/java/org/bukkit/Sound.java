// Stand-in for the Paper server API, which cannot be had here: only what LanbeDor, the console and the tests call.
package org.bukkit;

public enum Sound {
    ENTITY_CHICKEN_EGG,
    ENTITY_VILLAGER_NO
}
