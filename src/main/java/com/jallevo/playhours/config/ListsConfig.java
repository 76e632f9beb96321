/*
 * Defines the "lists" section, which holds an enable flag and a name list for a whitelist and for
 * a blacklist. Both flags are off and both lists are empty by default.
 */
package com.jallevo.playhours.config;

import java.util.ArrayList;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ListsConfig {
    private ListsConfig() {}

    // Whether to allow by whitelist regardless of schedule
    public static ForgeConfigSpec.BooleanValue WHITELIST_ENABLED;

    // Lowercase player names to always allow (unless FORCE_CLOSED)
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> WHITELIST;

    // Whether to always deny if in blacklist
    public static ForgeConfigSpec.BooleanValue BLACKLIST_ENABLED;

    // Lowercase player names to always deny regardless of schedule
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> BLACKLIST;

    static void init(ForgeConfigSpec.Builder builder) {
        builder.push("lists");

        WHITELIST_ENABLED = builder
                .comment(
                        "If true, names in 'whitelist' are always allowed (unless FORCE_CLOSED).",
                        "Names are matched case-insensitively."
                )
                .define("whitelist_enabled", false);

        // Only String elements are required, and names are neither lowercased nor checked here, so
        // "Steve" is stored with its capital letter.
        WHITELIST = builder
                .comment("Lowercase player names to always allow when whitelist_enabled=true.")
                .defineListAllowEmpty("whitelist", new ArrayList<>(), o -> o instanceof String);

        // The spec comment says the exempt permission still admits a blacklisted name, but that
        // rule is not applied in this class.
        BLACKLIST_ENABLED = builder
                .comment(
                        "If true, names in 'blacklist' are always denied (even if schedule is open).",
                        "Exempt permission still allows."
                )
                .define("blacklist_enabled", false);

        // The same rule as for the whitelist applies: any String passes and an empty list is
        // valid.
        BLACKLIST = builder
                .comment("Lowercase player names to always deny when blacklist_enabled=true.")
                .defineListAllowEmpty("blacklist", new ArrayList<>(), o -> o instanceof String);

        // pop closes lists, which keeps later sections at the top level.
        builder.pop();
    }
}
