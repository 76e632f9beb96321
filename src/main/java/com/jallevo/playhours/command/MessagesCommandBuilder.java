/*
 * Adds one subcommand under "messages" for each of sixteen MessagesConfig string values. Running
 * one writes the typed text into that value and then calls saveAndRebuild with the command source.
 * The set happens before saveAndRebuild, so the rebuild reads the new text.
 */
package com.jallevo.playhours.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.jallevo.playhours.config.MessagesConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Builds the messages command subtree: one leaf per MessagesConfig value, under its config key.
 */
public final class MessagesCommandBuilder {

    /**
     * Holds only static builders, so it is never instantiated.
     */
    private MessagesCommandBuilder() {}

    /**
     * Returns the "messages" subtree. Each leaf stores the text as typed; the new text comes into
     * force when the saved config is reloaded.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // Every leaf hangs off the adminLiteral node, so whatever requirement that node carries
        // applies to all sixteen keys. A new message needs one more then(...) here with its key
        // and value.
        return CommandBuilder.adminLiteral("messages")
                .then(createMessageNode("access_denied", MessagesConfig.ACCESS_DENIED))
                .then(createMessageNode("threshold_denied", MessagesConfig.THRESHOLD_DENIED))
                .then(createMessageNode("warn", MessagesConfig.WARN))
                .then(createMessageNode("kick", MessagesConfig.KICK))
                .then(createMessageNode("force_open", MessagesConfig.FORCE_OPEN))
                .then(createMessageNode("force_closed", MessagesConfig.FORCE_CLOSED))
                .then(createMessageNode("status_line", MessagesConfig.STATUS_LINE))
                .then(createMessageNode("status_open", MessagesConfig.STATUS_OPEN))
                .then(createMessageNode("status_closed", MessagesConfig.STATUS_CLOSED))
                .then(createMessageNode("countdown", MessagesConfig.COUNTDOWN))
                .then(createMessageNode("config_not_ready", MessagesConfig.CONFIG_NOT_READY))
                .then(createMessageNode("unexpected_error", MessagesConfig.UNEXPECTED_ERROR))
                .then(createMessageNode("config_reloaded", MessagesConfig.CONFIG_RELOADED))
                .then(createMessageNode("invalid_time_range", MessagesConfig.INVALID_TIME_RANGE))
                .then(createMessageNode("failed_clear_default_periods", MessagesConfig.FAILED_CLEAR_DEFAULT_PERIODS))
                .then(createMessageNode("settings_updated", MessagesConfig.SETTINGS_UPDATED));
    }

    /**
     * Produces "<key> <text>"; greedyString takes the rest of the input, so the text may contain
     * spaces.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> createMessageNode(
            String key,
            ForgeConfigSpec.ConfigValue<String> configValue) {
        // The key node has no executes of its own, so typing the key with no text is an incomplete
        // command and changes nothing.
        return Commands.m_82127_(key)
                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // The text is stored verbatim: placeholders such as %openday% are kept
                            // as typed, not filled in here (j10 stores "Come back %openday% at
                            // %opentime%").
                            configValue.set(StringArgumentType.getString(ctx, "text"));
                            // Called only after set, so the saved file and the rebuilt state carry
                            // the new text; j10 finds it in the config file straight after the
                            // command.
                            CommandBuilder.saveAndRebuild(ctx.getSource());
                            // Returns 1 on success; a failure in set or saveAndRebuild propagates
                            // as an exception instead.
                            return Command.SINGLE_SUCCESS;
                        }));
    }
}
