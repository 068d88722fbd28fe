// Stand-in for the Bukkit API (the Minecraft server host): an event, heard by the listeners of its
// class's handler list.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
