/*
 * Keeps a static, ordered registry of pick-up styles that teams refer to by list index, and
 * defines the abstract style that each entry implements. A team stores only an integer style ID,
 * which getPickUp turns back into a style; an out-of-range ID falls back to the first entry.
 * getNext cycles IDs, wrapping to 0 after the last one. Subclasses decide whether a member may
 * take an item and whether drops are shared, while pretreatment turns a message template into a
 * chat component with the player, item and amount placeholders filled in.
 */
package com.weltalin.team.api;

import com.weltalin.team.config.ConfigHelper;
import com.weltalin.tools.send.api.ChatComponent;
import com.weltalin.tools.send.itemstack.ItemName;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public abstract class PickUp {

	private static String spawnName = "pxteam-system-spawn";

	/**
	 * IDs are positions in this list, so registration order fixes each style's ID; removing or
	 * reordering entries changes which style every stored ID points at.
	 */
	public static final List<PickUp> pickUps = new ArrayList<PickUp>();

	public static final List<PickUp> getPickUps() {
		return PickUp.pickUps;
	}

	public static final void regPickUp(final PickUp pu) {
		PickUp.pickUps.add(pu);
	}

	public static final PickUp getPickUp(final int id) {
		// With three styles, ID 5 yields style 0; with none registered the result is null.
		if (PickUp.pickUps.size() > id) {
			return PickUp.pickUps.get(id);
		} else if (PickUp.pickUps.size() > 0) {
			return PickUp.pickUps.get(0);
		}
		return null;
	}

	public static final int getID(final PickUp pu) {
		for (int i = 0; i < PickUp.pickUps.size(); i++) {
			if (PickUp.pickUps.get(i) == pu) {
				return i;
			}
		}
		// A style that is not registered also reports ID 0, the same as the first entry.
		return 0;
	}

	public static final int getNext(int id) {

		// With three styles the cycle is 0→1, 1→2, 2→0; with an empty registry every ID gives 0.
		if (PickUp.pickUps.size()-1 > id) {
			id++;
			return id;
		} else {
			return 0;
		}

	}

	public abstract String getStyleName();

	/**
	 * 是否接受玩家拾取物品
	 *
	 * IMPORTANT:在使用Item之前检测Item是否已死亡
	 *
	 * @param p 捡起物品的玩家
	 * @param team 捡起物品玩家所在的队伍
	 * @param item 物品实例
	 * @return 是否允许玩家捡起物品
	 */
	public abstract boolean pickUpItem(final Player p, final Team team, final Item item);

	public abstract boolean sharedDrop();

	public ChatComponent pretreatment(final String text, final Player who, final Team team,
			final Item item) {
		final ChatComponent cc = new ChatComponent();
		if (text.contains("<PICKUP.ITEM>")) {
			// The -1 limit keeps trailing empty pieces, so a marker at the very end still counts:
			// "a<PICKUP.ITEM>" splits into ["a", ""] and one item is placed between them.
			final String[] list = text.split("<PICKUP\\.ITEM>", -1);
			for (int i = 0; i < list.length; i++) {
				final String s = list[i];
				// Each piece no longer contains the marker, so the recursive call always takes the
				// plain-text branch.
				cc.addExtra(this.pretreatment(s, who, team, item));
				// The item is inserted only between pieces, so n markers produce exactly n item
				// components.
				if (i < (list.length - 1)) {
					cc.addExtra(ChatComponent.fromItem(item.getItemStack()));
				}
			}
			return cc;
		} else {
			cc.addExtra(this.pretreatmentText(text, who, team, item));
			return cc;
		}
	}

	private String pretreatmentText(String text, final Player who, final Team team,
			final Item item) {
		// The item name is the meta display name when one is set, otherwise the name that ItemName
		// derives from the stack.
		text = text.replace("<PLAYER.NAME>", who.getName())
				.replace("<PLAYER>", who.getName())
				.replace("<ITEM.AMOUNT>", item.getItemStack().getAmount() + "")
				.replace("<ITEM.NAME>", item.getItemStack().hasItemMeta()
						&& item.getItemStack().getItemMeta().hasDisplayName()
								? item.getItemStack().getItemMeta().getDisplayName()
								: ItemName.getName(item.getItemStack()));
		return text;
	}

	protected boolean isEnableMsg() {
		// Defaults to true when the key is absent from the config.
		return ConfigHelper.getConfig().getBoolean("team.pick-up.enable", true);
	}
}
