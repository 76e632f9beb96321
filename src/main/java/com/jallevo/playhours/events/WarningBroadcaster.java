package com.jallevo.playhours.events;

import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.text.Messages;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

/**
 * Broadcasts server closure warnings to all players.
 */
public final class WarningBroadcaster {
    private WarningBroadcaster() {
    }

    /**
     * Minute marks already announced in the current open window. They are emptied through
     * clearWarnings.
     */
    private static final Set<Integer> sentForMinute = new HashSet<>();

    /**
     * Check if any warnings should be sent and broadcast them if needed.
     * Each warning minute is sent only once until the state is cleared.
     */
    public static void broadcastWarnings(MinecraftServer server,
            ScheduleService scheduleService,
            ZonedDateTime now,
            ZonedDateTime nextClose) {
        // toMinutes truncates, so 4 min 59 s left counts as 4. A negative duration after the close
        // time is clamped to 0.
        long minutes = Math.max(0, Duration.between(now, nextClose).toMinutes());
        int minInt = (int) minutes;

        for (int mark : scheduleService.getWarningMinutes()) {
            // add returns false for a mark that was already sent. The minute value stays the same
            // for about sixty one-second checks, but each mark fires only once per window.
            if (minInt == mark && sentForMinute.add(mark)) {
                String closeTime = ScheduleFormatter.formatNextClose(Optional.of(nextClose));
                server.m_6846_().m_240416_(Messages.warn(mark, closeTime), false);
            }
        }
    }

    /**
     * Clear warning state (should be called when server status changes).
     */
    public static void clearWarnings() {
        sentForMinute.clear();
    }

}
