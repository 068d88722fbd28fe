// Stand-in for the Bukkit API (the Minecraft server host): a holder of event handler methods.
package org.bukkit.event;

public interface Listener {
}
