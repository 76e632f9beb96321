/*
 * Defines the "exceptions" section with two string lists, forced-open and forced-closed entries,
 * both empty by default. Nothing in this class tells a bare date apart from a date with a time
 * window.
 */
package com.jallevo.playhours.config;

import java.util.ArrayList;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ExceptionsConfig {
    private ExceptionsConfig() {}

    // Forced OPEN dates ("YYYY-MM-DD" or "YYYY-MM-DD hh:mm AM-hh:mm PM")
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> OPEN_DATES;

    // Forced CLOSED dates ("YYYY-MM-DD" or "YYYY-MM-DD hh:mm AM-hh:mm PM")
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> CLOSED_DATES;

    static void init(ForgeConfigSpec.Builder builder) {
        builder.push("exceptions");
        // The element check only requires a String, so both accepted formats pass validation, and
        // so does any malformed text.
        OPEN_DATES = builder
                .comment(
                        "Force OPEN overrides.",
                        "Two accepted formats:",
                        "- Full day: 'YYYY-MM-DD' (opens for the entire day)",
                        "- Window:   'YYYY-MM-DD hh:mm AM-hh:mm PM' (opens only for that range).",
                        "Examples: '2025-12-25', '2025-12-31 07:00 PM-11:30 PM'."
                )
                .defineListAllowEmpty("open_dates", new ArrayList<>(), o -> o instanceof String);

        // The priority of closed entries over the normal schedule is stated only in this comment
        // text; nothing in this class enforces it.
        CLOSED_DATES = builder
                .comment(
                        "Force CLOSED overrides (take priority over normal schedule).",
                        "Two accepted formats:",
                        "- Full day: 'YYYY-MM-DD'",
                        "- Window:   'YYYY-MM-DD hh:mm AM-hh:mm PM'."
                )
                .defineListAllowEmpty("closed_dates", new ArrayList<>(), o -> o instanceof String);
        builder.pop();
    }
}
