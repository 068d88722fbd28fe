/*
 * Turns a configuration section into an ItemStack: "Type" is upper-cased and parsed as a material,
 * NBTAPI applies hide flags, unbreakable and, only when above zero, custom model data, then the
 * display name and lore go on the item meta.
 */
package com.weltalin.team.window;

import com.weltalin.team.command.CommandArgument;
import com.weltalin.tools.nbt.api.NBTAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ConfigItemBuilder {
	public static ItemStack buildItem(ConfigurationSection c) {
		Material m = CommandArgument.parseMaterial(c.getString("Type").toUpperCase());

		ItemStack item = new ItemStack(m);
		item = NBTAPI.setItemFlag(item, c.getInt("HideFlags", 0));
		item = NBTAPI.setItemUnbreakable(item, c.getBoolean("Unbreakable", false));
		int modelData = c.getInt("custom-model-data", 0);
		if (modelData > 0) {
			item = NBTAPI.setItemCustomModelData(item, modelData);
		}
		// The meta is read only after every NBT call, so it comes from the item those calls
		// returned.
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(c.getString("Display", null));
		im.setLore(c.getStringList("Lore"));

		item.setItemMeta(im);
		return item;
	}
}
