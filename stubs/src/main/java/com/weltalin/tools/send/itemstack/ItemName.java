// Stand-in for the maker's chat toolkit: an item's plain name from its material, e.g. "Iron Sword".
package com.weltalin.tools.send.itemstack;

import org.bukkit.inventory.ItemStack;

public final class ItemName {
    private ItemName() {
    }

    public static String getName(ItemStack item) {
        StringBuilder name = new StringBuilder();
        for (String word : item.getType().name().toLowerCase().split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
