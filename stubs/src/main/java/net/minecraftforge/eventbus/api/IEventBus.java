// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds the static @SubscribeEvent methods of a class. */
    void register(Class<?> type);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Reaches only the listeners of the event's type. */
    void post(Event event);
}
