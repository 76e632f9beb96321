package com.jallevo.playhours.events;

import com.jallevo.playhours.PlayHoursMod;
import com.jallevo.playhours.config.ConfigEventHandler;
import com.jallevo.playhours.config.GeneralConfig;
import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.text.Messages;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Registered on the Forge event bus by the annotation. All state is static and shared for the
 * whole server.
 */
@Mod.EventBusSubscriber
public class TickScheduler {
    private static final int TICKS_PER_SECOND = 20;
    private static int tickCounter = 0;
    private static final Set<Integer> sentCountdowns = new HashSet<>();
    private static ZonedDateTime seenClose;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server ticks fire in both START and END phases. Handling only END runs the body once per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Only process once per second to reduce overhead
        tickCounter++;
        // At 20 ticks per second, this lets every 20th END tick through, about once a second.
        // Because the counter starts at 0, the first pass is on the 20th tick.
        if (tickCounter % TICKS_PER_SECOND != 0) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        final ScheduleService sched = ScheduleService.get();
        // While config is not ready, nothing is broadcast, kicked or cleared, so both sent sets
        // keep their contents across skipped passes.
        if (!ConfigEventHandler.isReady()) {
            PlayHoursMod.LOGGER.debug("Tick skipped: config not ready");
            return;
        }
        final var now = ZonedDateTime.now(sched.getZoneId());
        boolean open = sched.isOpen(now);

        if (open) {
            Optional<ZonedDateTime> nextClose = sched.nextClose(now);
            if (nextClose.isPresent()) {
                // Broadcast warnings using the schedule service
                WarningBroadcaster.broadcastWarnings(server, sched, now, nextClose.get());

                // Handle countdown
                handleCountdown(server, now, nextClose.get());

                // Checks run about once a second, so the close itself is rarely seen while open.
                // It is kept for the first closed pass after it, which kicks.
                seenClose = nextClose.get();
            } else {
                // Clear warnings if no close time
                WarningBroadcaster.clearWarnings();
                sentCountdowns.clear();
            }
        } else {
            // Once the close seen while open has passed, players are kicked from a copied list,
            // once. A server that FORCE_OPEN keeps open never reaches this branch.
            if (seenClose != null && !now.isBefore(seenClose)) {
                List<ServerPlayer> players = new ArrayList<>(server.m_6846_().m_11314_());
                PlayerKickHandler.kickPlayersAtClose(players, sched, seenClose);
                seenClose = null;
            }
            // Server is closed, clear warnings
            WarningBroadcaster.clearWarnings();
            // Any closed state, or an open state with no close time, resets both sets, so the next
            // open window warns and counts down from scratch.
            sentCountdowns.clear();
        }
    }

    /**
     * Sends at most one message per whole second remaining, only within (0, COUNTDOWN_SECONDS]. A
     * setting of 0 or below turns the countdown off.
     */
    private static void handleCountdown(MinecraftServer server, ZonedDateTime now, ZonedDateTime nextClose) {
        int countdownSeconds = GeneralConfig.COUNTDOWN_SECONDS.get();
        if (countdownSeconds <= 0)
            return;

        // getSeconds drops the fraction, so 9.7 s left reads as 9. Checks run about once a second,
        // so a number can be skipped; the set only prevents repeats.
        long secondsUntilClose = Duration.between(now, nextClose).getSeconds();
        if (secondsUntilClose <= countdownSeconds && secondsUntilClose > 0) {
            // The cast cannot overflow, because the value is bounded by countdownSeconds, which is
            // an int.
            int seconds = (int) secondsUntilClose;
            if (!sentCountdowns.contains(seconds)) {
                sentCountdowns.add(seconds);
                server.m_6846_().m_240416_(Messages.countdown(seconds), false);
            }
        }
    }
}
