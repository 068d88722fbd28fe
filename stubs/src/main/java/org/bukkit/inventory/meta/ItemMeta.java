// Stand-in for the Bukkit API (the Minecraft server host): an item's name, lore and the tags that
// the NBT stand-in sets (hide flags, unbreakable, custom model data).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds a name, lore, hide flags, an unbreakable flag and custom model data, compared field by
 * field; unlike Bukkit, where ItemMeta is an interface made by the item factory, this is a plain
 * class.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private int hideFlags;
    private boolean unbreakable;
    private int customModelData;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public int getHideFlags() {
        return hideFlags;
    }

    public void setHideFlags(int hideFlags) {
        this.hideFlags = hideFlags;
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public int getCustomModelData() {
        return customModelData;
    }

    public void setCustomModelData(int customModelData) {
        this.customModelData = customModelData;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        ItemMeta m = (ItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && hideFlags == m.hideFlags
                && unbreakable == m.unbreakable && customModelData == m.customModelData;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, hideFlags, unbreakable, customModelData);
    }
}
