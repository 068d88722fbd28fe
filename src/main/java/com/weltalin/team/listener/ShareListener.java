/*
 * When a player's quest counter increases, extends the count to nearby teammates by adding them as
 * players of the same counter. Sharing must be enabled globally and for the counter's prefix: mob
 * sharing defaults on, the other listed prefixes default off, and any other prefix is never
 * shared.
 */
package com.weltalin.team.listener;

import com.weltalin.bookquest.api.event.AmountIncreaseEvent;
import com.weltalin.team.TeamMain;
import com.weltalin.team.api.Team;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.config.ConfigHelper;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public final class ShareListener implements Listener
{
	
	@EventHandler
	private static void onAmountIncrease(AmountIncreaseEvent e)
	{
		if (!ConfigHelper.getConfig().getBoolean("team.enable-share", true)) {
			return;
		}
		TeamAPI api = TeamMain.getTeamAPI();
		Player p = e.getPlayer();
		if (!api.hasTeam(p))
		{
			return;
		}
		switch (e.getCounter().getQuestTimesCountDemand().getPrefix())
		{
		case "mmmob":
			if (!ConfigHelper.getConfig().getBoolean("team.share.mmmob", false))
			{
				return;
			}
			break;
		case "quest":
			if (!ConfigHelper.getConfig().getBoolean("team.share.quest", false))
			{
				return;
			}
			break;
		case "mini":
			if (!ConfigHelper.getConfig().getBoolean("team.share.mini", false))
			{
				return;
			}
			break;
		case "mob":
			if (!ConfigHelper.getConfig().getBoolean("team.share.mob", true))
			{
				return;
			}
			break;
		case "instance":
			if (!ConfigHelper.getConfig().getBoolean("team.share.instance", false))
			{
				return;
			}
			break;
		case "seek":
			if (!ConfigHelper.getConfig().getBoolean("team.share.seek", false))
			{
				return;
			}
			break;
		default:
			return;
		}
		Team team = api.getTeam(p);
		for (Player player : team.getTeamList())
		{
			// The triggering player already counts, so only other living teammates are considered.
			if (p == player)
			{
				continue;
			}
			if (player.isDead())
			{
				continue;
			}
			// Worlds are compared first because Location.distance throws when the two locations
			// are in different worlds.
			if (!p.getWorld().getName().equals(player.getWorld().getName()))
			{
				continue;
			}
			// With the default range of 30, a teammate 25 blocks away is added and one 31 blocks
			// away is not.
			if (p.getLocation().distance(player.getLocation()) <= ConfigHelper.getConfig().getInt("team.share-range", 30))
			{
				e.getCounter().addPlayer(player);
			}
		}
	}

}
