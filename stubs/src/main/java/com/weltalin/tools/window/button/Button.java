// Stand-in for the maker's window toolkit: an item in a window's slot, with what each click type
// runs.
package com.weltalin.tools.window.button;

import com.weltalin.tools.nbt.api.NBTAPI;
import com.weltalin.tools.window.Window;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Button {
    private int slot;
    private ItemStack displayItem;
    private final Map<ClickType, List<Run>> runs = new EnumMap<>(ClickType.class);

    public Button(int slot) {
        this.slot = slot;
    }

    /**
     * A button at slot 0 showing the item that a section describes: type, name, lore,
     * hide-flags, unbreakable, custom-model-data.
     */
    public static Button getButton(ConfigurationSection cs) {
        ItemStack item = new ItemStack(Material.getMaterial(cs.getString("type", "STONE").toUpperCase()));
        item = NBTAPI.setItemFlag(item, cs.getInt("hide-flags", 0));
        item = NBTAPI.setItemUnbreakable(item, cs.getBoolean("unbreakable", false));
        if (cs.getInt("custom-model-data", 0) > 0) {
            item = NBTAPI.setItemCustomModelData(item, cs.getInt("custom-model-data", 0));
        }
        ItemMeta meta = item.getItemMeta();
        if (cs.contains("name")) meta.setDisplayName(colorCodes(cs.getString("name")));
        List<String> lore = new ArrayList<>();
        for (String line : cs.getStringList("lore")) lore.add(colorCodes(line));
        meta.setLore(lore);
        item.setItemMeta(meta);
        Button button = new Button(0);
        button.setDisplayItem(item);
        return button;
    }

    public static String colorCodes(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public ItemStack getDisplayItem() {
        return displayItem;
    }

    public void setDisplayItem(ItemStack displayItem) {
        this.displayItem = displayItem;
    }

    public void addRun(ClickType type, Run run) {
        runs.computeIfAbsent(type, t -> new ArrayList<>()).add(run);
    }

    /**
     * Runs, in order, what this click type was given.
     */
    public void click(Window window, ClickType type, Player player) {
        for (Run run : runs.getOrDefault(type, new ArrayList<>())) {
            run.run(window, this, type, player);
        }
    }
}
