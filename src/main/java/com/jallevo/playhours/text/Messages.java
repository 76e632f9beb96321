/*
 * Resolves message keys to chat Components. reloadFromConfig must run to pick up config: it sets
 * the locale, which loads the JSON bundle, and collects non-blank per-key overrides. Each public
 * builder goes through fromKeyOrConfig, which picks the override, else the bundle entry, else the
 * English default, else the key itself. The tokens are then substituted by MessageFormatter.
 * getJavaLocale turns the same locale code into a java.util.Locale for date and time formatting
 * elsewhere.
 */
package com.jallevo.playhours.text;

import com.jallevo.playhours.config.GeneralConfig;
import com.jallevo.playhours.config.MessagesConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * Centralized, localizable message catalog.
 * <p>
 * Honors per-message overrides from {@link MessagesConfig} and locale bundles
 * loaded from {@link LocaleLoader}. Falls back to English defaults when a key
 * is missing.
 */
public final class Messages {
    private Messages() {}

    /**
     * The maps are replaced whole on reload, never changed in place, so a reader on another thread
     * sees either the old map or the new one.
     */
    private static volatile String currentLocale = "en_us";
    private static volatile Map<String, String> bundle = new HashMap<>();
    private static volatile Map<String, String> overrides = new HashMap<>(); // per-key overrides from config

    /** Reload overrides and bundle from current config values. */
    public static void reloadFromConfig() {
        // A null or blank config value falls back to en_us.
        String loc = GeneralConfig.MESSAGE_LOCALE.get();
        setLocale(loc == null || loc.isBlank() ? "en_us" : loc);

        // Only the sixteen keys below can be overridden from config; any other key always comes
        // from the bundle or defaults.
        Map<String, String> o = new HashMap<>();
        MessageFormatter.putIfNotBlank(o, MessageKeys.ACCESS_DENIED, MessagesConfig.ACCESS_DENIED.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.THRESHOLD_DENIED, MessagesConfig.THRESHOLD_DENIED.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.WARN, MessagesConfig.WARN.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.KICK, MessagesConfig.KICK.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.FORCE_OPEN, MessagesConfig.FORCE_OPEN.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.FORCE_CLOSED, MessagesConfig.FORCE_CLOSED.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.STATUS_LINE, MessagesConfig.STATUS_LINE.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.STATUS_OPEN, MessagesConfig.STATUS_OPEN.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.STATUS_CLOSED, MessagesConfig.STATUS_CLOSED.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.COUNTDOWN, MessagesConfig.COUNTDOWN.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.CONFIG_NOT_READY, MessagesConfig.CONFIG_NOT_READY.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.UNEXPECTED_ERROR, MessagesConfig.UNEXPECTED_ERROR.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.CONFIG_RELOADED, MessagesConfig.CONFIG_RELOADED.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.INVALID_TIME_RANGE, MessagesConfig.INVALID_TIME_RANGE.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.FAILED_CLEAR_DEFAULT_PERIODS, MessagesConfig.FAILED_CLEAR_DEFAULT_PERIODS.get());
        MessageFormatter.putIfNotBlank(o, MessageKeys.SETTINGS_UPDATED, MessagesConfig.SETTINGS_UPDATED.get());
        // Assigned only after every entry is in, so lookups never see a half-built override map.
        overrides = o;
    }

    /** Switch active locale and reload the resource bundle. */
    public static void setLocale(String locale) {
        currentLocale = locale;
        bundle = LocaleLoader.loadBundle(locale);
    }

    /**
     * Get the Java Locale object corresponding to the current locale code.
     * Converts Minecraft locale codes (e.g., "en_us") to Java Locale objects.
     * Falls back to English if conversion fails.
     * 
     * @return the Java Locale for the current locale code, defaulting to English
     */
    public static Locale getJavaLocale() {
        try {
            // "en_us" splits into en and us, giving en_US; "fr" gives a language-only Locale. A
            // code the builder rejects, such as a one-letter language, throws and ends at
            // Locale.ENGLISH.
            String[] parts = currentLocale.split("[_-]");
            if (parts.length == 1) {
                return new Locale.Builder().setLanguage(parts[0]).build();
            } else if (parts.length >= 2) {
                return new Locale.Builder().setLanguage(parts[0]).setRegion(parts[1].toUpperCase()).build();
            }
        } catch (Throwable ignored) {
        }
        return Locale.ENGLISH;
    }

    public static Component accessDenied(String day, String time) {
        return fromKeyOrConfig(MessageKeys.ACCESS_DENIED, Map.of(
                "%openday%", day,
                "%opentime%", time));
    }

    public static Component thresholdDenied(String day, String time) {
        return fromKeyOrConfig(MessageKeys.THRESHOLD_DENIED, Map.of(
                "%openday%", day,
                "%opentime%", time));
    }

    public static Component warn(int minutes, String closeTime) {
        // Drives the %s% token: 1 gives "minute", 5 gives "Server closing in 5 minutes at ..."
        // with the English default.
        String s = minutes == 1 ? "" : "s";
        return fromKeyOrConfig(MessageKeys.WARN, Map.of(
                "%minutes%", String.valueOf(minutes),
                "%s%", s,
                "%closetime%", closeTime));
    }

    public static Component kick(String day, String time) {
        return fromKeyOrConfig(MessageKeys.KICK, Map.of(
                "%openday%", day,
                "%opentime%", time));
    }

    public static Component forceOpen() {
        return fromKeyOrConfig(MessageKeys.FORCE_OPEN, Map.of());
    }

    public static Component forceClosed() {
        return fromKeyOrConfig(MessageKeys.FORCE_CLOSED, Map.of());
    }

    public static Component statusLine(String mode, boolean isOpen, String nextClose, String nextOpenDay, String nextOpenTime) {
        // Goes through get, so a configured override for the open or closed wording also applies
        // inside the status line.
        String statusText = isOpen ? get(MessageKeys.STATUS_OPEN) : get(MessageKeys.STATUS_CLOSED);
        return fromKeyOrConfig(MessageKeys.STATUS_LINE, Map.of(
                "%mode%", mode,
                "%isopen%", statusText,
                "%closetime%", nextClose,
                "%openday%", nextOpenDay,
                "%opentime%", nextOpenTime));
    }

    public static Component countdown(int seconds) {
        return fromKeyOrConfig(MessageKeys.COUNTDOWN, Map.of("%seconds%", String.valueOf(seconds)));
    }

    public static Component configNotReady() {
        return fromKeyOrConfig(MessageKeys.CONFIG_NOT_READY, Map.of());
    }

    public static Component unexpectedError() {
        return fromKeyOrConfig(MessageKeys.UNEXPECTED_ERROR, Map.of());
    }

    public static Component configReloaded() {
        return fromKeyOrConfig(MessageKeys.CONFIG_RELOADED, Map.of());
    }

    public static Component invalidTimeRange() {
        return fromKeyOrConfig(MessageKeys.INVALID_TIME_RANGE, Map.of());
    }

    public static Component failedClearDefaultPeriods() {
        return fromKeyOrConfig(MessageKeys.FAILED_CLEAR_DEFAULT_PERIODS, Map.of());
    }

    public static Component settingsUpdated() {
        return fromKeyOrConfig(MessageKeys.SETTINGS_UPDATED, Map.of());
    }

    /** Resolve override → locale bundle → English default, then apply tokens. */
    private static Component fromKeyOrConfig(String key, Map<String, String> tokens) {
        String override = overrides.get(key);
        // A blank override counts as absent, the same rule get uses.
        String base = (override != null && !override.isBlank()) ? override : translate(key);
        return MessageFormatter.formatMessage(base, tokens);
    }

    /** Get raw message text (with overrides applied), no token processing. */
    public static String get(String key) {
        String override = overrides.get(key);
        if (override != null && !override.isBlank()) {
            return override;
        }
        return translate(key);
    }

    /** Lookup by key with fallback to English defaults. */
    private static String translate(String key) {
        // The default argument is evaluated eagerly, so the English map is rebuilt on every call.
        // A key missing from both maps comes back unchanged.
        return bundle.getOrDefault(key, LocaleLoader.getDefaultBundle().getOrDefault(key, key));
    }

}
