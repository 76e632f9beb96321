/*
 * Builds the admin-gated "lists" branch, with mirrored whitelist and blacklist subtrees for
 * toggle, enabled, add, remove and clear. Each handler copies the current list from ListsConfig,
 * changes the copy, sets it back and calls CommandBuilder.saveAndRebuild. That call saves the
 * file, rebuilds the schedule and reports the update to the caller. Player names are compared as
 * exact strings, so entries differing only in case stay separate.
 */
package com.jallevo.playhours.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.jallevo.playhours.config.ListsConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public final class ListsCommandBuilder {
    private ListsCommandBuilder() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // The admin gate on this node also covers every child, because Brigadier cannot reach a
        // child whose parent's requirement fails; the inner nodes therefore use plain literals.
        return CommandBuilder.adminLiteral("lists")
                .then(Commands.m_82127_("whitelist")
                        .then(Commands.m_82127_("toggle")
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String player = StringArgumentType.getString(ctx, "player");
                                            // The list is copied into a mutable ArrayList because
                                            // the config value is typed List<? extends String> and
                                            // is written back whole.
                                            List<String> wl = new ArrayList<>(ListsConfig.WHITELIST.get());
                                            // Toggle flips membership. Starting from [Alex],
                                            // "toggle Alex" gives [] and "toggle Sam" then gives
                                            // [Sam].
                                            if (wl.contains(player)) {
                                                wl.remove(player);
                                            } else {
                                                wl.add(player);
                                            }
                                            ListsConfig.WHITELIST.set(wl);
                                            // Toggle always enables the whitelist, even when it
                                            // just removed the name; add and remove leave the flag
                                            // as it was.
                                            ListsConfig.WHITELIST_ENABLED.set(true);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("enabled")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            // Only the flag changes and the list is kept, so
                                            // disabling and re-enabling brings back the same
                                            // entries.
                                            boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                            ListsConfig.WHITELIST_ENABLED.set(enabled);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String player = StringArgumentType.getString(ctx, "player");
                                            List<String> wl = new ArrayList<>(ListsConfig.WHITELIST.get());
                                            // Add skips names already present, so this path never
                                            // creates a duplicate; the config is still saved and
                                            // the update reported either way.
                                            if (!wl.contains(player)) {
                                                wl.add(player);
                                            }
                                            ListsConfig.WHITELIST.set(wl);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String player = StringArgumentType.getString(ctx, "player");
                                            List<String> wl = new ArrayList<>(ListsConfig.WHITELIST.get());
                                            // remove(Object) drops only the first matching entry
                                            // and does nothing if the name is absent; the save and
                                            // the update message still happen.
                                            wl.remove(player);
                                            ListsConfig.WHITELIST.set(wl);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("clear")
                                .executes(ctx -> {
                                    // Clearing empties the names but leaves WHITELIST_ENABLED as
                                    // it was.
                                    ListsConfig.WHITELIST.set(new ArrayList<>());
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })))
                .then(Commands.m_82127_("blacklist")
                        .then(Commands.m_82127_("toggle")
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String player = StringArgumentType.getString(ctx, "player");
                                            // The blacklist handlers mirror the whitelist ones,
                                            // using the same copy, change and set-back steps on
                                            // BLACKLIST.
                                            List<String> bl = new ArrayList<>(ListsConfig.BLACKLIST.get());
                                            if (bl.contains(player)) {
                                                bl.remove(player);
                                            } else {
                                                bl.add(player);
                                            }
                                            ListsConfig.BLACKLIST.set(bl);
                                            // As with the whitelist, toggle always enables the
                                            // blacklist, even when the name was just removed.
                                            ListsConfig.BLACKLIST_ENABLED.set(true);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("enabled")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            // Only the flag changes; the stored names are kept for
                                            // later re-enabling.
                                            boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                            ListsConfig.BLACKLIST_ENABLED.set(enabled);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String player = StringArgumentType.getString(ctx, "player");
                                            List<String> bl = new ArrayList<>(ListsConfig.BLACKLIST.get());
                                            // The presence check keeps add from storing a name
                                            // twice.
                                            if (!bl.contains(player)) {
                                                bl.add(player);
                                            }
                                            ListsConfig.BLACKLIST.set(bl);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String player = StringArgumentType.getString(ctx, "player");
                                            List<String> bl = new ArrayList<>(ListsConfig.BLACKLIST.get());
                                            // Only the first matching entry is removed; an absent
                                            // name still triggers a save and the update message.
                                            bl.remove(player);
                                            ListsConfig.BLACKLIST.set(bl);
                                            CommandBuilder.saveAndRebuild(ctx.getSource());
                                            return Command.SINGLE_SUCCESS;
                                        })))
                        .then(Commands.m_82127_("clear")
                                .executes(ctx -> {
                                    // The blacklist is emptied while BLACKLIST_ENABLED keeps its
                                    // current value.
                                    ListsConfig.BLACKLIST.set(new ArrayList<>());
                                    CommandBuilder.saveAndRebuild(ctx.getSource());
                                    return Command.SINGLE_SUCCESS;
                                })));
    }
}
