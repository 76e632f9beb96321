package com.jallevo.playhours.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.jallevo.playhours.config.ConfigEventHandler;
import com.jallevo.playhours.core.ScheduleService;
import com.jallevo.playhours.permissions.PermissionChecker;
import com.jallevo.playhours.text.Messages;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Centralized builder methods for creating permission-checked command literals and common patterns.
 */
public final class CommandBuilder {
    private CommandBuilder() {}

    /**
     * Creates a literal command with permission checking.
     * Sources without a player (e.g. the console) are always allowed.
     * @param literal The command literal name
     * @param requiresAdmin true = admin permission, false = view permission
     */
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String literal, boolean requiresAdmin) {
        // A source whose m_230896_() is null skips the permission check entirely; otherwise that
        // value is checked for admin or view permission depending on requiresAdmin.
        return Commands.m_82127_(literal).requires(src ->
                src.m_230896_() == null || (requiresAdmin ? PermissionChecker.hasAdmin(src.m_230896_()) : PermissionChecker.hasView(src.m_230896_())));
    }

    /**
     * Creates a permission-gated admin-level literal command.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> adminLiteral(String name) {
        return literal(name, true);
    }

    /**
     * Creates a permission-gated view-level literal command.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> viewLiteral(String name) {
        return literal(name, false);
    }

    /**
     * Helper to save config and rebuild schedule in one operation.
     */
    public static void saveAndRebuild(CommandSourceStack source) {
        // Saves first, then rebuilds the schedule, then confirms; if either earlier call throws,
        // no confirmation is sent.
        ConfigEventHandler.save();
        ScheduleService.get().rebuildFromConfig();
        source.m_288197_(() -> Messages.settingsUpdated(), true);
    }
}
