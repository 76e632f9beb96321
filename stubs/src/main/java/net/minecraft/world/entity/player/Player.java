// Stand-in for Minecraft 1.20.1 (not to be had here): a player entity.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

public abstract class Player {
    private final GameProfile profile;

    protected Player(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }
}
