package com.jallevo.playhours.text;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Loads locale message bundles from JSON resources and provides defaults.
 * <p>
 * Expects resources under {@code assets/playhours/lang/<locale>.json} with
 * simple
 * string key/value pairs. Fails soft: missing/invalid files return defaults.
 */
public final class LocaleLoader {
    private LocaleLoader() {
    }

    /**
     * Load a locale bundle from the mod resources.
     *
     * @param locale minecraft-style locale code (e.g., en_us)
     * @return key/value bundle or defaults if not found/invalid
     */
    public static Map<String, String> loadBundle(String locale) {
        // The locale code goes straight into the path; for example, "en_us" resolves to
        // assets/playhours/lang/en_us.json on the class path.
        String path = "assets/playhours/lang/" + locale + ".json";
        // The resource is read as UTF-8. try-with-resources closes the stream on every exit,
        // including the early return.
        try (InputStream in = LocaleLoader.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null)
                return getDefaultBundle();
            String json = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .lines().collect(Collectors.joining("\n"));
            // The parsed map is returned as is and is not merged with the defaults. Keys the file
            // lacks fall back one lookup at a time in Messages.translate.
            return JsonParser.parse(json);
        } catch (Exception ignored) {
            // Any read or parse failure returns the full English defaults instead of propagating.
            return getDefaultBundle();
        }
    }

    /**
     * Fallback English messages used if bundle load fails.
     */
    public static Map<String, String> getDefaultBundle() {
        // Builds a new mutable map on every call, with no caching. Keys absent here, such as the
        // MOTD ones, resolve to the key string itself in Messages.translate.
        Map<String, String> m = new HashMap<>();
        // Core messages
        m.put(MessageKeys.ACCESS_DENIED, "Server closed. Next open: %openday% at %opentime%.");
        m.put(MessageKeys.THRESHOLD_DENIED, "Server closing soon. Next open: %openday% at %opentime%.");
        // %s% is the plural suffix. Messages.warn sets it to "" for 1 and to "s" otherwise.
        m.put(MessageKeys.WARN, "Server closing in %minutes% minute%s% at %closetime%.");
        m.put(MessageKeys.KICK, "Server closed. Next open: %openday% at %opentime%.");

        // Admin messages
        m.put(MessageKeys.FORCE_OPEN, "Hours overridden: FORCE_OPEN.");
        m.put(MessageKeys.FORCE_CLOSED, "Hours overridden: FORCE_CLOSED.");
        m.put(MessageKeys.STATUS_LINE,
                "Mode: %mode%. %isopen%. Next close: %closetime%. Next open: %openday% at %opentime%.");
        m.put(MessageKeys.STATUS_OPEN, "Server open");
        m.put(MessageKeys.STATUS_CLOSED, "Server closed");
        m.put(MessageKeys.COUNTDOWN, "Closing in %seconds%s");
        m.put(MessageKeys.CONFIG_NOT_READY, "PlayHours config not ready yet. Try again in a moment.");
        m.put(MessageKeys.UNEXPECTED_ERROR, "An unexpected error occurred. See server log.");

        // Config messages
        m.put(MessageKeys.CONFIG_RELOADED, "PlayHours config reloaded.");
        m.put(MessageKeys.INVALID_TIME_RANGE, "Invalid time range. Use: hh:mm AM-hh:mm PM");
        m.put(MessageKeys.FAILED_CLEAR_DEFAULT_PERIODS, "Failed to clear default periods.");
        m.put(MessageKeys.SETTINGS_UPDATED, "PlayHours settings updated.");

        // Mode names
        m.put(MessageKeys.MODE_NORMAL, "Normal");
        m.put(MessageKeys.MODE_FORCE_OPEN, "Always Open");
        m.put(MessageKeys.MODE_FORCE_CLOSED, "Maintenance");

        // Boolean display
        m.put(MessageKeys.YES, "yes");
        m.put(MessageKeys.NO, "no");
        m.put(MessageKeys.DAY_TIME_SEPARATOR, " at ");

        return m;
    }
}
