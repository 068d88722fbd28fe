// Stand-in for the maker's drop-protection toolkit: a plug-in's rule for who picks up a protected
// drop.
package com.weltalin.tools.itemprotect;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public interface DropItemProcessor {
    /**
     * Whether this rule decides the pickup of this item by this player.
     */
    boolean isThisMode(DropItemProtectable protect, Item item, Player p);

    /**
     * Hands the item on; true when it was taken.
     */
    boolean pickUpItem(DropItemProtectable protect, Item item, Player p);

    String getType();
}
