/*
 * Holds the string keys that Messages uses to look up text, first in config overrides, then in the
 * locale bundle, then in the English defaults built by LocaleLoader. A key needs a matching entry
 * in a lang JSON for a translation to apply.
 */
package com.jallevo.playhours.text;

/**
 * Constants for message translation keys.
 * Centralizes all message keys to avoid hardcoded strings.
 */
public final class MessageKeys {
    private MessageKeys() {}

    // Core messages
    public static final String ACCESS_DENIED = "msg.access_denied";
    public static final String THRESHOLD_DENIED = "msg.threshold_denied";
    public static final String WARN = "msg.warn";
    public static final String KICK = "msg.kick";

    // Admin messages
    public static final String FORCE_OPEN = "msg.force_open";
    public static final String FORCE_CLOSED = "msg.force_closed";
    /**
     * The status line embeds the STATUS_OPEN or STATUS_CLOSED text through its %isopen% token.
     */
    public static final String STATUS_LINE = "msg.status_line";
    public static final String STATUS_OPEN = "msg.status_open";
    public static final String STATUS_CLOSED = "msg.status_closed";
    /**
     * Its text takes a %seconds% token, filled by Messages.countdown.
     */
    public static final String COUNTDOWN = "msg.countdown";
    public static final String CONFIG_NOT_READY = "msg.config_not_ready";
    public static final String UNEXPECTED_ERROR = "msg.unexpected_error";

    // Config messages
    public static final String CONFIG_RELOADED = "msg.config_reloaded";
    public static final String INVALID_TIME_RANGE = "msg.invalid_time_range";
    public static final String FAILED_CLEAR_DEFAULT_PERIODS = "msg.failed_clear_default_periods";
    public static final String SETTINGS_UPDATED = "msg.settings_updated";

    // MOTD messages
    public static final String MOTD_STATUS_OPEN = "msg.motd_status_open";
    /**
     * None of the MOTD keys has an English default in LocaleLoader, so unless the active bundle
     * defines one, a lookup returns the key string itself.
     */
    public static final String MOTD_STATUS_CLOSED = "msg.motd_status_closed";
    public static final String MOTD_NEXT_OPEN = "msg.motd_next_open";
    public static final String MOTD_NEXT_CLOSE = "msg.motd_next_close";
    public static final String MOTD_COUNTDOWN = "msg.motd_countdown";
    public static final String MOTD_FORCE_OPEN = "msg.motd_force_open";
    public static final String MOTD_FORCE_CLOSED = "msg.motd_force_closed";

    // Mode names
    public static final String MODE_NORMAL = "msg.mode_normal";
    /**
     * The mode keys are not read from MessagesConfig in reloadFromConfig, so only the bundle or
     * the English defaults supply their text.
     */
    public static final String MODE_FORCE_OPEN = "msg.mode_force_open";
    public static final String MODE_FORCE_CLOSED = "msg.mode_force_closed";

    // Boolean display
    public static final String YES = "msg.yes";
    /**
     * The same holds for yes, no and the day-time separator.
     */
    public static final String NO = "msg.no";

    // Formatting
    public static final String DAY_TIME_SEPARATOR = "msg.day_time_separator";
}
