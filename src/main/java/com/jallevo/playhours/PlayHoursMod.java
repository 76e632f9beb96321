/*
 * Boots the mod. The constructor wires config handling onto the mod bus and registers the config
 * spec under the file name playhours.toml. It also puts the login guard, the tick scheduler and
 * this instance on the Forge bus, so the /hours tree is added whenever the command registration
 * event fires. Common setup only logs.
 */
package com.jallevo.playhours;

import com.mojang.logging.LogUtils;
import com.jallevo.playhours.command.HoursCommand;
import com.jallevo.playhours.config.ConfigEventHandler;
import com.jallevo.playhours.config.ServerConfig;
import com.jallevo.playhours.events.LoginGuard;
import com.jallevo.playhours.events.TickScheduler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(PlayHoursMod.MODID)
public class PlayHoursMod {
    public static final String MODID = "playhours";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PlayHoursMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Config plumbing: reacts to config loading/reloading
        modBus.register(ConfigEventHandler.class);

        // Register config spec
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ServerConfig.SPEC, "playhours.toml");

        // onCommonSetup is a private instance method passed by method reference, so it is attached
        // with addListener rather than found through annotations.
        modBus.addListener(this::onCommonSetup);

        // Forge event subscribers
        MinecraftForge.EVENT_BUS.register(new LoginGuard());
        MinecraftForge.EVENT_BUS.register(new TickScheduler());
        // Registering this instance, not the class, is what lets the non-static onRegisterCommands
        // handler receive events; without it the /hours tree is never registered.
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("PlayHours loading... (modId={})", MODID);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        LOGGER.info("Registering /hours command tree");
        // Hands the event's dispatcher to HoursCommand, which builds and registers the whole tree
        // in one call.
        HoursCommand.register(event.getDispatcher());
    }

    private void onCommonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("PlayHours common setup initialized");
    }
}
