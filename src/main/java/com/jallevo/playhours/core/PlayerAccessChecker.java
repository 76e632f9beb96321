package com.jallevo.playhours.core;

import java.util.Locale;
import java.util.Objects;
import java.util.Set;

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
        this.whitelist = Set.copyOf(Objects.requireNonNull(whitelist, "whitelist"));
        this.blacklist = Set.copyOf(Objects.requireNonNull(blacklist, "blacklist"));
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

        // Names are lowercased with Locale.ROOT, but list entries are stored as given. Entries
        // must therefore be lowercase to match. A null name becomes the empty key.
        String key = (playerName == null ? "" : playerName.toLowerCase(java.util.Locale.ROOT));

        // Check blacklist first (if enabled)
        if (blacklistEnabled && blacklist.contains(key)) {
            return false;
        }

        // Check whitelist (if enabled)
        if (whitelistEnabled && whitelist.contains(key)) {
            return true;
        }

        // Default: allow (other checks will determine actual access)
        return true;
    }

    public ForceMode getForceMode() {
        return forceMode;
    }
}
