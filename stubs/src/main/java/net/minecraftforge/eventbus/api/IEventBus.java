// Stand-in for Forge 47 (not to be had here): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * A class subscribes its static @SubscribeEvent methods; an instance its non-static ones only,
     * so a class is never subscribed twice.
     */
    void register(Object target);

    /** The consumer gets only events of the type it takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to every listener of its type, in the order they were added. */
    void post(Event event);
}
