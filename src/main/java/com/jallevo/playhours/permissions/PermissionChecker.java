package com.jallevo.playhours.permissions;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Utility class for checking permissions.
 * Centralizes permission checking logic to avoid duplication.
 */
public final class PermissionChecker {
    private PermissionChecker() {}

    /**
     * Check if player has permission to view server status.
     */
    public static boolean hasView(ServerPlayer player) {
        return hasPermission(player, PermissionConstants.VIEW, PermissionConstants.VIEW_FALLBACK_LEVEL);
    }

    /**
     * Check if player has permission to admin/manage hours.
     */
    public static boolean hasAdmin(ServerPlayer player) {
        return hasPermission(player, PermissionConstants.ADMIN, PermissionConstants.ADMIN_FALLBACK_LEVEL);
    }

    /**
     * Check if player is exempt from hour restrictions (online players).
     */
    public static boolean isExempt(ServerPlayer player) {
        // Exemption for online players falls back to the admin level; it has no level of its own.
        return hasPermission(player, PermissionConstants.EXEMPT, PermissionConstants.ADMIN_FALLBACK_LEVEL);
    }

    /**
     * Check if a player (by UUID) is exempt from hour restrictions (works for offline players).
     * Uses LuckPerms offline check if available, otherwise returns false.
     */
    public static boolean isExempt(UUID uuid) {
        // Offline exemption has no level fallback. Without LuckPerms it is always false.
        if (LuckPermsIntegration.isAvailable()) {
            return LuckPermsIntegration.hasPermissionOffline(uuid, PermissionConstants.EXEMPT);
        }
        // Without LuckPerms, we can't check offline players - default to false
        return false;
    }

    /**
     * Generic permission check with LuckPerms fallback.
     */
    public static boolean hasPermission(ServerPlayer player, String permission, int fallbackLevel) {
        // A LuckPerms grant returns true immediately. A LuckPerms deny or undefined still falls
        // through to player.m_20310_(fallbackLevel), so LuckPerms can only add access here.
        if (LuckPermsIntegration.isAvailable() && LuckPermsIntegration.hasPermission(player, permission)) {
            return true;
        }
        return player.m_20310_(fallbackLevel);
    }
}
