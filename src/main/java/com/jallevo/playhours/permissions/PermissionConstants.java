package com.jallevo.playhours.permissions;

/**
 * Constants for PlayHours permissions and fallback levels.
 */
public final class PermissionConstants {
    private PermissionConstants() {}

    // Permission node names
    public static final String ADMIN = "playhours.admin";
    /**
     * These node strings are the ones passed to LuckPerms checkPermission. Renaming one stops
     * existing grants under the old name from matching.
     */
    public static final String EXEMPT = "playhours.exempt";
    public static final String VIEW = "playhours.view";

    // Timeout for LuckPerms async operations (seconds)
    public static final int LUCKPERMS_TIMEOUT_SECONDS = 2;

    // Default permission levels when LuckPerms is unavailable
    public static final int ADMIN_FALLBACK_LEVEL = 2; // Operator level
    /**
     * Passed as fallbackLevel in PermissionChecker. EXEMPT also uses ADMIN_FALLBACK_LEVEL.
     */
    public static final int VIEW_FALLBACK_LEVEL = 1;
}
