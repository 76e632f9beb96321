/*
 * Binds this mod's COMMON ModConfig from Forge config events. After each event it rebuilds the
 * schedule, reloads the message templates and saves the config, and each step has its own
 * try/catch, so a failure is logged and the next step still runs. save() and reloadFromDisk() act
 * on the bound config and do nothing until an event has bound it. reloadFromDisk() re-reads the
 * file, refreshes ServerConfig.SPEC, then repeats the schedule and message steps and rethrows the
 * first failure.
 */
package com.jallevo.playhours.config;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.jallevo.playhours.PlayHoursMod;
import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.text.Messages;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public final class ConfigEventHandler {
    private ConfigEventHandler() {}

    /**
     * Volatile so that other threads see the flag once the event thread has set it; nothing here
     * resets it to false.
     */
    private static volatile boolean ready = false;
    public static boolean isReady() { return ready; }

    private static ModConfig serverConfig;

    @SubscribeEvent
    public static void onConfigEvent(final ModConfigEvent event) {
        final ModConfig cfg = event.getConfig();
        // Only a COMMON config with this mod's id is stored. The rebuild, reload and save steps
        // below run after this check for every event that reaches the handler, whether or not it
        // matched.
        if (cfg.getType() == ModConfig.Type.COMMON && cfg.getModId().equals(PlayHoursMod.MODID)) {
            serverConfig = cfg;
            ready = true;
            PlayHoursMod.LOGGER.info("PlayHours SERVER config bound: {}", cfg.getFileName());
        }
        // Reload logic (common)
        PlayHoursMod.LOGGER.info("PlayHours config (re)loaded: {}", cfg.getFileName());
        try {
            ScheduleService.get().rebuildFromConfig();
            PlayHoursMod.LOGGER.info("PlayHours schedule rebuilt from config");
        } catch (Throwable t) {
            PlayHoursMod.LOGGER.error("Failed to rebuild schedule from config", t);
        }
        // Reload messages locale/templates
        try {
            Messages.reloadFromConfig();
            PlayHoursMod.LOGGER.info("PlayHours messages reloaded (locale={})", Messages.getJavaLocale());
        } catch (Throwable t) {
            PlayHoursMod.LOGGER.error("Failed to reload messages from config", t);
        }
        // Write the current config values to disk
        try {
            save();
            PlayHoursMod.LOGGER.info("PlayHours config saved to disk");
        } catch (Throwable t) {
            PlayHoursMod.LOGGER.error("Failed to save PlayHours config after load/reload", t);
        }
    }

    /**
     * Failures are logged as a warning and rethrown, so a caller never reports a failed save as
     * done.
     */
    public static void save() {
        try {
            if (serverConfig != null) serverConfig.save();
        } catch (Throwable t) {
            PlayHoursMod.LOGGER.warn("Failed to save PlayHours config: {}", t.toString());
            // Rethrowing a caught Throwable needs no throws clause because the try body throws
            // only unchecked types, which Java's precise rethrow allows.
            throw t;
        }
    }

    public static void reloadFromDisk() {
        try {
            if (serverConfig != null) {
                PlayHoursMod.LOGGER.info("Reloading config from disk: {}", serverConfig.getFileName());

                // Reload config from file
                var fileConfig = (FileConfig)
                    serverConfig.getConfigData();
                // Order matters here: the file is loaded first and the spec's cached values are
                // refreshed next, so the schedule and messages built afterwards read the new
                // values. If the config data is not a FileConfig, the cast just above throws
                // ClassCastException, which the catch below logs and rethrows.
                fileConfig.load();
                PlayHoursMod.LOGGER.info("Config file reloaded from disk");

                // Bake config spec
                ServerConfig.SPEC.afterReload();
                PlayHoursMod.LOGGER.info("Config spec refreshed");

                // Trigger full reload sequence
                ScheduleService.get().rebuildFromConfig();
                PlayHoursMod.LOGGER.info("Schedule rebuilt from reloaded config");

                Messages.reloadFromConfig();
                PlayHoursMod.LOGGER.info("Messages reloaded (locale={})", Messages.getJavaLocale());
            }
        } catch (Throwable t) {
            PlayHoursMod.LOGGER.error("Failed to reload config from disk", t);
            // Unlike onConfigEvent, a failure here skips every remaining step, and this method
            // never calls save().
            throw t;
        }
    }
}
