// Stand-in for the Bukkit API (the Minecraft server host): a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    UUID getUniqueId();

    boolean isOnline();

    /**
     * The online player, or null.
     */
    Player getPlayer();
}
