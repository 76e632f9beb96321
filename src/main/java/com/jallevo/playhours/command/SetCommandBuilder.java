/*
 * Defines the admin-only `set` command subtree for general runtime settings, the default period
 * list, and, through `DayCommandBuilder`, per-day nodes. Each leaf handler parses its argument,
 * writes a `GeneralConfig` or `DefaultsConfig` entry, and then calls
 * `CommandBuilder.saveAndRebuild` with the command source. List-valued settings go through the
 * command-side `TimeRangeValidator` first, so malformed input throws before any config entry is
 * touched. The class keeps no state of its own.
 */
package com.jallevo.playhours.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.jallevo.playhours.config.DefaultsConfig;
import com.jallevo.playhours.config.GeneralConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Builds the set command subtree for runtime configuration.
 */
public final class SetCommandBuilder {

    /**
     * The private constructor blocks instantiation; only the static `build` is meant to be used.
     */
    private SetCommandBuilder() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // Every branch hangs under this root, so whatever requirement `adminLiteral` attaches also
        // covers the nested `default` and day subtrees.
        return CommandBuilder.adminLiteral("set")
                .then(Commands.m_82127_("timezone")
                        .then(Commands.m_82129_("zoneId", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // The greedy argument takes the rest of the line, so a zone id
                                    // such as `America/New_York` arrives intact. The handler
                                    // stores the text without validating it as a zone.
                                    String zone = StringArgumentType.getString(ctx, "zoneId");
                                    GeneralConfig.TIMEZONE.set(zone);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("threshold")
                        .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(0, 1440))
                                .executes(ctx -> {
                                    // Bounded 0 to 1440 minutes by the parser. A value of 0 is
                                    // accepted and stored as-is.
                                    int m = IntegerArgumentType.getInteger(ctx, "minutes");
                                    GeneralConfig.CLOSING_THRESHOLD_MINUTES.set(m);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("deny_threshold_login")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    GeneralConfig.DENY_LOGIN_DURING_THRESHOLD.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("warnings")
                        .then(Commands.m_82129_("minutes", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // Takes the remaining text, so several numbers can be given at
                                    // once, separated by spaces.
                                    String arg = StringArgumentType.getString(ctx, "minutes");
                                    // `parseMinutesList` splits on single spaces and skips blank
                                    // pieces. For example, `10  5 1` yields `[10, 5, 1]`. A
                                    // non-numeric token such as `ten` throws
                                    // `NumberFormatException` here, before the `set` call, so the
                                    // stored list stays unchanged.
                                    List<Integer> list = TimeRangeValidator.parseMinutesList(arg);
                                    // The parsed list replaces the whole previous warning list
                                    // rather than being merged into it, and entries keep the order
                                    // in which they were typed.
                                    GeneralConfig.WARNING_MINUTES.set(list);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("countdown")
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 60))
                                .executes(ctx -> {
                                    // The parser allows 0 to 60 seconds inclusive, so 0 is a valid
                                    // stored value.
                                    int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                    GeneralConfig.COUNTDOWN_SECONDS.set(s);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("exempt_bypass_schedule")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    GeneralConfig.EXEMPT_BYPASS_SCHEDULE.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("exempt_bypass_threshold")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    GeneralConfig.EXEMPT_BYPASS_THRESHOLD.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("kick_exempt")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    GeneralConfig.KICK_EXEMPT.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("message_locale")
                        .then(Commands.m_82129_("locale", StringArgumentType.word())
                                .executes(ctx -> {
                                    // `word()` admits a single token such as `en_us`. A value
                                    // containing spaces or quotes fails parsing, and the text is
                                    // not checked against known locales here.
                                    String locale = StringArgumentType.getString(ctx, "locale");
                                    GeneralConfig.MESSAGE_LOCALE.set(locale);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("motd_enabled")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    // This writes `GeneralConfig.MOTD_ENABLED`, not an
                                    // `MOTDConfig` entry, so it sits beside the MOTD subtree's own
                                    // settings rather than inside them.
                                    GeneralConfig.MOTD_ENABLED.set(enabled);
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                // default schedule configuration
                .then(Commands.m_82127_("default")
                        .then(Commands.m_82127_("periods")
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("range", StringArgumentType.greedyString())
                                                .executes(ctx -> {
                                                    // The whole remaining line is read as one range
                                                    // string.
                                                    String r = StringArgumentType.getString(ctx, "range");
                                                    // Validation runs first. If it throws, the list copy
                                                    // and `set` below never happen, and `PERIODS` keeps
                                                    // its previous contents.
                                                    TimeRangeValidator.validateRange(r);
                                                    // A new list is built from the current entries so
                                                    // the new range can be appended and the stored value
                                                    // replaced as a whole. This handler does not check
                                                    // whether `r` is already present, so adding the same
                                                    // range twice stores it twice.
                                                    List<String> list = new ArrayList<>(DefaultsConfig.PERIODS.get());
                                                    list.add(r);
                                                    // The full list is written back in a single `set`,
                                                    // with the new range last. For example, `[a]` plus
                                                    // `b` becomes `[a, b]`.
                                                    DefaultsConfig.PERIODS.set(list);
                                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                                    return Command.SINGLE_SUCCESS;
                                                })))
                                .then(Commands.m_82127_("clear")
                                        .executes(ctx -> {
                                            // `clear` takes no argument and stores an empty list
                                            // instead of null, so later reads of `PERIODS` still
                                            // get a list.
                                            DefaultsConfig.PERIODS.set(new ArrayList<>());
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        }))))
                // day-specific subcommands (set day mon, set day tue, etc.)
                .then(DayCommandBuilder.createAllDayNodes());
    }


}
