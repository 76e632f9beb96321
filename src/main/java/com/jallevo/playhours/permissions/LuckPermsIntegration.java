package com.jallevo.playhours.permissions;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.util.Tristate;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Optional bridge to LuckPerms. Every check returns false when the API is absent, the user cannot
 * be found, or loading fails.
 */
public final class LuckPermsIntegration {
    private static LuckPerms luckPerms;

    static {
        // LuckPermsProvider.get throws when the API is not loaded, and a missing LuckPerms class
        // throws an Error, so Throwable is caught. The result is fixed once at class
        // initialisation and never retried.
        try {
            luckPerms = LuckPermsProvider.get();
        } catch (Throwable ignored) {
            luckPerms = null;
        }
    }

    private LuckPermsIntegration() {
    }

    public static boolean isAvailable() {
        return luckPerms != null;
    }

    /**
     * Check if a player has a LuckPerms permission.
     */
    public static boolean hasPermission(ServerPlayer player, String permission) {
        if (!isAvailable())
            return false;
        // getUser only returns users LuckPerms already holds. A null result gives false; no load
        // is attempted here.
        User user = luckPerms.getUserManager().getUser(player.m_20148_());
        if (user == null)
            return false;
        CachedPermissionData data = user.getCachedData().getPermissionData();
        Tristate result = data.checkPermission(permission);
        // Tristate.UNDEFINED maps to false, so only an explicit grant returns true.
        return result.asBoolean();
    }

    /**
     * Check if a player (by UUID) has a LuckPerms permission without requiring them to be online.
     * This is particularly useful for checking exemption permissions when players are offline.
     * Falls back to online check if player is currently online.
     */
    public static boolean hasPermissionOffline(UUID uuid, String permission) {
        if (!isAvailable())
            return false;

        // Try to get online player first (faster)
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer online = server.m_6846_().m_11259_(uuid);
        if (online != null)
            return hasPermission(online, permission);

        // Player is offline - load user and wait briefly for the result
        try {
            CompletableFuture<User> future = luckPerms.getUserManager().loadUser(uuid);
            // Blocks the calling thread for up to LUCKPERMS_TIMEOUT_SECONDS. A timeout,
            // interruption or load error lands in the catch and counts as no permission.
            User user = future.get(PermissionConstants.LUCKPERMS_TIMEOUT_SECONDS,
                    TimeUnit.SECONDS);
            if (user == null)
                return false;

            Tristate result = user.getCachedData().getPermissionData().checkPermission(permission);
            return result.asBoolean();
        } catch (Throwable ignored) {
            return false;
        }
    }
}
