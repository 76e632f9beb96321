package com.jallevo.playhours.events;

import com.jallevo.playhours.PlayHoursMod;

import net.minecraft.network.chat.Component;

/**
 * Validates MOTD components for Minecraft's display limitations.
 * Auto-truncates MOTD lines that exceed the ~59 character limit.
 *
 * Minecraft MOTD limitations:
 * - Each line on client list is limited to ~59 characters
 * - Only first 2 lines are visible in most clients
 */
public final class MOTDValidator {

    /**
     * Counted in String length, so color codes in the text use up part of the limit.
     */
    private static final int MINECRAFT_LINE_LIMIT = 59;
    private static final int MINECRAFT_MAX_LINES = 2;

    private MOTDValidator() {}

    /**
     * Validate MOTD component and truncate if needed.
     * Logs warnings for any auto-truncation.
     *
     * @param motd The MOTD component to validate
     * @return Plain-text component of the MOTD, truncated if needed
     */
    public static Component validateAndTruncate(Component motd) {
        // Only plain text survives from here on; component styling is dropped.
        String text = motd.getString();
        String[] lines = text.split("\n", -1); // -1 keeps empty strings from trailing newlines

        // Auto-truncate to max 2 lines if more
        if (lines.length > MINECRAFT_MAX_LINES) {
            PlayHoursMod.LOGGER.warn(
                "MOTD has {} lines but Minecraft only displays {}. Truncating.",
                lines.length, MINECRAFT_MAX_LINES
            );
            // Keeps the first two lines and discards the rest.
            lines = new String[]{lines[0], lines[1]};
        }

        // Auto-truncate lines that are too long
        StringBuilder validatedMotd = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            // Truncate long lines
            if (line.length() > MINECRAFT_LINE_LIMIT) {
                PlayHoursMod.LOGGER.warn(
                    "MOTD line {} is {} chars but Minecraft limit is ~{}. Truncating.",
                    i + 1, line.length(), MINECRAFT_LINE_LIMIT
                );
                // The cut is made at 59 characters with no ellipsis added.
                line = line.substring(0, Math.min(line.length(), MINECRAFT_LINE_LIMIT));
            }

            validatedMotd.append(line);
            if (i < lines.length - 1) {
                validatedMotd.append("\n");
            }
        }

        // Returned as a plain literal, with the kept lines rejoined by single newlines.
        return Component.m_237113_(validatedMotd.toString());
    }
}
