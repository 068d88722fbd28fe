// Stand-in for the maker's NBT toolkit: returns a copy of the item carrying the tag, kept in the
// item's meta.
package com.weltalin.tools.nbt.api;

import java.util.function.Consumer;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class NBTAPI {
    private NBTAPI() {
    }

    public static ItemStack setItemFlag(ItemStack item, int hideFlags) {
        return edit(item, meta -> meta.setHideFlags(hideFlags));
    }

    public static ItemStack setItemUnbreakable(ItemStack item, boolean unbreakable) {
        return edit(item, meta -> meta.setUnbreakable(unbreakable));
    }

    public static ItemStack setItemCustomModelData(ItemStack item, int data) {
        return edit(item, meta -> meta.setCustomModelData(data));
    }

    private static ItemStack edit(ItemStack item, Consumer<ItemMeta> change) {
        ItemStack copy = item.clone();
        ItemMeta meta = copy.getItemMeta();
        change.accept(meta);
        copy.setItemMeta(meta);
        return copy;
    }
}
