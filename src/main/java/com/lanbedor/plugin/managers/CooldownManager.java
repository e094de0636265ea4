package com.lanbedor.plugin.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CooldownManager {

    private long cooldownMillis;
    private final Map<UUID, Long> cooldownStarts = new HashMap<>();

    public CooldownManager(long cooldownSeconds) {
        this.cooldownMillis = cooldownSeconds * 1000L;
    }

    /**
     * Starts the player's cooldown now, replacing any earlier one.
     */
    public void setCooldown(UUID playerId) {
        cooldownStarts.put(playerId, System.currentTimeMillis());
    }

    public boolean isOnCooldown(UUID playerId) {
        return getRemainingCooldownSeconds(playerId) > 0;
    }

    /**
     * Seconds left of the player's cooldown, or 0 when none is running.
     */
    public double getRemainingCooldownSeconds(UUID playerId) {
        Long start = cooldownStarts.get(playerId);
        if (start == null) return 0;
        long remainingMillis = start + cooldownMillis - System.currentTimeMillis();
        return remainingMillis > 0 ? remainingMillis / 1000.0 : 0;
    }

    /**
     * Sets a new cooldown length, which also applies to cooldowns already running.
     */
    public void setCooldownSeconds(long cooldownSeconds) {
        this.cooldownMillis = cooldownSeconds * 1000L;
    }

    public void clearCooldowns() {
        cooldownStarts.clear();
    }
}
