package com.jallevo.playhours.core;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Objects;

/**
 * Immutable: both ends are required non-null and never change after construction.
 */
public final class TimeRange {
    /**
     * The English locale is fixed so that parse and toString round-trip (for example "09:00
     * AM-05:30 PM") whatever the JVM default locale is.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private final LocalTime start;
    private final LocalTime end;

    /**
     * Throws NullPointerException naming the missing end. build() on a builder with an unset field
     * therefore throws too.
     */
    public TimeRange(LocalTime start, LocalTime end) {
        this.start = Objects.requireNonNull(start, "start");
        this.end = Objects.requireNonNull(end, "end");
    }

    // Builder
    public static TimeRangeBuilder builder() { return new TimeRangeBuilder(); }

    public static final class TimeRangeBuilder {
        private LocalTime start;
        private LocalTime end;

        private TimeRangeBuilder() {}

        public TimeRangeBuilder start(LocalTime start) {
            this.start = start;
            return this;
        }

        public TimeRangeBuilder end(LocalTime end) {
            this.end = end;
            return this;
        }

        public TimeRange build() {
            return new TimeRange(start, end);
        }
    }

    // Getters
    public LocalTime getStart() { return start; }
    public LocalTime getEnd() { return end; }

    /**
     * Equal start and end is not treated as overnight. Such a range contains only that exact time.
     */
    public boolean spansMidnight() { return end.isBefore(start); }

    /**
     * Both ends are inclusive. For 10:00 PM-02:00 AM, 11 PM and 1 AM match but noon does not.
     */
    public boolean contains(LocalTime time) {
        if (!spansMidnight()) {
            return !time.isBefore(start) && !time.isAfter(end);
        }
        // spans midnight
        return !time.isBefore(start) || !time.isAfter(end);
    }

    /**
     * Anything that cannot be parsed becomes IllegalArgumentException. A null value fails on trim
     * before that.
     */
    public static TimeRange parse(String value) {
        // Splitting on "-" rejects values with extra hyphens. Each part is trimmed, so "09:00 AM -
        // 05:00 PM" is accepted.
        String[] parts = value.trim().split("-");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid time range: " + value);
        }
        try {
            LocalTime s = LocalTime.parse(parts[0].trim(), FORMAT);
            LocalTime e = LocalTime.parse(parts[1].trim(), FORMAT);
            return new TimeRange(s, e);
        } catch (DateTimeParseException ex) {
            throw new IllegalArgumentException(
                "Invalid time format in range: " + value + " (expected format: hh:mm AM-hh:mm PM)", ex);
        }
    }

    @Override public String toString() {
        return start.format(FORMAT) + "-" + end.format(FORMAT);
    }

    /**
     * Format a LocalTime as an English 12-hour string (hh:mm AM/PM).
     */
    public static String formatTime(LocalTime time) {
        return time.format(FORMAT);
    }

    /**
     * Format a LocalTime for the given locale.
     * Uses 24-hour format for French, 12-hour format for others.
     */
    public static String formatTime(LocalTime time, Locale locale) {
        // A null locale falls back to the English 12-hour form.
        if (locale == null) {
            locale = Locale.ENGLISH;
        }

        // French uses 24-hour format, English uses 12-hour format
        String pattern = locale.getLanguage().equals("fr") ? "HH:mm" : "hh:mm a";
        // Built per call because both the pattern and the locale vary. For "fr", 22:00 gives
        // "22:00"; otherwise it gives "10:00 PM" with the locale's AM/PM text.
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern(pattern, locale);
        return time.format(fmt);
    }

    /**
     * Check if this TimeRange is valid (start and end times are set).
     * A valid TimeRange has both start and end times defined.
     */
    public boolean isValid() {
        return start != null && end != null;
    }

    /**
     * Get the duration of this time range.
     * For ranges spanning midnight, accounts for the overnight portion.
     */
    public Duration getDuration() {
        if (!spansMidnight()) {
            // Same day range
            return Duration.between(start, end);
        } else {
            // Spans midnight, e.g., 22:00 to 02:00 = 4 hours
            Duration toMidnight = Duration.between(start, LocalTime.MIDNIGHT).plusDays(1);
            Duration fromMidnight = Duration.between(LocalTime.MIDNIGHT, end);
            return toMidnight.plus(fromMidnight);
        }
    }

    /**
     * Check if this time range overlaps with another time range.
     * Handles overnight ranges correctly.
     *
     * @param other The other time range to check against
     * @return true if the ranges overlap, false otherwise
     */
    public boolean overlaps(TimeRange other) {
        // A null range never overlaps; no exception is thrown.
        if (other == null) return false;

        // Simple case: neither spans midnight
        if (!this.spansMidnight() && !other.spansMidnight()) {
            // Inclusive ends mean ranges that only touch count as overlapping, e.g. 9:00-12:00 and
            // 12:00-15:00.
            return !(this.start.isAfter(other.end) || this.end.isBefore(other.start));
        }

        // Both span midnight - they always overlap
        if (this.spansMidnight() && other.spansMidnight()) {
            // Two overnight ranges both contain midnight, so they share at least that instant.
            return true;
        }

        // One spans midnight, the other doesn't
        if (this.spansMidnight() && !other.spansMidnight()) {
            // Checks the day range against the overnight one in both directions, so containment
            // either way is caught. Touching ends count here too.
            return other.contains(this.start) || other.contains(this.end) ||
                   (this.contains(other.start) && this.contains(other.end));
        } else {
            return this.contains(other.start) || this.contains(other.end) ||
                   (other.contains(this.start) && other.contains(this.end));
        }
    }
}
