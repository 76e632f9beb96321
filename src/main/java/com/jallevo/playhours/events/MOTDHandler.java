package com.jallevo.playhours.events;

import com.jallevo.playhours.PlayHoursMod;
import com.jallevo.playhours.config.GeneralConfig;
import com.jallevo.playhours.config.MOTDConfig;
import com.jallevo.playhours.core.ScheduleService;

import java.time.ZonedDateTime;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles dynamic MOTD updates on server tick.
 * Respects configuration settings for enablement and update delay.
 */
@Mod.EventBusSubscriber(modid = PlayHoursMod.MODID)
public final class MOTDHandler {

    /**
     * Starting at 0 makes the first enabled tick update immediately.
     */
    private static long lastMOTDUpdate = 0;

    private MOTDHandler() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only process at end of server tick, not start
        if (event.phase != TickEvent.Phase.END) return;

        // Ensure server exists before trying to update MOTD
        if (event.getServer() == null) {
            // No server means nothing to update; this is checked before anything else.
            return;
        }

        try {
            // Check if MOTD feature is enabled
            if (!GeneralConfig.MOTD_ENABLED.get()) {
                return;
            }

            // Check if enough time has elapsed since last update
            long currentTime = System.currentTimeMillis();
            // A delay of 0 updates on every end-of-tick. The multiplication is done in long.
            long updateIntervalMillis = MOTDConfig.UPDATE_DELAY_SECONDS.get() * 1000L;

            if (currentTime - lastMOTDUpdate < updateIntervalMillis) {
                return;
            }

            // The stamp is set before building, so a failing build is retried only after a full
            // interval.
            lastMOTDUpdate = currentTime;

            // Build and set the new MOTD
            MinecraftServer server = event.getServer();
            ScheduleService scheduleService = ScheduleService.get();
            ZonedDateTime now = ZonedDateTime.now(scheduleService.getZoneId());

            Component motd = MOTDBuilder.build(scheduleService, now);

            // Validate and auto-truncate if needed
            Component validatedMotd = MOTDValidator.validateAndTruncate(motd);

            // getString flattens to plain text. Styling applied by colorize is not carried into
            // the MOTD string.
            server.m_129989_(validatedMotd.getString());
        } catch (Exception e) {
            // Any failure is logged, and the previous MOTD stays in place.
            PlayHoursMod.LOGGER.error("Error updating MOTD", e);
            // Don't crash - continue serving without MOTD update
        }
    }
}
