/*
 * Declares the server config's messages section. init registers sixteen string entries on the
 * Forge builder under the messages path, each defaulting to an empty string, and stores each
 * handle in a public static field. The fields stay null until init has run from ServerConfig's
 * static initializer, so they may only be read after that class is loaded. Current values come
 * from get() once the config file is loaded. The placeholder names appear only in the file
 * comments; nothing here substitutes them.
 */
package com.jallevo.playhours.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class MessagesConfig {
    private MessagesConfig() {
    }

    /**
     * Non-final because they are assigned in init rather than at declaration; each handle reads
     * the live value of one key.
     */
    public static ForgeConfigSpec.ConfigValue<String> ACCESS_DENIED;
    public static ForgeConfigSpec.ConfigValue<String> THRESHOLD_DENIED;
    public static ForgeConfigSpec.ConfigValue<String> WARN;
    public static ForgeConfigSpec.ConfigValue<String> KICK;
    public static ForgeConfigSpec.ConfigValue<String> FORCE_OPEN;
    public static ForgeConfigSpec.ConfigValue<String> FORCE_CLOSED;
    public static ForgeConfigSpec.ConfigValue<String> STATUS_LINE;
    public static ForgeConfigSpec.ConfigValue<String> STATUS_OPEN;
    public static ForgeConfigSpec.ConfigValue<String> STATUS_CLOSED;
    public static ForgeConfigSpec.ConfigValue<String> COUNTDOWN;
    public static ForgeConfigSpec.ConfigValue<String> CONFIG_NOT_READY;
    public static ForgeConfigSpec.ConfigValue<String> UNEXPECTED_ERROR;
    public static ForgeConfigSpec.ConfigValue<String> CONFIG_RELOADED;
    public static ForgeConfigSpec.ConfigValue<String> INVALID_TIME_RANGE;
    public static ForgeConfigSpec.ConfigValue<String> FAILED_CLEAR_DEFAULT_PERIODS;
    public static ForgeConfigSpec.ConfigValue<String> SETTINGS_UPDATED;

    /**
     * Must run on the builder that is later built into the spec, and before any handle is read.
     */
    static void init(ForgeConfigSpec.Builder b) {
        // push opens the messages section, so each define below gets the key messages.<name> in
        // the file. Without the matching pop at the end, MOTDConfig's entries, registered next,
        // would land inside this section.
        b.push("messages");
        // Each entry is a plain string with an empty default; comment() attaches the given lines
        // as the file comment above the key.
        ACCESS_DENIED = b
                .comment("Custom text for access denied on login (server closed).",
                        "Placeholders: %openday%, %opentime%.")
                .define("access_denied", "");
        THRESHOLD_DENIED = b
                .comment("Custom text when deny_login_during_threshold denies new logins.",
                        "Placeholders: %openday%, %opentime%.")
                .define("threshold_denied", "");
        WARN = b
                .comment("Broadcast warning format when approaching close.",
                        "Placeholders: %minutes%, %s% (plural suffix), %closetime%.")
                .define("warn", "");
        KICK = b
                .comment("Kick message at close time.",
                        "Placeholders: %openday%, %opentime%.")
                .define("kick", "");
        FORCE_OPEN = b.comment("Notification when force mode is set to FORCE_OPEN.")
                .define("force_open", "");
        FORCE_CLOSED = b.comment("Notification when force mode is set to FORCE_CLOSED.")
                .define("force_closed", "");
        STATUS_LINE = b
                .comment("Text used by /hours status.",
                        "Placeholders: %mode%, %isopen%, %closetime%, %openday%, %opentime%.")
                .define("status_line", "");
        STATUS_OPEN = b
                .comment("Text displayed when server is open.",
                        "Used in status messages. No placeholders.")
                .define("status_open", "");
        STATUS_CLOSED = b
                .comment("Text displayed when server is closed.",
                        "Used in status messages. No placeholders.")
                .define("status_closed", "");
        COUNTDOWN = b
                .comment("Countdown message sent every second before closing.",
                        "Placeholders: %seconds%")
                .define("countdown", "");
        CONFIG_NOT_READY = b
                .comment("Error message when config is not ready.",
                        "No placeholders.")
                .define("config_not_ready", "");
        UNEXPECTED_ERROR = b
                .comment("Generic error message for unexpected errors.",
                        "No placeholders.")
                .define("unexpected_error", "");
        CONFIG_RELOADED = b
                .comment("Success message when config is reloaded.",
                        "No placeholders.")
                .define("config_reloaded", "");
        INVALID_TIME_RANGE = b
                .comment("Error message for invalid time range format.",
                        "No placeholders.")
                .define("invalid_time_range", "");
        FAILED_CLEAR_DEFAULT_PERIODS = b
                .comment("Error message when clearing default periods fails.",
                        "No placeholders.")
                .define("failed_clear_default_periods", "");
        SETTINGS_UPDATED = b
                .comment("Success message when settings are updated.",
                        "No placeholders.")
                .define("settings_updated", "");
        b.pop();
    }
}
