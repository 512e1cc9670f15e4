/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Hands each event to the registered @EventHandler methods whose one parameter takes it. */
public class PluginManager {
    private final List<Entry<Listener, Method>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Runs over a copy of the handlers, since a handler may reload the plugins; one that throws is reported and the rest still run. */
    public <T> T callEvent(T event) {
        for (Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
            Method method = handler.getValue();
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + method);
                    e.printStackTrace();
                }
            }
        }
        return event;
    }

    public void clearHandlers() { handlers.clear(); }
}
