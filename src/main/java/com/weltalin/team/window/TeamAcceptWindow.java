/*
 * Builds the inventory windows used to answer a team invitation. The public constructor opens a
 * nine-slot window for the invited player, titled with the inviter's name. It places an accept
 * button in slot 3 and a deny button in slot 5, and createButton turns a config section and a
 * command list into a button that runs those commands on a click. A private constructor and
 * addMainButtons instead lay out a two-button team menu from the Team.WindowItems section, with
 * createItem building each icon from its config keys.
 */
package com.weltalin.team.window;

import com.weltalin.team.api.Team;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.team.config.TeamUtils;
import com.weltalin.team.gui.action.CommandRun;
import com.weltalin.team.gui.action.CommandRun.CommandType;
import com.weltalin.team.gui.action.TeamButtonRun;
import com.weltalin.team.gui.action.TeamButtonRun.TeamButtonAction;
import com.weltalin.tools.nbt.api.NBTAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TeamAcceptWindow extends Window {

	/**
	 * Kept so that refreshButtons can rebuild the button commands, which name the inviter.
	 */
	private Player inviter;
	private Team team;
	
	private Player getInviter() {
		return inviter;
	}

	private Team getTeam() {
		return team;
	}

	public TeamAcceptWindow(Player inviter, Player target, Team team) {
		// The <PLAYER.NAME> token in the configured or default title is paired with the inviter's
		// name through TeamUtils, so inviter must be non-null because getName is called before the
		// fields are set.
		super(target, ConfigHelper.getFormattedString(
				"team-inventory-window.title.team-accept-window-title", "玩家 <PLAYER.NAME> 的组队邀请", new TeamUtils("<PLAYER.NAME>", inviter.getName())));
		setSize(9);
		this.inviter = inviter;
		this.team = team;
		// Left-clicking accept runs two commands in order: for an inviter named Steve, "/pt accept
		// i Steve" and then "/pt window c". The deny button does the same with "/pt refuse d".
		addFixedButton(createButton(3, ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.accept"), ClickType.LEFT, new String[] {"/pt accept i "+this.inviter.getName(), "/pt window c"}));
		addFixedButton(createButton(5, ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.deny"), ClickType.LEFT, new String[] {"/pt refuse d "+this.inviter.getName(), "/pt window c"}));
		setNext(null);
		setUp(null);
	}
	
	/**
	 * Copies cmds into a list in array order, so the commands run in the order given, and binds
	 * them all to the single click type with command type OP_COMMOND.
	 */
	private static Button createButton(int slot, ConfigurationSection cs,ClickType ct,String[] cmds) {
		Button button = Button.getButton(cs);
		List<String> list = new ArrayList<>();
		for(int i =0;i<cmds.length;++i) {
			list.add(cmds[i]);
		}
		button.addRun(ct, new CommandRun(CommandType.OP_COMMOND,list));
		button.setSlot(slot);
		return button;
	}

	/**
	 * Re-reads the accept and deny sections from the current config and adds both buttons again
	 * using the stored inviter, so the inviter field must already be set.
	 */
	private void refreshButtons() {
		addFixedButton(createButton(3, ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.accept"), ClickType.LEFT, new String[] {"/pt accept i "+this.inviter.getName(), "/pt window c"}));
		addFixedButton(createButton(5, ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.deny"), ClickType.LEFT, new String[] {"/pt refuse d "+this.inviter.getName(), "/pt window c"}));
	}

	/**
	 *
	 * @param p 窗口打开者
	 */
	private TeamAcceptWindow(Player p) {
		// Lays out the same two buttons as addMainButtons: slot 0 creates a team on left click and
		// quits on right click, and slot 1 opens the team list. The Team.WindowItems section and
		// both child sections must exist, because each is used without a null check.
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
		// Keys here are capitalised (Type, HideFlags, Unbreakable, Display, Lore). Type is
		// upper-cased before parsing, so "stone" and "STONE" match alike, and a missing Type fails
		// on toUpperCase.
		ItemStack item=new ItemStack(CommandArgument.parseMaterial(cs.getString("Type").toUpperCase()));
		// Each NBTAPI call returns the item to keep using, so the result is reassigned, and the
		// meta is read only after all of them.
		item=NBTAPI.setItemFlag(item,cs.getInt("HideFlags",0));
		item=NBTAPI.setItemUnbreakable(item,cs.getBoolean("Unbreakable",false));
		int modelData=cs.getInt("custom-model-data",0);
		// A model data value of 0 or below, including an absent key, leaves the item without
		// custom model data.
		if(modelData>0)
		{
			item=NBTAPI.setItemCustomModelData(item,modelData);
		}
		ItemMeta im=item.getItemMeta();
		im.setDisplayName(cs.getString("Display",null));
		// An absent Lore key yields an empty list, giving the item no lore lines.
		im.setLore(cs.getStringList("Lore"));
		item.setItemMeta(im);
		return item;
	}

	/**
	 * Builds the same slot 0 and slot 1 buttons as the private constructor, re-reading the config
	 * on each call.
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
