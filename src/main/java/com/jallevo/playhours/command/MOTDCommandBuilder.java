/*
 * Defines the admin-only `motd` command subtree, in which each branch sets exactly one
 * `MOTDConfig` value from a single typed argument. Every handler follows the same sequence:
 * Brigadier parses and range-checks the argument, the lambda reads it from the context, writes it
 * to the matching config entry, and then hands the command source to
 * `CommandBuilder.saveAndRebuild`. Boolean switches use `BoolArgumentType`, free text uses greedy
 * strings, colour names use single words, and timing values use bounded integers. No state is kept
 * in this class; all shared state lives in `MOTDConfig`.
 */
package com.jallevo.playhours.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.jallevo.playhours.config.MOTDConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Builds the motd command subtree for MOTD configuration.
 */
public final class MOTDCommandBuilder {

    /**
     * The private constructor blocks instantiation, so the subtree can only be obtained through
     * the static `build` method.
     */
    private MOTDCommandBuilder() {}

    /**
     * Returns a new builder tree on every call without registering it anywhere, so the caller
     * decides where the subtree is attached.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // Whatever requirement `adminLiteral` puts on the root node gates every branch chained
        // below it, because Brigadier checks a node's requirement before descending into its
        // children.
        return CommandBuilder.adminLiteral("motd")
                .then(Commands.m_82127_("show_status")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    // `BoolArgumentType` accepts only `true` or `false`. Any other
                                    // token fails during parsing, before this lambda runs, so the
                                    // config entry is left unchanged.
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    // The value is written before `saveAndRebuild` is called, so
                                    // anything that helper reads from `MOTDConfig` already sees
                                    // the new setting.
                                    MOTDConfig.SHOW_STATUS.set(enabled);
                                    // The command source is passed along unchanged. Every branch
                                    // in this file repeats the same set-then-save order, so a new
                                    // branch should keep that order.
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    // `SINGLE_SUCCESS` is 1 and is returned unconditionally. The
                                    // handler has no failure path of its own, so any exception
                                    // from `set` or `saveAndRebuild` propagates to the dispatcher.
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("show_next_open")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    // This and the other boolean branches differ only in which
                                    // `MOTDConfig` entry they write. The argument name `enabled`
                                    // is reused safely, because each lives on a separate branch.
                                    MOTDConfig.SHOW_NEXT_OPEN.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("show_next_close")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    MOTDConfig.SHOW_NEXT_CLOSE.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("show_schedule_times")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    MOTDConfig.SHOW_SCHEDULE_TIMES.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("show_on_second_line")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    MOTDConfig.SHOW_ON_SECOND_LINE.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("separator")
                        .then(Commands.m_82129_("separator", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // `greedyString` consumes the rest of the input line,
                                    // including inner spaces. For example, `separator - | -`
                                    // stores `- | -`, so this argument must stay the last node on
                                    // its branch.
                                    String sep = StringArgumentType.getString(ctx, "separator");
                                    MOTDConfig.SEPARATOR.set(sep);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("custom_format")
                        .then(Commands.m_82129_("format", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // The format text is stored verbatim. Nothing in this handler
                                    // checks its placeholders or syntax, so a malformed format is
                                    // only noticed wherever `CUSTOM_FORMAT` is later read.
                                    String format = StringArgumentType.getString(ctx, "format");
                                    MOTDConfig.CUSTOM_FORMAT.set(format);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("use_colors")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    MOTDConfig.USE_COLORS.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("open_color")
                        .then(Commands.m_82129_("color", StringArgumentType.word())
                                .executes(ctx -> {
                                    // `word()` takes one unquoted token made of letters, digits
                                    // and `_ - . +`. So `dark_green` parses, but `#FFAA00` is
                                    // rejected at parse time. The accepted name is stored without
                                    // checking it against any colour list.
                                    String color = StringArgumentType.getString(ctx, "color");
                                    MOTDConfig.OPEN_COLOR.set(color);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("closed_color")
                        .then(Commands.m_82129_("color", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Same single-word parsing as the open colour. Because it is a
                                    // separate config entry, open and closed colours can be
                                    // changed independently.
                                    String color = StringArgumentType.getString(ctx, "color");
                                    MOTDConfig.CLOSED_COLOR.set(color);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("info_color")
                        .then(Commands.m_82129_("color", StringArgumentType.word())
                                .executes(ctx -> {
                                    String color = StringArgumentType.getString(ctx, "color");
                                    MOTDConfig.INFO_COLOR.set(color);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("show_force_mode")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    MOTDConfig.SHOW_FORCE_MODE.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("show_countdown")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    MOTDConfig.SHOW_COUNTDOWN.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("countdown_threshold")
                        .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(0, 1440))
                                .executes(ctx -> {
                                    // The parser enforces 0 to 1440 inclusive, which in minutes is
                                    // one full day. So 0 is accepted, and 1441 is rejected before
                                    // this lambda runs.
                                    int m = IntegerArgumentType.getInteger(ctx, "minutes");
                                    MOTDConfig.COUNTDOWN_THRESHOLD_MINUTES.set(m);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("update_delay")
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 600))
                                .executes(ctx -> {
                                    // The lower bound is 1, not 0, so a zero delay can never be
                                    // stored. The upper bound of 600 seconds is ten minutes.
                                    int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                    MOTDConfig.UPDATE_DELAY_SECONDS.set(s);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("rotation_enabled")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    // Only the on/off switch is stored here. The interval is set
                                    // separately under `rotation_interval`, so toggling this
                                    // leaves the interval untouched.
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    MOTDConfig.ROTATION_ENABLED.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("rotation_interval")
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 3600))
                                .executes(ctx -> {
                                    // The parser enforces 1 to 3600 seconds, up to one hour. As
                                    // with `update_delay`, zero is excluded, so the stored
                                    // interval is always positive.
                                    int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                    MOTDConfig.ROTATION_INTERVAL_SECONDS.set(s);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })));
    }
}
