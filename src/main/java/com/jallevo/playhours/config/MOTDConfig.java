/*
 * Defines the "motd" section that shapes the server-list text. It covers which status parts appear
 * and on which line, the separator and colours, a custom format or custom lines with %placeholder%
 * tokens, the countdown threshold, the refresh delay and template rotation. Every field is
 * assigned once in init, so all of them stay null until init runs on the builder. Integer settings
 * are range-checked, list elements must be Strings, and the other strings, colour names included,
 * accept any text.
 */
package com.jallevo.playhours.config;

import java.util.Arrays;

import net.minecraftforge.common.ForgeConfigSpec;

public final class MOTDConfig {
    private MOTDConfig() {}

    // Show server status in MOTD
    public static ForgeConfigSpec.BooleanValue SHOW_STATUS;

    // Show next opening time in MOTD
    public static ForgeConfigSpec.BooleanValue SHOW_NEXT_OPEN;

    // Show next closing time in MOTD
    public static ForgeConfigSpec.BooleanValue SHOW_NEXT_CLOSE;

    // Show schedule summary in MOTD
    public static ForgeConfigSpec.BooleanValue SHOW_SCHEDULE_TIMES;

    // Show information on second line instead of first
    public static ForgeConfigSpec.BooleanValue SHOW_ON_SECOND_LINE;

    // Separator between MOTD parts
    public static ForgeConfigSpec.ConfigValue<String> SEPARATOR;

    // Custom MOTD format (advanced users)
    public static ForgeConfigSpec.ConfigValue<String> CUSTOM_FORMAT;

    // Use color codes in MOTD
    public static ForgeConfigSpec.BooleanValue USE_COLORS;

    // Color for "open" status (color name or § code)
    public static ForgeConfigSpec.ConfigValue<String> OPEN_COLOR;

    // Color for "closed" status
    public static ForgeConfigSpec.ConfigValue<String> CLOSED_COLOR;

    // Color for informational text
    public static ForgeConfigSpec.ConfigValue<String> INFO_COLOR;

    // Show force mode in MOTD (e.g., "FORCE OPEN" or "FORCE CLOSED")
    public static ForgeConfigSpec.BooleanValue SHOW_FORCE_MODE;

    // Show countdown timer when closing soon
    public static ForgeConfigSpec.BooleanValue SHOW_COUNTDOWN;

    // Minutes before close to start showing countdown
    public static ForgeConfigSpec.IntValue COUNTDOWN_THRESHOLD_MINUTES;

    // Custom static MOTD lines (advanced users can add permanent text)
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> CUSTOM_LINES;

    // Update delay in seconds for MOTD refresh
    public static ForgeConfigSpec.IntValue UPDATE_DELAY_SECONDS;

    // Enable MOTD rotation (cycle through multiple MOTDs)
    public static ForgeConfigSpec.BooleanValue ROTATION_ENABLED;

    // Seconds between MOTD rotations
    public static ForgeConfigSpec.IntValue ROTATION_INTERVAL_SECONDS;

    // List of MOTD templates to rotate through (each entry is one MOTD)
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> ROTATION_TEMPLATES;

    /**
     * All keys sit between push("motd") and pop(), so they are written to a motd table in the
     * file.
     */
    static void init(ForgeConfigSpec.Builder builder) {
        builder.push("motd");

        builder.comment(
                "MOTD (Message of the Day) settings for server list display.",
                "Configure what schedule information appears when players view your server in the multiplayer list."
        );

        // show_status, show_next_open and show_next_close all default to true. Per their comments,
        // the next-open part is meant for the closed state and the next-close part for the open
        // state.
        SHOW_STATUS = builder
                .comment(
                        "Show server open/closed status in MOTD.",
                        "Displays whether the server is currently open or closed."
                )
                .define("show_status", true);

        SHOW_NEXT_OPEN = builder
                .comment(
                        "Show next opening time when server is closed.",
                        "Displays the day and time when the server will next open."
                )
                .define("show_next_open", true);

        SHOW_NEXT_CLOSE = builder
                .comment(
                        "Show next closing time when server is open.",
                        "Displays the time when the server will close."
                )
                .define("show_next_close", true);

        // This is the only show_* flag that is off by default.
        SHOW_SCHEDULE_TIMES = builder
                .comment(
                        "Show detailed schedule times.",
                        "Displays a summary of server operating hours."
                )
                .define("show_schedule_times", false);

        // The default true puts the schedule text on the second line, while false appends it to
        // the first line, which shares the roughly 59-character limit that the comments mention.
        SHOW_ON_SECOND_LINE = builder
                .comment(
                        "Place schedule information on the second MOTD line.",
                        "If false, information is appended to the first line.",
                        "Note: The second line may be limited in character count."
                )
                .define("show_on_second_line", true);

        // The default " | " has a space on each side, so if two parts such as "Open" and "Closes"
        // are joined with it, they read "Open | Closes".
        SEPARATOR = builder
                .comment(
                        "Separator between MOTD elements.",
                        "Used to separate different pieces of information."
                )
                .define("separator", " | ");

        CUSTOM_FORMAT = builder
                .comment(
                        "Custom MOTD format string (leave blank to use default).",
                        "Placeholders: %status%, %nextopen%, %nextclose%, %openday%, %opentime%, %closetime%",
                        "Example: 'Status: %status% - Next open: %openday% at %opentime%'",
                        "If blank, the mod will auto-generate MOTD based on other settings.",
                        "NOTE: Minecraft MOTD limit is 2 lines × ~59 chars per line. Longer text will be truncated."
                )
                .define("custom_format", "");

        USE_COLORS = builder
                .comment(
                        "Enable colored MOTD messages.",
                        "Uses Minecraft color codes for status messages."
                )
                .define("use_colors", true);

        // The colour values have no validator, so a name such as green and a section-sign code
        // such as §a are both stored as typed, and a misspelt name is not rejected here.
        OPEN_COLOR = builder
                .comment(
                        "Color code for 'open' status (Minecraft format codes).",
                        "Examples: green, dark_green, aqua. Or use § codes like §a.",
                        "See: https://minecraft.fandom.com/wiki/Formatting_codes"
                )
                .define("open_color", "green");

        CLOSED_COLOR = builder
                .comment(
                        "Color code for 'closed' status.",
                        "Examples: red, dark_red, gold."
                )
                .define("closed_color", "red");

        INFO_COLOR = builder
                .comment(
                        "Color code for informational text.",
                        "Examples: gray, yellow, white."
                )
                .define("info_color", "gray");

        // Defaults to true; per its comment, it shows whether force_mode is FORCE_OPEN or
        // FORCE_CLOSED.
        SHOW_FORCE_MODE = builder
                .comment(
                        "Show force mode status (FORCE_OPEN/FORCE_CLOSED) in MOTD.",
                        "Useful for admins to see at a glance if schedule is overridden."
                )
                .define("show_force_mode", true);

        // This flag turns the countdown display on, and countdown_threshold_minutes below sets how
        // early the countdown starts.
        SHOW_COUNTDOWN = builder
                .comment(
                        "Show countdown timer when server is closing soon.",
                        "Displays time remaining until close."
                )
                .define("show_countdown", true);

        // The range is 0..1440 with a default of 30, and the comment treats 0 as off. This value
        // counts minutes and is separate from the general countdown_seconds value, which counts
        // seconds.
        COUNTDOWN_THRESHOLD_MINUTES = builder
                .comment(
                        "Minutes before close to start showing countdown in MOTD.",
                        "Range: 0-1440 minutes. Set to 0 to disable.",
                        "Example: 30 = show 'Closing in 30 minutes' when close is within 30 min."
                )
                .defineInRange("countdown_threshold_minutes", 30, 0, 1440);

        // The default Arrays.asList() is an empty list and each element must be a String. The
        // comment notes that Minecraft shows at most two lines of about 59 characters each.
        CUSTOM_LINES = builder
                .comment(
                        "Custom static text lines to add to MOTD (advanced).",
                        "Each entry is a separate line. Leave empty for automatic formatting.",
                        "Supports placeholders: %status%, %nextopen%, %nextclose%, %openday%, %opentime%, %closetime%",
                        "Example: ['Welcome!', 'Status: %status%', 'Next open: %openday%']",
                        "MINECRAFT LIMITS: Maximum 2 lines displayed. Each line ~59 characters max.",
                        "Longer lines will be truncated by Minecraft."
                )
                .defineList("custom_lines", Arrays.asList(), o -> o instanceof String);

        // The range is 1..600 with a default of 60; the lower bound of 1 rules out a zero delay.
        UPDATE_DELAY_SECONDS = builder
                .comment(
                        "Delay in seconds between MOTD updates.",
                        "Lower values update more frequently but use more server resources.",
                        "Higher values update less frequently but may show stale information.",
                        "Range: 1-600 seconds. Recommended: 30-60 seconds."
                )
                .defineInRange("update_delay_seconds", 60, 1, 600);

        // Off by default; per the comment, leaving rotation_templates empty also disables
        // rotation.
        ROTATION_ENABLED = builder
                .comment(
                        "Enable MOTD rotation to cycle through multiple MOTDs.",
                        "When enabled, the MOTD will switch between different templates at regular intervals.",
                        "Each template should contain 1-2 lines (max ~59 chars per line)."
                )
                .define("rotation_enabled", false);

        // The range is 1..3600 with a default of 15, so the interval runs from one second up to
        // one hour.
        ROTATION_INTERVAL_SECONDS = builder
                .comment(
                        "Seconds between MOTD rotations.",
                        "Each rotation_interval_seconds, the MOTD will switch to the next template.",
                        "Range: 1-3600 seconds. Recommended: 10-30 seconds for variety."
                )
                .defineInRange("rotation_interval_seconds", 15, 1, 3600);

        // Each String element is one whole MOTD, and per the comment its two lines are separated
        // by \n inside the value. The Java source spells that "\\n" so that the comment text shows
        // a backslash followed by n.
        ROTATION_TEMPLATES = builder
                .comment(
                        "List of MOTD templates to rotate through.",
                        "Each entry is a complete MOTD (1-2 lines, separate with \\n).",
                        "Supports placeholders: %status%, %nextopen%, %nextclose%, %openday%, %opentime%, %closetime%",
                        "Example: ['Status: %status%', 'Closes: %closetime%\\nNext: %nextopen%']",
                        "Leave empty or set rotation_enabled=false to disable rotation.",
                        "MINECRAFT LIMITS: Maximum 2 lines per template, ~59 characters per line."
                )
                .defineList("rotation_templates", Arrays.asList(), o -> o instanceof String);

        // pop closes motd; without it, any keys defined later on this builder would land under
        // motd.
        builder.pop();
    }
}
