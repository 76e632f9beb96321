package com.jallevo.playhours.events;

import com.jallevo.playhours.config.MOTDConfig;
import com.jallevo.playhours.core.ForceMode;
import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.core.TimeRange;
import com.jallevo.playhours.text.MessageKeys;
import com.jallevo.playhours.text.Messages;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Builds MOTD (Message of the Day) components based on configuration.
 * Handles rotation timing and different MOTD modes (automatic, custom lines, custom format).
 */
public final class MOTDBuilder {
    /**
     * Rotation state below is static and persists across build calls.
     */
    private MOTDBuilder() {}

    private static int currentRotationIndex = 0;
    private static long lastRotationTime = 0;
    private static List<? extends String> lastRotationTemplates = null;

    /**
     * Build the complete MOTD component for the current state.
     * Handles rotation, and applies the appropriate format based on config.
     *
     * @param scheduleService The schedule service for checking schedule state
     * @param now Current time
     * @return Formatted MOTD component ready to set on server
     */
    public static Component build(ScheduleService scheduleService, ZonedDateTime now) {
        // Check if rotation is enabled
        if (MOTDConfig.ROTATION_ENABLED.get()) {
            var templates = MOTDConfig.ROTATION_TEMPLATES.get();
            // A null or empty rotation list falls through to the single-message modes.
            if (templates != null && !templates.isEmpty()) {
                return buildRotating(scheduleService, now, templates);
            }
        }

        // Single message: prioritize custom lines, then custom format, then auto
        var customLines = MOTDConfig.CUSTOM_LINES.get();
        if (customLines != null && !customLines.isEmpty()) {
            // Custom lines win over the custom format when both are set.
            return buildCustomLines(scheduleService, now, customLines);
        }

        String customFormat = MOTDConfig.CUSTOM_FORMAT.get();
        if (customFormat != null && !customFormat.trim().isEmpty()) {
            return buildCustomFormat(scheduleService, now, customFormat);
        }

        // Default to automatic mode
        return buildAutomatic(scheduleService, now);
    }

    /**
     * Build MOTD with rotation.
     * Switches between pre-configured templates at specified intervals.
     */
    private static Component buildRotating(ScheduleService scheduleService, ZonedDateTime now, List<? extends String> templates) {
        if (templates.isEmpty()) {
            return buildCustomLines(scheduleService, now, MOTDConfig.CUSTOM_LINES.get());
        }

        // Check if templates changed (user reconfigured) - reset rotation
        if (lastRotationTemplates != templates) {
            // This is a reference comparison. A new list object from config resets rotation even
            // with the same contents.
            lastRotationTemplates = templates;
            currentRotationIndex = 0;
            // The timer restarts on reset, so the first template is shown for a full interval.
            lastRotationTime = System.currentTimeMillis();
        }

        long currentTime = System.currentTimeMillis();
        // The product is computed in long. An interval of zero or less rotates on every call.
        long rotationIntervalMillis = MOTDConfig.ROTATION_INTERVAL_SECONDS.get() * 1000L;
        long timeSinceLastRotation = currentTime - lastRotationTime;

        // Rotate if interval elapsed
        if (timeSinceLastRotation >= rotationIntervalMillis) {
            // Modulo wraps the index; with 3 templates it goes 0, 1, 2, 0.
            currentRotationIndex = (currentRotationIndex + 1) % templates.size();
            // This is set to the current time rather than advanced by one interval, so missed
            // intervals never cause catch-up rotations.
            lastRotationTime = currentTime;
        }

        // The index is in range because it resets to 0 whenever the list object changes.
        String template = templates.get(currentRotationIndex);
        return MOTDFormatter.formatLine(scheduleService, now, template);
    }

    /**
     * Build MOTD from multiple custom lines, joined by newlines.
     */
    private static Component buildCustomLines(ScheduleService scheduleService, ZonedDateTime now, List<? extends String> customLines) {
        // An empty list yields an empty component.
        MutableComponent result = Component.m_237119_();

        for (int i = 0; i < customLines.size(); i++) {
            String line = customLines.get(i);
            Component formatted = MOTDFormatter.formatLine(scheduleService, now, line);
            result.m_7220_(formatted);

            // Add newline between lines
            if (i < customLines.size() - 1) {
                result.m_7220_(Component.m_237113_("\n"));
            }
        }

        return result;
    }

    /**
     * Build MOTD from single custom format string.
     * Replaces placeholders.
     */
    private static Component buildCustomFormat(ScheduleService scheduleService, ZonedDateTime now, String format) {
        return MOTDFormatter.formatLine(scheduleService, now, format);
    }

    /**
     * Build automatic MOTD from individual toggle settings.
     * Constructs MOTD from show_* boolean flags.
     * Returns an empty component if nothing is enabled.
     */
    private static Component buildAutomatic(ScheduleService scheduleService, ZonedDateTime now) {
        // Part order is fixed: force mode, status, countdown, next close, next open.
        List<Component> parts = new ArrayList<>();

        // Get schedule service state once
        boolean isOpen = scheduleService.isOpen(now);
        ForceMode forceMode = scheduleService.getForceMode();
        Optional<ZonedDateTime> nextClose = scheduleService.nextClose(now);
        // The next open is computed even if SHOW_NEXT_OPEN is off.
        ScheduleFormatter.FormattedSchedule nextOpen = ScheduleFormatter.formatNextOpen(scheduleService.nextOpen(now));

        // Add force mode if enabled
        if (MOTDConfig.SHOW_FORCE_MODE.get() && forceMode != ForceMode.NORMAL) {
            String forceModeText = forceMode == ForceMode.FORCE_OPEN
                    ? Messages.get(MessageKeys.MOTD_FORCE_OPEN)
                    : Messages.get(MessageKeys.MOTD_FORCE_CLOSED);
            parts.add(MOTDFormatter.colorize(forceModeText, ChatFormatting.GOLD));
        }

        // Add status if enabled
        if (MOTDConfig.SHOW_STATUS.get()) {
            String statusKey = isOpen ? MessageKeys.MOTD_STATUS_OPEN : MessageKeys.MOTD_STATUS_CLOSED;
            String statusText = Messages.get(statusKey);
            ChatFormatting statusColor = isOpen
                    ? MOTDColorParser.parseColor(MOTDConfig.OPEN_COLOR.get())
                    : MOTDColorParser.parseColor(MOTDConfig.CLOSED_COLOR.get());
            parts.add(MOTDFormatter.colorize(statusText, statusColor));
        }

        // Add countdown if open and enabled
        if (MOTDConfig.SHOW_COUNTDOWN.get() && isOpen && nextClose.isPresent()) {
            addCountdownIfApplicable(parts, nextClose.get(), now);
        }

        // Add next close if open and enabled
        if (MOTDConfig.SHOW_NEXT_CLOSE.get() && isOpen && nextClose.isPresent()) {
            addNextClose(parts, nextClose.get());
        }

        // Add next open if closed and enabled
        if (MOTDConfig.SHOW_NEXT_OPEN.get() && !isOpen) {
            addNextOpen(parts, nextOpen);
        }

        // Combine parts or use an empty MOTD
        if (parts.isEmpty()) {
            return Component.m_237113_("");
        }

        return combineParts(parts);
    }

    /**
     * Add countdown message if within applicable threshold.
     */
    private static void addCountdownIfApplicable(List<Component> parts, ZonedDateTime nextClose, ZonedDateTime now) {
        // The count truncates to whole minutes.
        long minutesUntilClose = ChronoUnit.MINUTES.between(now, nextClose);
        int countdownThreshold = MOTDConfig.COUNTDOWN_THRESHOLD_MINUTES.get();

        // A threshold of 0 disables the countdown. Under one minute left gives 0, which is hidden.
        if (countdownThreshold > 0 && minutesUntilClose <= countdownThreshold && minutesUntilClose > 0) {
            String countdownText = Messages.get(MessageKeys.MOTD_COUNTDOWN)
                    .replace("%minutes%", String.valueOf(minutesUntilClose));
            parts.add(MOTDFormatter.colorize(countdownText, ChatFormatting.YELLOW));
        }
    }

    /**
     * Add next close time message.
     */
    private static void addNextClose(List<Component> parts, ZonedDateTime nextClose) {
        String closeTime = TimeRange.formatTime(nextClose.toLocalTime(), Messages.getJavaLocale());
        String closeText = Messages.get(MessageKeys.MOTD_NEXT_CLOSE).replace("%closetime%", closeTime);
        ChatFormatting infoColor = MOTDColorParser.parseColor(MOTDConfig.INFO_COLOR.get());
        parts.add(MOTDFormatter.colorize(closeText, infoColor));
    }

    /**
     * Add next open time message.
     */
    private static void addNextOpen(List<Component> parts, ScheduleFormatter.FormattedSchedule nextOpen) {
        String openText = Messages.get(MessageKeys.MOTD_NEXT_OPEN)
                .replace("%openday%", nextOpen.day)
                .replace("%opentime%", nextOpen.time);
        ChatFormatting infoColor = MOTDColorParser.parseColor(MOTDConfig.INFO_COLOR.get());
        parts.add(MOTDFormatter.colorize(openText, infoColor));
    }

    /**
     * Combine component parts with separator and optional newline.
     */
    private static Component combineParts(List<Component> parts) {
        // The separator goes only between parts, never before the first or after the last.
        String separator = MOTDConfig.SEPARATOR.get();
        boolean useSecondLine = MOTDConfig.SHOW_ON_SECOND_LINE.get();

        MutableComponent result = Component.m_237119_();

        if (useSecondLine) {
            // A leading newline leaves the first MOTD line empty and puts all parts on the second.
            result.m_7220_(Component.m_237113_("\n"));
        }

        for (int i = 0; i < parts.size(); i++) {
            result.m_7220_(parts.get(i));
            if (i < parts.size() - 1) {
                result.m_7220_(Component.m_237113_(separator));
            }
        }

        return result;
    }
}
