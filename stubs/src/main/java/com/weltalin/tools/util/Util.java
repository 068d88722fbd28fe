// Stand-in for the maker's toolkit: gives items to a player.
package com.weltalin.tools.util;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Util {
    private Util() {
    }

    /**
     * What does not fit is dropped at the player's feet.
     */
    public static void addItems(Player p, ItemStack... items) {
        for (ItemStack left : p.getInventory().addItem(items).values()) {
            p.getWorld().dropItem(p.getLocation(), left);
        }
    }
}
