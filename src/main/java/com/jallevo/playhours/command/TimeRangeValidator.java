package com.jallevo.playhours.command;

import java.util.ArrayList;
import java.util.List;

/** Command-side helpers; range validation delegates to the core TimeRangeValidator. */
public final class TimeRangeValidator {

    private TimeRangeValidator() {}

    public static void validateRange(String range) {
        // Fully qualified because this class shares the core validator's simple name.
        com.jallevo.playhours.core.TimeRangeValidator.validateRange(range);
    }

    /** Parses a space-separated list of minute values, skipping blank entries. */
    public static List<Integer> parseMinutesList(String input) {
        // Splits on single spaces. Runs of spaces give empty tokens, which are skipped, and empty
        // input gives an empty list.
        List<Integer> list = new ArrayList<>();
        for (String s : input.split(" ")) {
            if (!s.isBlank()) {
                list.add(Integer.parseInt(s.trim()));
            }
        }
        return list;
    }
}
