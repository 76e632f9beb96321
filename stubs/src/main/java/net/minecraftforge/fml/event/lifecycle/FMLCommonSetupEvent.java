// Stand-in for Forge 47 (not to be had here): sent on the mod's bus once its configs are loaded.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
