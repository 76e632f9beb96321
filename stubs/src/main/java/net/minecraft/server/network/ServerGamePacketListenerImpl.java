// Stand-in for Minecraft 1.20.1 (not to be had here): a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** Disconnects the player with that reason. */
    public void m_9942_(Component reason) {
        server.m_6846_().remove(player, "lost connection: " + reason.getString());
    }
}
