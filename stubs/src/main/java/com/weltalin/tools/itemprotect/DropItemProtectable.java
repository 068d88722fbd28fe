// Stand-in for the maker's drop-protection toolkit: the protection of one drop.
package com.weltalin.tools.itemprotect;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public final class DropItemProtectable {
    private final Player player;
    private final long until;
    private final boolean playerDrop;
    private final Map<String, Object> tags = new HashMap<>();

    DropItemProtectable(Player player, long millis, boolean playerDrop) {
        this.player = player;
        this.until = System.currentTimeMillis() + millis;
        this.playerDrop = playerDrop;
    }

    /**
     * The owner.
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * Whether the protection still holds.
     */
    public boolean isProtect() {
        return System.currentTimeMillis() < until;
    }

    /**
     * Whether a player dropped the item, rather than a kill.
     */
    public boolean isPlayerDrop() {
        return playerDrop;
    }

    public void put(String key, Object value) {
        tags.put(key, value);
    }
}
