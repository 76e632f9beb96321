/*
 * Defines the /hours command tree. Status, force, reload and exceptions are handled here, while
 * the set, lists, motd and messages branches come from their own builders. Status only reads from
 * ScheduleService. Force and exceptions write config values and then call
 * CommandBuilder.saveAndRebuild, so the saved file and the live schedule change together. Branches
 * made with viewLiteral or adminLiteral are filtered per player by PermissionChecker, on top of
 * the root's own requires check.
 */
package com.jallevo.playhours.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.jallevo.playhours.PlayHoursMod;
import com.jallevo.playhours.config.ConfigEventHandler;
import com.jallevo.playhours.config.ExceptionsConfig;
import com.jallevo.playhours.config.GeneralConfig;
import com.jallevo.playhours.core.ForceModeFormatter;
import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.core.TimeRange;
import com.jallevo.playhours.text.Messages;

import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public final class HoursCommand {
    private HoursCommand() {}

    /**
     * Called once per command registration event from PlayHoursMod.onRegisterCommands.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("hours")
                .requires(src -> src.m_6761_(0))
                .then(registerStatusCommand())
                .then(registerForceCommand())
                .then(registerReloadCommand())
                .then(SetCommandBuilder.build())
                .then(registerExceptionsCommand())
                .then(ListsCommandBuilder.build())
                .then(MOTDCommandBuilder.build())
                .then(MessagesCommandBuilder.build())
        );
    }

    private static LiteralArgumentBuilder<CommandSourceStack> registerStatusCommand() {
        return CommandBuilder.viewLiteral("status")
                .executes(ctx -> {
                    // Returns 0 with an error message while ConfigEventHandler is not ready, so
                    // the schedule is never queried before config has loaded.
                    if (!ConfigEventHandler.isReady()) {
                        ctx.getSource().m_81352_(Messages.configNotReady());
                        return 0;
                    }

                    ScheduleService svc = ScheduleService.get();
                    // One timestamp in the service's zone is reused for every query below, so the
                    // open state, next close and next open all describe the same instant.
                    ZonedDateTime now = ZonedDateTime.now(svc.getZoneId());
                    boolean open = svc.isOpen(now);
                    // An empty Optional, for example when no close lies ahead, is shown as "-".
                    String nextClose = svc.nextClose(now).map(z -> TimeRange.formatTime(z.toLocalTime(), Messages.getJavaLocale())).orElse("-");
                    // The Optional is kept so the weekday name and the time both come from the
                    // same next-open value. The day uses the full display name in the message
                    // locale, for example "Monday" for an English locale.
                    Optional<ZonedDateTime> nextOpenOpt = svc.nextOpen(now);
                    String nextDay = nextOpenOpt.map(z -> z.getDayOfWeek().getDisplayName(TextStyle.FULL, Messages.getJavaLocale())).orElse("-");
                    String nextOpen = nextOpenOpt.map(z -> TimeRange.formatTime(z.toLocalTime(), Messages.getJavaLocale())).orElse("-");

                    // The force mode is formatted for display separately from the open flag, so
                    // the status line shows both the override and the computed state.
                    String forceDisplay = ForceModeFormatter.format(svc.getForceMode());
                    ctx.getSource().m_288197_(() -> Messages.statusLine(forceDisplay, open, nextClose, nextDay, nextOpen), false);
                    return Command.SINGLE_SUCCESS;
        });
    }

    private static LiteralArgumentBuilder<CommandSourceStack> registerForceCommand() {
        // Each sub-literal maps to a mode string that is stored verbatim in
        // GeneralConfig.FORCE_MODE; for example "force close" stores "FORCE_CLOSED".
        return CommandBuilder.adminLiteral("force")
                .then(Commands.m_82127_("normal")
                        .executes(ctx -> setForce("NORMAL", ctx.getSource())))
                .then(Commands.m_82127_("open")
                        .executes(ctx -> setForce("FORCE_OPEN", ctx.getSource())))
                .then(Commands.m_82127_("close")
                        .executes(ctx -> setForce("FORCE_CLOSED", ctx.getSource())));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> registerReloadCommand() {
        return CommandBuilder.adminLiteral("reload")
                .executes(ctx -> {
                    // audit reload operations
                    PlayHoursMod.LOGGER.info("/hours reload invoked by {}", ctx.getSource().m_81368_());
                    // Reads the file again from disk; the confirmation is sent after the reload
                    // call returns.
                    ConfigEventHandler.reloadFromDisk();
                    ctx.getSource().m_288197_(() -> Messages.configReloaded(), true);
                    return Command.SINGLE_SUCCESS;
                });
    }

    private static LiteralArgumentBuilder<CommandSourceStack> registerExceptionsCommand() {
        // Exception specs are stored as typed; this code does no parsing or duplicate check before
        // saving. Sub-nodes use plain literals and rely on the admin gate on this node.
        return CommandBuilder.adminLiteral("exceptions")
                .then(Commands.m_82127_("add-open")
                        .then(Commands.m_82129_("spec", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    String spec = StringArgumentType.getString(ctx, "spec");
                                    // The list is copied because the config value is typed List<?
                                    // extends String> and cannot take an add directly.
                                    List<String> list = new ArrayList<>(ExceptionsConfig.OPEN_DATES.get());
                                    list.add(spec);
                                    ExceptionsConfig.OPEN_DATES.set(list);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("add-closed")
                        .then(Commands.m_82129_("spec", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    String spec = StringArgumentType.getString(ctx, "spec");
                                    List<String> list = new ArrayList<>(ExceptionsConfig.CLOSED_DATES.get());
                                    list.add(spec);
                                    ExceptionsConfig.CLOSED_DATES.set(list);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> {
                            // Both lists are emptied before the single save, so one command
                            // removes every open and closed exception at once.
                            ExceptionsConfig.OPEN_DATES.set(new ArrayList<>());
                            ExceptionsConfig.CLOSED_DATES.set(new ArrayList<>());
                            CommandBuilder.saveAndRebuild(ctx.getSource());
                            return Command.SINGLE_SUCCESS;
                        }));
    }



    // Helper methods
    private static int setForce(String mode, CommandSourceStack src) {
        // The mode is stored and saved before any extra message, so the caller always gets the
        // settings-updated message first. For example, "open" produces that message followed by
        // the force-open message, while "normal" produces only the first.
        GeneralConfig.FORCE_MODE.set(mode);
        CommandBuilder.saveAndRebuild(src);
        if ("FORCE_OPEN".equals(mode)) {
            src.m_288197_(() -> Messages.forceOpen(), true);
        }
        if ("FORCE_CLOSED".equals(mode)) {
            src.m_288197_(() -> Messages.forceClosed(), true);
        }
        return Command.SINGLE_SUCCESS;
    }


}
