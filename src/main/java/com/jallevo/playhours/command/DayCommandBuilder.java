/*
 * Builds the "day" subtree, with one branch per weekday. Each branch offers "periods add <range>"
 * and "periods clear", both bound to that weekday's list in DaysConfig. Add checks the text,
 * copies the current list, appends to the copy and stores it. Clear stores an empty list. Both
 * then call CommandBuilder.saveAndRebuild, so the file, the live schedule and the caller's
 * feedback are updated together.
 */
package com.jallevo.playhours.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.jallevo.playhours.config.DaysConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Builder for day-of-week subcommand trees (mon, tue, wed, thu, fri, sat, sun).
 */
public final class DayCommandBuilder {
    private DayCommandBuilder() {}

    /**
     * Creates a subcommand tree for a specific day.
     * @param dayName The subcommand name (mon, tue, wed, etc.)
     * @param configValue The config value to manage
     */
    public static ArgumentBuilder<CommandSourceStack, ?> createDayNode(
            String dayName,
            ForgeConfigSpec.ConfigValue<List<? extends String>> configValue) {

        return Commands.m_82127_(dayName)
                .then(Commands.m_82127_("periods")
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("range", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // greedyString takes the rest of the input, so a range
                                            // containing spaces arrives as one argument.
                                            String range = StringArgumentType.getString(ctx, "range");
                                            // Any return value is ignored, so only an exception
                                            // from this call can stop the add before the config
                                            // list is changed.
                                            TimeRangeValidator.validateRange(range);
                                            // The list from get() is typed List<? extends String>
                                            // and cannot take an add, so a fresh ArrayList copy is
                                            // changed and set back whole. Duplicates are not
                                            // checked, so adding the same range twice stores it
                                            // twice.
                                            List<String> list = new ArrayList<>(configValue.get());
                                            list.add(range);
                                            configValue.set(list);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("clear")
                                .executes(ctx -> {
                                    // Setting a new empty list rather than clearing the current
                                    // one keeps the same set-whole-list pattern used by add.
                                    configValue.set(new ArrayList<>());
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })));
    }

    /**
     * Creates a "day" subcommand with all seven weekday branches.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createAllDayNodes() {
        // Each weekday literal is bound to its own DaysConfig field, so "day mon periods add ..."
        // alters only MON and leaves the other six lists untouched.
        return Commands.m_82127_("day")
                .then(createDayNode("mon", DaysConfig.MON))
                .then(createDayNode("tue", DaysConfig.TUE))
                .then(createDayNode("wed", DaysConfig.WED))
                .then(createDayNode("thu", DaysConfig.THU))
                .then(createDayNode("fri", DaysConfig.FRI))
                .then(createDayNode("sat", DaysConfig.SAT))
                .then(createDayNode("sun", DaysConfig.SUN));
    }
}
