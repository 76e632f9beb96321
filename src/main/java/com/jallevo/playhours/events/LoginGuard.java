package com.jallevo.playhours.events;

import com.jallevo.playhours.PlayHoursMod;
import com.jallevo.playhours.config.ConfigEventHandler;
import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.permissions.PermissionChecker;
import com.jallevo.playhours.text.Messages;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event subscriber for player login.
 *
 * Checks the current schedule state and kicks players with a message indicating
 * when the server will next open. Allows exempt players to bypass schedule restrictions
 * based on configuration settings.
 *
 * Registers automatically via @EventBusSubscriber annotation.
 */
@Mod.EventBusSubscriber
public class LoginGuard {

    /**
     * Called when a player logs in.
     * Checks if server is open according to schedule and kicks if not.
     * Allows exempt players to bypass based on configuration.
     *
     * @param ev The player logged in event
     */
    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent ev) {
        // Only server-side player entities are checked; anything else is ignored.
        if (!(ev.getEntity() instanceof ServerPlayer sp)) return;

        // Ensure config is ready before accessing
        if (!ConfigEventHandler.isReady()) {
            PlayHoursMod.LOGGER.debug("LoginGuard deferred: config not ready for {}", sp.m_36316_().getName());
            // While config is not ready, the login goes ahead with no schedule check.
            return;
        }

        ScheduleService sched = ScheduleService.get();
        boolean exempt = PermissionChecker.isExempt(sp);
        ZonedDateTime now = ZonedDateTime.now(sched.getZoneId());
        // Exemption alone is not enough. The schedule is bypassed only when the config flag is
        // also set.
        boolean bypassSchedule = exempt && sched.isExemptBypassSchedule();

        if (!sched.isOpenForName(sp.m_36316_().getName(), bypassSchedule)) {
            ScheduleFormatter.FormattedSchedule nextOpen = ScheduleFormatter.formatNextOpen(sched.nextOpen(now));
            sp.f_8906_.m_9942_(Messages.accessDenied(nextOpen.day, nextOpen.time));
            // Returning here keeps the threshold check below from sending a second message.
            return;
        }

        // Check threshold denial
        boolean bypassThreshold = exempt && sched.isExemptBypassThreshold();
        // The threshold denial applies only while the schedule is open, and needs its own
        // exemption flag.
        if (!bypassThreshold && sched.isOpen(now) && sched.isDenyLoginDuringThreshold()) {
            Optional<ZonedDateTime> nextClose = sched.nextClose(now);
            if (nextClose.isPresent()) {
                // toMinutes truncates, so 4 min 59 s counts as 4.
                long minutesUntilClose = Duration.between(now, nextClose.get()).toMinutes();
                // A close time already past gives a negative value and is excluded.
                if (minutesUntilClose >= 0 && minutesUntilClose <= sched.getClosingThresholdMinutes()) {
                    // The next open is looked up one minute after the close, so the search starts
                    // beyond the closing instant rather than inside the current open window.
                    ScheduleFormatter.FormattedSchedule nextOpen = ScheduleFormatter.formatNextOpen(sched.nextOpen(nextClose.get().plusMinutes(1)));
                    sp.f_8906_.m_9942_(Messages.thresholdDenied(nextOpen.day, nextOpen.time));
                }
            }
        }
    }
}
