package com.jallevo.playhours.core;

import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Handles whitelist, blacklist, and force open/closed logic.
 */
public final class PlayerAccessChecker {
    private PlayerAccessChecker() {
    }

    public static PlayerAccessChecker create() {
        return new PlayerAccessChecker();
    }

    private volatile ForceMode forceMode = ForceMode.NORMAL;
    private volatile boolean whitelistEnabled = false;
    private volatile boolean blacklistEnabled = false;
    private volatile Set<String> whitelist = Set.of();
    private volatile Set<String> blacklist = Set.of();

    /**
     * Fields are written one at a time, so a concurrent reader may see a mix of old and new
     * settings mid-update.
     */
    public void updateConfig(ForceMode forceMode,
                             boolean whitelistEnabled,
                             boolean blacklistEnabled,
                             Set<String> whitelist,
                             Set<String> blacklist) {
        this.forceMode = Objects.requireNonNull(forceMode, "forceMode");
        this.whitelistEnabled = whitelistEnabled;
        this.blacklistEnabled = blacklistEnabled;
        this.whitelist = lowerCase(Objects.requireNonNull(whitelist, "whitelist"));
        this.blacklist = lowerCase(Objects.requireNonNull(blacklist, "blacklist"));
    }

    /** Entries are kept lowercased with Locale.ROOT, as names are before they are looked up. */
    private static Set<String> lowerCase(Set<String> names) {
        return names.stream().map(n -> n.toLowerCase(Locale.ROOT)).collect(Collectors.toUnmodifiableSet());
    }

    /**
     * Checks run in order: exemption, then force mode, then lists. In NORMAL mode only the
     * blacklist can deny; every other path returns true.
     */
    public boolean isPlayerAllowed(String playerName, boolean isExempt) {
        if (isExempt) {
            return true;
        }

        // Force modes override everything
        if (forceMode == ForceMode.FORCE_OPEN) {
            return true;
        }
        if (forceMode == ForceMode.FORCE_CLOSED) {
            return false;
        }

        // Names are lowercased with Locale.ROOT, like the list entries, so either may be typed in
        // any case. A null name becomes the empty key.
        String key = key(playerName);

        // Check blacklist first (if enabled)
        if (blacklistEnabled && blacklist.contains(key)) {
            return false;
        }

        // Default: allow (other checks will determine actual access, isWhitelisted among them)
        return true;
    }

    /** Whether the whitelist is enabled and holds the name; such a name needs no open schedule. */
    public boolean isWhitelisted(String playerName) {
        return whitelistEnabled && whitelist.contains(key(playerName));
    }

    private static String key(String playerName) {
        return playerName == null ? "" : playerName.toLowerCase(Locale.ROOT);
    }

    public ForceMode getForceMode() {
        return forceMode;
    }
}
