// Stand-in for Forge 47 (not to be had here): the game-wide event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** Laid anew by the mod loader for each server, so a server never reaches an earlier one's mod. */
    public static IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
