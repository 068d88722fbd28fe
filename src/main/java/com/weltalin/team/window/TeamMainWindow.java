/*
 * Builds a nine-slot team menu with two configured buttons: slot 0 creates a team on left click
 * and quits on right click, and slot 1 opens the team list. The sole constructor is private, and
 * createItem turns each Team.WindowItems child section into a button icon.
 */
package com.weltalin.team.window;

import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.team.gui.action.TeamButtonRun;
import com.weltalin.team.gui.action.TeamButtonRun.TeamButtonAction;
import com.weltalin.tools.nbt.api.NBTAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class TeamMainWindow extends Window{

	/**
	 *
	 * @param p 窗口打开者
	 */
	private TeamMainWindow(Player p) {
		// The Team.WindowItems section and its TeamOperationButton and TeamListButton children
		// must all exist, because each is used without a null check.
		super(p, ConfigHelper.getString("team-inventory-window.title.main", "队伍界面"));
		setSize(9);
		FileConfiguration config=ConfigHelper.getConfig();
		ConfigurationSection cs=config.getConfigurationSection("Team.WindowItems");

		Button button=new Button(0);
		button.setDisplayItem(createItem(cs.getConfigurationSection("TeamOperationButton")));
		button.addRun(ClickType.LEFT, new TeamButtonRun(TeamButtonAction.CREATE_TEAM));
		button.addRun(ClickType.RIGHT, new TeamButtonRun(TeamButtonAction.QUIT_TEAM));
		addButton(button);

		button=new Button(1);
		button.setDisplayItem(createItem(cs.getConfigurationSection("TeamListButton")));
		button.addRun(ClickType.LEFT,new TeamButtonRun(TeamButtonAction.OPEN_TEAM_LIST));
		addButton(button);
	}

	private static ItemStack createItem(ConfigurationSection cs)
	{
		// Reads capitalised keys and upper-cases Type before parsing. HideFlags and Unbreakable
		// default to 0 and false, and each NBTAPI result is reassigned because the calls return
		// the item to keep.
		ItemStack item=new ItemStack(CommandArgument.parseMaterial(cs.getString("Type").toUpperCase()));
		item=NBTAPI.setItemFlag(item,cs.getInt("HideFlags",0));
		item=NBTAPI.setItemUnbreakable(item,cs.getBoolean("Unbreakable",false));
		int modelData=cs.getInt("custom-model-data",0);
		// Only a positive custom-model-data value is applied, and an absent key reads as 0 and is
		// skipped.
		if(modelData>0)
		{
			item=NBTAPI.setItemCustomModelData(item,modelData);
		}
		ItemMeta im=item.getItemMeta();
		im.setDisplayName(cs.getString("Display",null));
		// A missing Display sets a null name, and a missing Lore gives an empty list.
		im.setLore(cs.getStringList("Lore"));
		item.setItemMeta(im);
		return item;
	}

	/**
	 * Adds the same two buttons as the constructor, re-reading the config each time it is called.
	 */
	private void addMainButtons() {
		FileConfiguration config=ConfigHelper.getConfig();
		ConfigurationSection cs=config.getConfigurationSection("Team.WindowItems");

		Button b1=new Button(0);
		b1.setDisplayItem(createItem(cs.getConfigurationSection("TeamOperationButton")));
		b1.addRun(ClickType.LEFT, new TeamButtonRun(TeamButtonAction.CREATE_TEAM));
		b1.addRun(ClickType.RIGHT, new TeamButtonRun(TeamButtonAction.QUIT_TEAM));
		addButton(b1);

		Button b2=new Button(1);
		b2.setDisplayItem(createItem(cs.getConfigurationSection("TeamListButton")));
		b2.addRun(ClickType.LEFT,new TeamButtonRun(TeamButtonAction.OPEN_TEAM_LIST));
		addButton(b2);

	}
}
