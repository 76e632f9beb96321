package com.jallevo.playhours.events;

import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.permissions.PermissionChecker;
import com.jallevo.playhours.text.Messages;

import java.time.ZonedDateTime;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Handles kicking players when the server closes.
 * Allows exempt players to stay based on configuration settings.
 */
public final class PlayerKickHandler {
    private PlayerKickHandler() {}

    /**
     * Kick the given players at closure, skipping exempt players depending on configuration.
     *
     * @param players List of currently online players
     * @param scheduleService The schedule service for reference
     * @param nextClose Time when server will close
     */
    public static void kickPlayersAtClose(List<ServerPlayer> players, ScheduleService scheduleService, ZonedDateTime nextClose) {
        // Looked up one minute past the close so the search starts after the closing instant. It
        // is computed once for all players.
        ScheduleFormatter.FormattedSchedule nextOpen = ScheduleFormatter.formatNextOpen(scheduleService.nextOpen(nextClose.plusMinutes(1)));

        for (ServerPlayer player : players) {
            boolean exempt = PermissionChecker.isExempt(player);

            // Exempt players stay unless kick-exempt is configured
            if (exempt && !scheduleService.isKickExempt()) {
                continue;
            }

            player.f_8906_.m_9942_(Messages.kick(nextOpen.day, nextOpen.time));
        }
    }
}
