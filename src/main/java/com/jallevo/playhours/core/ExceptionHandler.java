/*
 * Decides whether a moment falls on a configured open or closed date exception. An entry is either
 * a bare yyyy-MM-dd date, which matches the whole day, or a date, a space and a TimeRange text,
 * which matches only the times that range contains. updateExceptions swaps in immutable copies of
 * both lists, and the two query methods read whichever lists are current.
 */
package com.jallevo.playhours.core;

import com.jallevo.playhours.PlayHoursMod;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

/**
 * Handles date-based exceptions (open/closed dates, date-time ranges).
 */
public final class ExceptionHandler {
    private ExceptionHandler() {
    }

    public static ExceptionHandler create() {
        return new ExceptionHandler();
    }

    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Volatile and replaced wholesale, so a reader sees either the old or the new list, never a
     * mix. Both start empty, so nothing matches before the first update.
     */
    private volatile List<String> openExceptions = List.of();
    private volatile List<String> closedExceptions = List.of();

    public void updateExceptions(List<String> openExceptions, List<String> closedExceptions) {
        this.openExceptions = List.copyOf(Objects.requireNonNull(openExceptions, "openExceptions"));
        this.closedExceptions = List.copyOf(Objects.requireNonNull(closedExceptions, "closedExceptions"));
    }

    public boolean isClosedException(ZonedDateTime dt) {
        String date = dt.format(DATE_FORMAT);
        // Date-only format
        if (closedExceptions.stream().anyMatch(s -> s.trim().equals(date))) {
            return true;
        }
        // Date-time range format
        for (String item : closedExceptions) {
            // Only the first space splits the entry. The date part is compared untrimmed against
            // dt's date. An unparseable range is logged at debug and skipped rather than failing
            // the whole check.
            if (item.contains(" ")) {
                String[] parts = item.split(" ", 2);
                if (!parts[0].equals(date)) continue;
                try {
                    TimeRange range = TimeRange.parse(parts[1]);
                    if (range.contains(dt.toLocalTime())) {
                        return true;
                    }
                } catch (Exception e) {
                    PlayHoursMod.LOGGER.debug("Failed to parse closed exception '{}': {}", item, e.getMessage());
                }
            }
        }
        return false;
    }

    public boolean isOpenException(ZonedDateTime dt) {
        String date = dt.format(DATE_FORMAT);
        // One pass does both of the checks that isClosedException does in two loops.
        for (String item : openExceptions) {
            if (item.trim().equals(date)) {
                return true;
            }
            if (item.contains(" ")) {
                String[] parts = item.split(" ", 2);
                if (!parts[0].equals(date)) continue;
                try {
                    TimeRange range = TimeRange.parse(parts[1]);
                    if (range.contains(dt.toLocalTime())) {
                        return true;
                    }
                } catch (Exception e) {
                    PlayHoursMod.LOGGER.debug("Failed to parse open exception '{}': {}", item, e.getMessage());
                }
            }
        }
        return false;
    }
}
