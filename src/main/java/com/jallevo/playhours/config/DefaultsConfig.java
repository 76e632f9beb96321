/*
 * Defines the "defaults" section with a single list of opening ranges, which the spec comment says
 * applies to any day that has no override of its own.
 */
package com.jallevo.playhours.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class DefaultsConfig {
    private DefaultsConfig() {}

    // Default daily open periods (e.g. ["10:00 AM-12:00 PM","02:00 PM-10:00 PM"])
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> PERIODS;

    static void init(ForgeConfigSpec.Builder builder) {
        builder.push("defaults");

        // The default is one range, 09:00 AM to 06:00 PM. An empty list is also valid, and only a
        // non-String element fails the check.
        PERIODS = builder
                .comment(
                        "Default daily opening periods used for any day without a specific override.",
                        "Format: 12-hour time ranges 'hh:mm AM-hh:mm PM'.",
                        "Examples: '09:00 AM-12:00 PM', '10:00 PM-02:00 AM' (spans midnight).",
                        "Provide zero or more ranges."
                )
                .defineListAllowEmpty("periods", java.util.List.of("09:00 AM-06:00 PM"),
                        o -> o instanceof String);

        builder.pop();
    }
}
