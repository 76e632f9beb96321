/*
 * Checks time-range strings without throwing: isValidFormat rejects null, blank or non-two-part
 * input, then relies on TimeRange.parse, and validateRange turns a false result into an
 * IllegalArgumentException.
 */
package com.jallevo.playhours.core;

public final class TimeRangeValidator {
    private TimeRangeValidator() {}

    public static boolean isValidFormat(String range) {
        if (range == null || range.trim().isEmpty()) return false;
        String[] parts = range.trim().split("-");
        if (parts.length != 2) return false;
        try {
            // Any exception from parse counts as invalid, so a failed time such as "25:00 AM-05:00
            // PM" returns false.
            TimeRange.parse(range);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void validateRange(String range) {
        if (!isValidFormat(range)) {
            throw new IllegalArgumentException("Invalid time range format: " + range);
        }
    }
}
