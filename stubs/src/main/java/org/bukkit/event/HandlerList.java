// Stand-in for the Bukkit API (the Minecraft server host): the handler methods registered for one
// event class, called in priority order.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HandlerList {
    private final List<Registration> handlers = new ArrayList<>();

    private static final class Registration {
        private final Listener listener;
        private final Method method;
        private final EventHandler handler;

        private Registration(Listener listener, Method method, EventHandler handler) {
            this.listener = listener;
            this.method = method;
            this.handler = handler;
        }
    }

    /**
     * listener is null for a static handler method.
     */
    public void register(Listener listener, Method method, EventHandler handler) {
        method.setAccessible(true);
        handlers.add(new Registration(listener, method, handler));
        handlers.sort(Comparator.comparing(r -> r.handler.priority()));
    }

    /**
     * A handler's failure is printed and the others still run, as on a server.
     */
    public void call(Event event) {
        for (Registration r : new ArrayList<>(handlers)) {
            if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
