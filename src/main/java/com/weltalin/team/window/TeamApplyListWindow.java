/*
 * Shows a team's pending join applications as a paged inventory of player-head buttons for a team
 * member. The constructor rejects openers who have no team, stores their team, adds a return
 * button at slot 49 that opens the team list, and then calls populateApplyList. That method lays
 * out one button per applicant, building its icon through createButtonItem from the apply section
 * and attaching click commands from its click-type entries. replacePlaceholders fills both
 * applicant and captain tokens, so team must be set before any button is built.
 */
package com.weltalin.team.window;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.Team;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.gui.action.CommandRun;
import com.weltalin.team.gui.action.CommandRun.CommandType;
import com.weltalin.team.gui.action.TeamButtonRun;
import com.weltalin.team.gui.action.TeamButtonRun.TeamButtonAction;
import com.weltalin.tools.nbt.api.NBTAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class TeamApplyListWindow extends Window{

	private Team team;

	private Team getTeam() {
		return team;
	}

	private void setTeam(Team team) {
		this.team = team;
	}

	public TeamApplyListWindow(Player opener) throws TeamNotItinException {
		// The {current.page} and {max.page} tokens are left in the title as read, and nothing here
		// replaces them.
		super(opener, ConfigHelper.getConfig().getString("team-inventory-window.title.team-apply-list-window-title", "申请列表 {current.page}/{max.page}  页"));
		// The team check comes first, so getTeam is reached only for a player who is in a team.
		// Otherwise TeamNotItinException aborts construction.
		if(!TeamMain.getTeamAPI().hasTeam(opener))
			throw new TeamNotItinException("不在队伍中");
		this.team=TeamMain.getTeamAPI().getTeam(opener);
		addFixedButton(createFixedButton(49, ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.return"), ClickType.LEFT, TeamButtonAction.OPEN_TEAM_LIST));
		// Runs last because the placeholder code reads the team field.
		populateApplyList();

	}

	/**
	 * Binds a single TeamButtonAction to the given click type on a button built from the config
	 * section and placed at slot.
	 */
	private static Button createFixedButton(int slot, ConfigurationSection cs,ClickType ct,TeamButtonAction buttonAction) {
		Button button = Button.getButton(cs);
		button.addRun(ct, new TeamButtonRun(buttonAction));
		button.setSlot(slot);
		return button;
	}
	private void addReturnButton(){
		addFixedButton(createFixedButton(49, ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.return"), ClickType.LEFT, TeamButtonAction.OPEN_TEAM_LIST));
	}

	private static ItemStack createHeadItem(Player p)
	{
		// A legacy skull item whose damage value is the PLAYER skull type ordinal, with its owner
		// set to the player's name so it shows that player's head.
		ItemStack item=new ItemStack(Material.SKULL_ITEM,1,(short) SkullType.PLAYER.ordinal());
		SkullMeta sm=(SkullMeta) item.getItemMeta();
		sm.setOwner(p.getName());
		item.setItemMeta(sm);
		return item;
	}

	private List<String> replaceLorePlaceholders(List<String> lore, Player p) {
		List<String> newLore = new ArrayList<>();
		for (String s : lore) {
			newLore.add(replacePlaceholders(s, p));
		}
		return newLore;
	}
	private String replacePlaceholders(String s, Player p) {
		// replaceAll treats each token as a regular expression, hence the escaped dots, and the
		// applicant tokens are replaced before the captain's.
		s = s.replaceAll("<TARGETPLAYER\\.NAME>", p.getName());
		s = s.replaceAll("<TARGETPLAYER\\.LEVEL>", p.getLevel() + "");
		// When the team has no captain player, both captain tokens become red "not online" text
		// through the § colour code.
		if (team.getCaptain() != null) {
			s = s.replaceAll("<CAPTAINPLAYER\\.NAME>", team.getCaptain().getName());
			s = s.replaceAll("<CAPTAINPLAYER\\.LEVEL>", team.getCaptain().getLevel() + "");
		} else {
			s = s.replaceAll("<CAPTAINPLAYER\\.NAME>", "§cnot online");
			s = s.replaceAll("<CAPTAINPLAYER\\.LEVEL>", "§cnot online");
		}
		// Runs after the built-in tokens, so TeamMain.applyPlaceholders sees the already-filled
		// string for the applicant.
		s=TeamMain.applyPlaceholders(p,s);
		return s;
	}
	private ItemStack createButtonItem(ConfigurationSection cs, Player p)
	{
		ItemStack item;
		// Keys here are lower-case (type, unbreakable, hide-flags, custom-model-data, name, lore).
		// A skull type becomes the applicant's head and any other type a plain item.
		Material material=CommandArgument.parseMaterial(cs.getString("type").toUpperCase());
		if(material== Material.SKULL_ITEM){
			item=new ItemStack(Material.SKULL_ITEM,1,(short) SkullType.PLAYER.ordinal());
			SkullMeta sm=(SkullMeta) item.getItemMeta();
			sm.setOwner(p.getName());
			item.setItemMeta(sm);
		}else{
			item=new ItemStack(material);
		}
		item=NBTAPI.setItemUnbreakable(item,cs.getBoolean("unbreakable",false));
		item=NBTAPI.setItemFlag(item,cs.getInt("hide-flags",0));
		int modelData=cs.getInt("custom-model-data",0);
		if(modelData>0)
		{
			item=NBTAPI.setItemCustomModelData(item,modelData);
		}
		ItemMeta im=item.getItemMeta();
		String displayName=cs.getString("name",null);
		// Without a name key the display name is left unset. Lore lines always get placeholders,
		// and an absent lore key gives empty lore.
		if(displayName!=null){
			displayName=replacePlaceholders(displayName,p);
			im.setDisplayName(displayName);
		}
		List<String> lore=cs.getStringList("lore");
		im.setLore(replaceLorePlaceholders(lore,p));
		item.setItemMeta(im);
		return item;
	}
	private void populateApplyList(){
		FileConfiguration config=ConfigHelper.getConfig();
		ConfigurationSection cs=config.getConfigurationSection("team-inventory-window.interface.apply");
		int page=1;
		// An empty apply list adds no buttons, leaving only the return button.
		List<Player> list=team.getApplyList();
		for(int i = 0; i < list.size(); i++){
			Player p=list.get(i);
			// Each page holds getSize() minus 9 applicants, and every later page shifts slots by
			// 9. For example, with a size of 54, indices 0 to 44 take slots 0 to 44, index 45
			// moves to page 2 at slot 54, and index 90 moves to page 3 at slot 108. The page rises
			// by at most one per applicant.
			if(i>(getSize()-9)*page-1) page++;
			Button button=new Button(i+(9*(page-1)));
			ItemStack item=createButtonItem(cs,p);
			// Each key under click-type is a ClickType name in any case; other keys are skipped. Its
			// "type" defaults to PLAYER_COMMOND, an unknown one skips the key, and its "run" lines
			// get the applicant's placeholders.
			if(cs.contains("click-type")){
				Set<String> s=cs.getConfigurationSection("click-type").getKeys(false);
				for(String ss:s){
					ClickType t=null;
					try{ t=ClickType.valueOf(ss.toUpperCase()); }catch(IllegalArgumentException e){}
					if(t==null) continue;
					ConfigurationSection runCs=cs.getConfigurationSection("click-type."+ss);
					CommandType ct=null;
					try{ ct=CommandType.valueOf(runCs.getString("type","PLAYER_COMMOND").toUpperCase()); }catch(IllegalArgumentException e){}
					if(ct==null) continue;
					button.addRun(t,new CommandRun(ct, replaceLorePlaceholders(runCs.getStringList("run"),p)));
				}
			}

			button.setDisplayItem(item);
			addButton(button);
		}
	}
}
