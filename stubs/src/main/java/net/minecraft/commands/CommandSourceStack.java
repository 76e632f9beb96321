// Stand-in for Minecraft 1.20.1 (not to be had here): who runs a command, the console or a player.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final String name;
    private final int permissionLevel;

    /** A null player makes the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, String name, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer m_230896_() {
        return player;
    }

    /** Sends feedback. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        send(message.get());
    }

    /** Sends a failure. */
    public void m_81352_(Component message) {
        send(message);
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public String m_81368_() {
        return name;
    }

    private void send(Component message) {
        server.print(player == null ? message.getString() : "[" + name + "] " + message.getString());
    }
}
