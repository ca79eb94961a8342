package cn.nukkit.plugin;

import cn.nukkit.event.Event;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.EventPriority;
import cn.nukkit.event.Listener;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Nukkit API, not the real one: calls the listeners' @EventHandler methods taking
 * an event's type, lowest priority first, so MONITOR runs last.
 */
public class PluginManager {

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler annotation = method.getAnnotation(EventHandler.class);
                    if (annotation == null || annotation.priority() != priority
                            || !method.getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A throwing handler aborts the whole event here, whereas Nukkit logs the
                        // failure and still calls the remaining handlers.
                        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                    }
                }
            }
        }
    }
}
