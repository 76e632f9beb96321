package com.jallevo.playhours.events;

import com.jallevo.playhours.config.MOTDConfig;
import com.jallevo.playhours.core.ForceMode;
import com.jallevo.playhours.core.ForceModeFormatter;
import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.core.TimeRange;
import com.jallevo.playhours.text.MessageKeys;
import com.jallevo.playhours.text.Messages;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Formats MOTD message components with colors and variables.
 * Handles placeholder substitution and color application.
 */
public final class MOTDFormatter {
    private MOTDFormatter() {}

    /**
     * Format a single MOTD line with variables.
     * Supports placeholders: %status%, %mode%, %nextopen%, %nextclose%,
     * %isopen%, %openday%, %opentime%, %closetime%, %minutes%
     *
     * @param scheduleService The schedule service for getting current state
     * @param now Current time
     * @param format The format string with placeholders
     * @return Formatted Minecraft component ready to display
     */
    public static Component formatLine(ScheduleService scheduleService, ZonedDateTime now, String format) {
        // Get current state
        boolean isOpen = scheduleService.isOpen(now);
        // State is queried on every call, so each custom line queries the schedule again.
        Optional<ZonedDateTime> nextClose = scheduleService.nextClose(now);
        ScheduleFormatter.FormattedSchedule nextOpen = ScheduleFormatter.formatNextOpen(scheduleService.nextOpen(now));
        ForceMode forceMode = scheduleService.getForceMode();

        // This is 0 when there is no upcoming close, and it is truncated to whole minutes.
        long minutesUntilClose = nextClose.isPresent() ? ChronoUnit.MINUTES.between(now, nextClose.get()) : 0;

        // Replace variables
        String result = format
                .replace("%status%", isOpen ? Messages.get(MessageKeys.MOTD_STATUS_OPEN) : Messages.get(MessageKeys.MOTD_STATUS_CLOSED))
                .replace("%mode%", ForceModeFormatter.format(forceMode))
                .replace("%isopen%", isOpen ? Messages.get(MessageKeys.YES) : Messages.get(MessageKeys.NO))
                .replace("%nextopen%", nextOpen.day + Messages.get(MessageKeys.DAY_TIME_SEPARATOR) + nextOpen.time)
                .replace("%openday%", nextOpen.day)
                .replace("%opentime%", nextOpen.time)
                .replace("%closetime%", nextClose.map(z ->
                    TimeRange.formatTime(z.toLocalTime(), Messages.getJavaLocale())).orElse("-"))
                .replace("%nextclose%", nextClose.map(z ->
                    TimeRange.formatTime(z.toLocalTime(), Messages.getJavaLocale())).orElse("-"))
                .replace("%minutes%", String.valueOf(minutesUntilClose));

        // Both branches return a plain literal. Color codes written in the template stay in the
        // text.
        if (MOTDConfig.USE_COLORS.get()) {
            return parseFormattedText(result);
        } else {
            return Component.m_237113_(result);
        }
    }

    /**
     * Wrap the text as a literal component; color codes in it are left as-is.
     *
     * @param text The formatted text
     * @return Literal Minecraft component
     */
    private static Component parseFormattedText(String text) {
        return Component.m_237113_(text);
    }

    /**
     * Apply a color to text if color support is enabled.
     *
     * @param text Text to color
     * @param color ChatFormatting color
     * @return Colored component, or plain text if colors disabled
     */
    public static Component colorize(String text, ChatFormatting color) {
        if (MOTDConfig.USE_COLORS.get()) {
            // The color applies to the whole text.
            return Component.m_237113_(text).m_130940_(color);
        } else {
            return Component.m_237113_(text);
        }
    }
}
