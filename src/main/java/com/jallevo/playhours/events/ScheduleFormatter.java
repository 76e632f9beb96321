/*
 * Turns schedule times from ScheduleService into display strings: weekday names and clock times
 * rendered in the locale that Messages currently reports. formatNextOpen and formatNextClose each
 * map an Optional time to text, with a placeholder when it is empty. getScheduleInfo combines both
 * with the open flag into one FormattedSchedule for a single instant.
 */
package com.jallevo.playhours.events;

import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.core.TimeRange;
import com.jallevo.playhours.text.Messages;

import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.Optional;

/**
 * Utility for formatting schedule information for display in MOTD and other
 * places.
 */
public final class ScheduleFormatter {
    private ScheduleFormatter() {
    }

    /**
     * Format next open schedule information.
     */
    public static FormattedSchedule formatNextOpen(Optional<ZonedDateTime> nextOpen) {
        // An empty Optional gives "?" for both day and time. A present Monday 18:30 gives the full
        // weekday name, "Monday" under an English locale.
        String day = nextOpen.map(dt -> dt.getDayOfWeek()
                .getDisplayName(TextStyle.FULL, Messages.getJavaLocale())).orElse("?");
        String time = nextOpen.map(dt -> TimeRange.formatTime(dt.toLocalTime(),
                Messages.getJavaLocale())).orElse("?");
        return new FormattedSchedule(day, time);
    }

    /**
     * Format next close time.
     */
    public static String formatNextClose(Optional<ZonedDateTime> nextClose) {
        // Unlike the next-open fields, an empty Optional here becomes "-".
        return nextClose.map(z -> TimeRange.formatTime(z.toLocalTime(),
                Messages.getJavaLocale())).orElse("-");
    }

    /**
     * Get complete formatted schedule information for MOTD display.
     */
    public static FormattedSchedule getScheduleInfo(ScheduleService scheduleService, ZonedDateTime now) {
        // All three queries take the same now, so the flag and both times describe one instant.
        boolean open = scheduleService.isOpen(now);
        String nextClose = formatNextClose(scheduleService.nextClose(now));
        FormattedSchedule nextOpen = formatNextOpen(scheduleService.nextOpen(now));
        return new FormattedSchedule(open, nextClose, nextOpen.day, nextOpen.time);
    }

    /**
     * Container for formatted schedule information.
     */
    public static final class FormattedSchedule {
        public final String day;
        public final String time;
        public final boolean isOpen;
        public final String nextClose;

        /**
         * Used for next-open results, where isOpen is fixed to false and nextClose to null; these
         * two fields say nothing on such an instance.
         */
        public FormattedSchedule(String day, String time) {
            this.day = day;
            this.time = time;
            this.isOpen = false;
            this.nextClose = null;
        }

        public FormattedSchedule(boolean isOpen, String nextClose, String day, String time) {
            this.isOpen = isOpen;
            this.nextClose = nextClose;
            this.day = day;
            this.time = time;
        }
    }
}
