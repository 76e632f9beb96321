package com.jallevo.playhours.events;

import com.jallevo.playhours.PlayHoursMod;

import net.minecraft.ChatFormatting;

/**
 * Parses color codes and names for MOTD formatting.
 * Supports both Minecraft color codes (§x) and named colors (AQUA, RED, etc.).
 */
public final class MOTDColorParser {
    private MOTDColorParser() {}

    /**
     * Parse a color string to ChatFormatting enum.
     * Supports:
     * - Names: AQUA, RED, GREEN, YELLOW, GOLD, GRAY, etc.
     * - Codes: §a (green), §c (red), §e (yellow), etc.
     *
     * @param colorStr Color name or Minecraft color code
     * @return ChatFormatting color, GRAY if invalid
     */
    public static ChatFormatting parseColor(String colorStr) {
        // Null or blank input returns GRAY without logging a warning.
        if (colorStr == null || colorStr.trim().isEmpty()) {
            return ChatFormatting.GRAY;
        }

        // Normalize string: uppercase and replace spaces with underscores
        String normalized = colorStr.trim().toUpperCase().replace(" ", "_");

        // Try to match by name first (case-insensitive)
        try {
            return ChatFormatting.valueOf(normalized);
        } catch (IllegalArgumentException ignored) {}

        // Try to match by color code (e.g., "§a")
        if (colorStr.startsWith("§") && colorStr.length() == 2) {
            ChatFormatting byCode = ChatFormatting.m_126645_(colorStr.charAt(1));
            if (byCode != null) {
                return byCode;
            }
        }

        // Fallback
        PlayHoursMod.LOGGER.warn("Invalid color code '{}', using GRAY", colorStr);
        return ChatFormatting.GRAY;
    }
}
