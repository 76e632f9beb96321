/*
 * Defines the "general" section: timezone, force mode, the closing threshold and its login rule,
 * exemption switches, warning and countdown timing, the message locale and the MOTD switch. Every
 * field is assigned in init, so all of them stay null until init has run on the builder. The
 * integer settings and the warning list carry range checks, while the plain string settings accept
 * any text.
 */
package com.jallevo.playhours.config;

import java.util.Arrays;

import net.minecraftforge.common.ForgeConfigSpec;

public final class GeneralConfig {
    private GeneralConfig() {}

    // Timezone ID (e.g. Europe/Paris)
    public static ForgeConfigSpec.ConfigValue<String> TIMEZONE;

    // Overall operating mode: NORMAL, FORCE_OPEN, FORCE_CLOSED
    public static ForgeConfigSpec.ConfigValue<String> FORCE_MODE;

    // Minutes before a scheduled close to trigger "closing threshold" messaging
    public static ForgeConfigSpec.IntValue CLOSING_THRESHOLD_MINUTES;

    // If true, deny NEW logins inside the closing threshold window
    // (Existing players continue until actual close time.)
    public static ForgeConfigSpec.BooleanValue DENY_LOGIN_DURING_THRESHOLD;

    // If false, exempt players are NOT kicked even at close time.
    public static ForgeConfigSpec.BooleanValue KICK_EXEMPT;

    // Warning minute intervals before close, e.g. [15, 10, 5, 1]
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends Integer>> WARNING_MINUTES;

    // Countdown seconds before close to show countdown messages (0 = disabled)
    public static ForgeConfigSpec.IntValue COUNTDOWN_SECONDS;

    // If true, exempt players can connect even when server is closed
    // Exempt players: ops level 2+, playhours.exempt, playhours.admin
    public static ForgeConfigSpec.BooleanValue EXEMPT_BYPASS_SCHEDULE;

    // If true, exempt players can connect during closing threshold
    // Only applies when deny_login_during_threshold is true
    public static ForgeConfigSpec.BooleanValue EXEMPT_BYPASS_THRESHOLD;

    // Locale for messages (e.g., "en_us", "fr_fr")
    public static ForgeConfigSpec.ConfigValue<String> MESSAGE_LOCALE;

    // Enable MOTD modification for server list display
    public static ForgeConfigSpec.BooleanValue MOTD_ENABLED;

    /**
     * Every key is defined between push("general") and pop(), so the values are written under a
     * general table in the file.
     */
    static void init(ForgeConfigSpec.Builder builder) {
        builder.push("general");

        // A define with a plain String default adds no validator, so an invalid zone id is stored
        // unchanged; it is not rejected here.
        TIMEZONE = builder
                .comment(
                        "Server timezone used to evaluate schedules.",
                        "Must be a valid IANA ZoneId (examples: America/New_York, Europe/Paris, Asia/Tokyo).",
                        "All time ranges and exceptions are interpreted in this timezone."
                )
                .define("timezone", "Europe/Paris");

        // This is free text as well: no check limits it to NORMAL, FORCE_OPEN or FORCE_CLOSED, so
        // a misspelt mode is kept as written.
        FORCE_MODE = builder
                .comment(
                        "Operating mode override:",
                        "- NORMAL: obey schedule and exceptions",
                        "- FORCE_OPEN: always allow (blacklist still denies; exempt always allows)",
                        "- FORCE_CLOSED: always deny (exempt still allows unless you kick them at close)"
                )
                .define("force_mode", "NORMAL");

        // The default 0 is the low end of the 0..1440 range, and 1440 equals 24 × 60 minutes, a
        // whole day.
        CLOSING_THRESHOLD_MINUTES = builder
                .comment(
                        "Number of minutes before the next scheduled close considered the 'closing threshold'.",
                        "Used together with deny_login_during_threshold to optionally deny NEW logins during the threshold.",
                        "Range: 0..1440 minutes."
                )
                .defineInRange("closing_threshold_minutes", 0, 0, 1440);

        DENY_LOGIN_DURING_THRESHOLD = builder
                .comment(
                        "If true, NEW logins during the closing threshold are denied with the threshold message.",
                        "Existing players remain until the actual close time."
                )
                .define("deny_login_during_threshold", true);

        KICK_EXEMPT = builder
                .comment(
                        "If true, even exempt players are kicked at close time.",
                        "If false, exempt players are never kicked by the mod."
                )
                .define("kick_exempt", false);

        // The pattern-matching instanceof unboxes each element and keeps it only if it lies in
        // 0..1439. With [15, 10, 5, 1] every entry passes, while 1440 or -1 fails the check, and
        // an empty list is allowed.
        WARNING_MINUTES = builder
                .comment(
                        "Minutes-before-close at which a broadcast warning is sent.",
                        "Provide integers in minutes; example: [15, 10, 5, 1].",
                        "The list is processed every second; duplicates are ignored for a given minute."
                )
                .defineListAllowEmpty("warning_minutes", Arrays.asList(15, 10, 5, 1), o -> o instanceof Integer i && i >= 0 && i < 1440);

        // The range is 0..60 and the default is 5; per the comment, 0 turns the countdown off.
        COUNTDOWN_SECONDS = builder
                .comment(
                        "Number of seconds before closing to start countdown messages.",
                        "Set to 0 to disable countdown. Range: 0-60 seconds.",
                        "Example: 5 = sends 'Closing in 5s', 'Closing in 4s', etc."
                )
                .defineInRange("countdown_seconds", 5, 0, 60);

        EXEMPT_BYPASS_SCHEDULE = builder
                .comment(
                        "If true, exempt players can join even when server is closed.",
                        "Exempt players: ops level 2+, playhours.exempt, playhours.admin permissions."
                )
                .define("exempt_bypass_schedule", true);

        // Per its comment, this setting matters only when deny_login_during_threshold is true, but
        // the two are defined independently and nothing here links them.
        EXEMPT_BYPASS_THRESHOLD = builder
                .comment(
                        "If true, exempt players can join during closing threshold.",
                        "Only applies when deny_login_during_threshold is true."
                )
                .define("exempt_bypass_threshold", true);

        // There is no validator here either, so the spec accepts a blank string; the fallback to
        // en_us that the comment describes is left to the code that reads the value.
        MESSAGE_LOCALE = builder
                .comment(
                        "Locale (language) for messages (resource bundle name).",
                        "Examples: en_us, fr_fr. If blank or missing, defaults to en_us."
                )
                .define("message_locale", "en_us");

        // This is a single on/off switch; the detailed MOTD options live in their own motd
        // section.
        MOTD_ENABLED = builder
                .comment(
                        "Enable MOTD (Message of the Day) modification to show server schedule.",
                        "When enabled, server list will display opening/closing times dynamically."
                )
                .define("motd_enabled", true);

        // pop must match the push above; leaving it out would nest later sections inside general.
        builder.pop();
    }
}
