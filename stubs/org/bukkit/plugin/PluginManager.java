// Stand-in for the Bukkit API: registers listeners and hands each event to their handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<Class<?>, List<Object[]>> handlers = new HashMap<>();

    /** Registers every @EventHandler method of the listener under the type of its one parameter. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are seen; Bukkit also registers the listener's own non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.computeIfAbsent(method.getParameterTypes()[0], type -> new ArrayList<>()).add(new Object[] {listener, method});
            }
        }
    }

    /** Delivers the event to each handler of its type in turn; a handler that throws is reported and skipped. */
    public void callEvent(Event event) {
        for (Object[] handler : handlers.getOrDefault(event.getClass(), Collections.<Object[]>emptyList())) {
            try {
                ((Method) handler[1]).invoke(handler[0], event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName() + " to " + ((Method) handler[1]).getName() + ": " + cause);
            }
        }
    }
}
