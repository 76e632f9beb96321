// Stand-in for Minecraft 1.20.1 (not to be had here): the online players.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** A message to every player. */
    public void m_240416_(Component message, boolean overlay) {
        // The overlay flag is ignored and the text is only printed to the console, whereas the
        // real list also sends it to each player, on the action bar when overlay is true.
        server.print("[broadcast] " + message.getString());
    }

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.m_36316_().getName().equals(name)).findFirst().orElse(null);
    }

    /** Connects an offline-mode player; the login event may disconnect them straight away. */
    public void join(String name, int permissionLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, new GameProfile(id, name), permissionLevel);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        if (players.contains(player)) {
            server.print(name + " joined the game");
        }
    }

    public void remove(ServerPlayer player, String why) {
        if (players.remove(player)) {
            server.print(player.m_36316_().getName() + " " + why);
        }
    }
}
