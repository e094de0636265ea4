package com.lanbedor.plugin.utils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;

public final class ColorUtils {

    /**
     * Legacy serializer for '&' color codes, including hex colors.
     */
    private static final LegacyComponentSerializer LEGACY_SERIALIZER = LegacyComponentSerializer.builder()
        .character('&')
        .hexColors()
        .build();

    private ColorUtils() {
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }

    /**
     * Converts a legacy color string (using '&' codes) into an Adventure Component.
     *
     * @param message The string to colorize.
     * @return The resulting Component, or an empty Component if the message is null or empty.
     */
    public static Component colorize(String message) {
        // Null and empty input both yield an empty Component instead of going to the serializer.
        if (message == null || message.isEmpty()) {
            return Component.empty();
        }
        return LEGACY_SERIALIZER.deserialize(message);
    }

    /**
     * Translates legacy '&' color codes into a legacy color String.
     *
     * @param message The string to colorize.
     * @return The String with color codes translated.
     */
    public static String colorizeLegacy(String message) {
        // Returns "" for null so callers can concatenate the result without a null check.
        if (message == null || message.isEmpty()) return "";
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
