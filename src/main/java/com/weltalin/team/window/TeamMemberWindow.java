/*
 * Builds the team member window for a player who is in a team, and throws TeamNotItinException for
 * one who is not. The constructor stores the player's team and registers slots 46 to 52 with
 * addRefusedEmptySlots. It then fills one button per member from the configured captain or member
 * template, adds a team info button at slot 50, and adds apply-list and quit buttons at slots 48
 * and 49. Member items and their commands get that member's and the captain's variables filled in.
 * The team info lore has its friendly-fire and pick-up lines expanded from the team's current
 * state.
 */
package com.weltalin.team.window;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.Team;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.gui.action.CommandRun;
import com.weltalin.team.gui.action.TeamButtonRun;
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

public final class TeamMemberWindow extends Window {
	/**
	 * Set once in the constructor before any button is built; every placeholder and lore method
	 * reads it.
	 */
	private Team team;

	public final Team getTeam() {
		return team;
	}

	private void setTeam(Team team) {
		this.team = team;
	}

	public TeamMemberWindow(Player p) throws TeamNotItinException {
		// 调用父类带参构造函数 并传入默认标题
		super(p, ConfigHelper.getConfig().getString("team-inventory-window.title.team-member-window-title",
				"队伍成员 {current.page}/{max.page}  页"));
		// Without this check team would stay null and the button builders below would fail on it.
		if (!TeamMain.getTeamAPI().hasTeam(p)) {
			throw new TeamNotItinException("不在队伍中");
		}
		setTeam(TeamMain.getTeamAPI().getTeam(p));
		// Covers slots 46 through 52, because the bound 53 is exclusive.
		for (int i = 46; i < 53; i++) {
			addRefusedEmptySlots(i);
		}
		fillMemberButtons();
		buildTeamInfoButton();
		addApplyAndQuitButtons();
	}

	/**
	 * 固定按钮快速构造
	 */
	private static Button createFixedButton(int slot, ConfigurationSection cs, ClickType type,
			TeamButtonRun.TeamButtonAction action) {
		// The section supplies the button's look; only the one given click type gets the team
		// action.
		Button b = Button.getButton(cs);
		b.addRun(type, new TeamButtonRun(action));
		b.setSlot(slot);
		return b;
	}

	/**
	 * 添加申请列表和退出按钮
	 */
	private void addApplyAndQuitButtons() {
		// The apply list sits at slot 48 and quit at slot 49, and both react to left click only.
		addFixedButton(createFixedButton(48,
				ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.apply-list"),
				ClickType.LEFT, TeamButtonRun.TeamButtonAction.OPEN_TEAM_APPLY_LIST));
		addFixedButton(createFixedButton(49, ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.quit"),
				ClickType.LEFT, TeamButtonRun.TeamButtonAction.QUIT_TEAM));
	}

	/**
	 * 格式化Lore（处理占位符，替换为实际数据）
	 */
	private List<String> formatLore(List<String> lore) {
		List<String> newList = new ArrayList<>();
		for (String s : lore) {
			// A line holding <FRIENDFIRE> is dropped as written and replaced by the configured
			// friendly-fire title, with <STATE> set from team.isFriendfire().
			if (s.contains("<FRIENDFIRE>")) {
				String title = ConfigHelper.getConfig().getString("team-inventory-window.title.team-friendfire.title",
						"&7友军伤害: <STATE>");
				String on = ConfigHelper.getConfig().getString("team-inventory-window.title.team-friendfire.on", "&c&l开启");
				String off = ConfigHelper.getConfig().getString("team-inventory-window.title.team-friendfire.off",
						"&a&l关闭");
				if (team.isFriendfire()) {
					title = title.replaceAll("<STATE>", on);
				} else {
					title = title.replaceAll("<STATE>", off);
				}
				newList.add(Button.colorCodes(title));
				continue;
			}
			// A <PICKUP> line is replaced by the whole pick-up template list, so one lore line can
			// become several.
			if (s.contains("<PICKUP>")) {
				PickUp pu = PickUp.getPickUp(team.getPickUpStyle());
				List<String> template = ConfigHelper.getConfig().getStringList("team-inventory-window.title.team-pick-up.title");
				List<String> pickUpLines = new ArrayList<>();
				for (String t : template) {
					// A template line with <PICKUP.ALL> is repeated once per entry in
					// PickUp.pickUps, each copy naming one style; with three styles it yields
					// three lines.
					if (t.contains("<PICKUP.ALL>")) {
						for (PickUp p : PickUp.pickUps) {
							pickUpLines.add(Button.colorCodes(t.replace("<PICKUP.ALL>", p.getStyleName())));
						}
						continue; // 跳过原占位符行（不添加到新列表）
					}
					// Other template lines get the name of the team's current style.
					t = t.replace("<PICKUP.CURRENT>", pu.getStyleName());
					pickUpLines.add(Button.colorCodes(t));
				}
				newList.addAll(pickUpLines);
				continue;
			}
			// Lines without either placeholder are only colour-converted.
			newList.add(Button.colorCodes(s));
		}
		return newList;
	}

	/**
	 * 构建队伍信息按钮
	 */
	private void buildTeamInfoButton() {
		Button b = Button.getButton(ConfigHelper.getConfig().getConfigurationSection("team-inventory-window.button.team-info"));
		ItemStack item = b.getDisplayItem();
		ItemMeta im = item.getItemMeta();
		// Lore formatting runs only when the configured item has lore; otherwise the item stays as
		// configured.
		if (im.hasLore()) {
			List<String> lore = formatLore(im.getLore());
			im.setLore(lore);
			item.setItemMeta(im);
		}
		// 追加点击事件
		b.addRun(ClickType.LEFT, new TeamButtonRun(TeamButtonRun.TeamButtonAction.UPDATA_PICKUP));
		// Left click runs UPDATA_PICKUP and right click runs UPDATA_TEAMHURT.
		b.addRun(ClickType.RIGHT, new TeamButtonRun(TeamButtonRun.TeamButtonAction.UPDATA_TEAMHURT));
		b.setDisplayItem(item);
		b.setSlot(50);
		addFixedButton(b);
	}

	// 逐行替换玩家变量
	private List<String> replaceLorePlaceholders(List<String> lore, Player p) {
		List<String> nl = new ArrayList<>();
		for (String s : lore) {
			nl.add(replacePlayerPlaceholders(s, p));
		}
		return nl;
	}

	/**
	 * 替换Lore里的玩家变量
	 * 
	 * @param s 处理的字符串
	 * @param p 玩家
	 * @return 处理后的字符串
	 */
	private String replacePlayerPlaceholders(String s, Player p) {
		// Each variable is accepted in two spellings, the angle-bracket form and the braced form,
		// and both get the same value.
		s = s.replace("<TARGETPLAYER.NAME>", p.getName()).replace("{tagert.name}", p.getName());
		s = s.replace("<TARGETPLAYER.LEVEL>", p.getLevel() + "").replace("{tagert.level}", p.getLevel() + "");
		Player captain = team.getCaptain();
		// With no captain, the captain variables become grey null text instead of a name or level.
		if (captain != null) {
			s = s.replace("<CAPTAINPLAYER.NAME>", captain.getName()).replace("{captain.name}", captain.getName());
			s = s.replace("<CAPTAINPLAYER.LEVEL>", captain.getLevel() + "").replace("{captain.level}",
					captain.getLevel() + "");
		} else {
			s = s.replace("<CAPTAINPLAYER.NAME>", "§7null").replace("{captain.name}", "§7null");
			s = s.replace("<CAPTAINPLAYER.LEVEL>", "§7null").replace("{captain.level}", "§7null");
		}
		// Placeholders from TeamMain are applied last, after the built-in ones are filled.
		s = TeamMain.applyPlaceholders(p, s);
		return s;
	}

	private static ItemStack createPlayerHead(Player p) {
		// The damage value is the PLAYER skull ordinal, which gives a player head, and its owner
		// is set to this member's name.
		ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
		SkullMeta sm = (SkullMeta) item.getItemMeta();
		sm.setOwner(p.getName());
		item.setItemMeta(sm);
		return item;
	}

	// 从配置创建物品
	private ItemStack createItemFromConfig(ConfigurationSection cs, Player p) {
		String type = cs.getString("type");
		Material material = CommandArgument.parseMaterial(type.toUpperCase());
		ItemStack item;
		// For a skull material the item comes from createPlayerHead, so the head shows the member.
		if (material == Material.SKULL_ITEM) {
			item = createPlayerHead(p);
		} else {
			item = new ItemStack(material);
		}
		item = NBTAPI.setItemUnbreakable(item, cs.getBoolean("unbreakable", false));
		item = NBTAPI.setItemFlag(item, cs.getInt("hide-flags", 0));
		int modelData = cs.getInt("custom-model-data", 0);
		if (modelData > 0) {
			item = NBTAPI.setItemCustomModelData(item, modelData);
		}
		ItemMeta im = item.getItemMeta();
		// The name is optional; without it the item keeps its default name.
		String name = cs.getString("name", null);
		if (name != null) {
			name = replacePlayerPlaceholders(name, p);
			name = TeamMain.applyPlaceholders(p, name);
			im.setDisplayName(name);
		}
		List<String> lore = cs.getStringList("lore");
		// Lore lines get the same member and captain variables as the name.
		lore = replaceLorePlaceholders(lore, p);
		im.setLore(lore);
		item.setItemMeta(im);
		return item;
	}

	/**
	 * 成员按钮就用这个方法填充
	 */
	private void fillMemberButtons() {
		FileConfiguration config = ConfigHelper.getConfig();
		ConfigurationSection cs = config.getConfigurationSection("team-inventory-window.interface");
		int page = 1;
		// Members are placed in list order, and a page holds getSize() minus 9 of them.
		List<Player> list = team.getTeamList();
		for (int i = 0; i < list.size(); i++) {
			Player p = list.get(i);
			// When i passes the last index of the current page, the page grows by one; with
			// getSize() 54 a page holds 45, so i = 45 moves to page 2.
			if (i > ((getSize() - 9) * page) - 1) {
				// 有需要加页
				page++;
			}
			// The slot adds 9 for each earlier page; i = 45 on page 2 gives slot 54.
			Button button = new Button(i + 9 * (page - 1));
			/**
			 * 从cs中读取按钮物品
			 */
			// 队长物品
			ConfigurationSection buttonCs;
			// The captain is matched by reference and gets the captain template; every other
			// member gets the member template.
			if (team.getCaptain() == p) {
				buttonCs = cs.getConfigurationSection("captain");
			} else {
				buttonCs = cs.getConfigurationSection("member");
			}
			ItemStack item = createItemFromConfig(buttonCs, p);
			// Each key under click-type names a click type and holds a type and a run list.
			if (buttonCs.contains("click-type")) {
				Set<String> cts = buttonCs.getConfigurationSection("click-type").getKeys(false);
				for (String s : cts) {
					ClickType t = null;
					// A key that is not a ClickType name is skipped.
					try {
						t = ClickType.valueOf(s.toUpperCase());
					} catch (IllegalArgumentException e) {
					}
					if (t != null) {
						ConfigurationSection runCs = buttonCs.getConfigurationSection("click-type." + s);
						// Falls back to PLAYER_COMMOND when the type is missing or is not a
						// CommandType name.
						CommandRun.CommandType ct = CommandRun.CommandType.PLAYER_COMMOND;
						try {
							ct = CommandRun.CommandType.valueOf(runCs.getString("type", "PLAYER_COMMOND").toUpperCase());
						} catch (Exception e) {
						}
						// Run lines get this member's variables, so the commands name the member
						// shown on the button.
						button.addRun(t, new CommandRun(ct, replaceLorePlaceholders(runCs.getStringList("run"), p)));
					}
				}
			}
			button.setDisplayItem(item);
			addButton(button);
		}
	}
}
