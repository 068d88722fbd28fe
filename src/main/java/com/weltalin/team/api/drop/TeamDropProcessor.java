/*
 * Connects team rules to the item-protection system. isThisMode decides whether a team member may
 * be handled by this processor for a given protected drop, and pickUpItem then defers to the
 * current PickUp style of that member's team. getType supplies the identifying string.
 */
package com.weltalin.team.api.drop;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.Team;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.tools.itemprotect.DropItemProcessor;
import com.weltalin.tools.itemprotect.DropItemProtectable;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public final class TeamDropProcessor implements DropItemProcessor {

	@Override
	public final boolean isThisMode(final DropItemProtectable dropItemProtect, final Item item, final Player p) {
		final TeamAPI api = TeamMain.getTeamAPI();
		if (api.hasTeam(p)) {
			// The dropper always matches, and so does any team member when the drop is
			// unprotected.
			if (dropItemProtect.getPlayer() == p) {
				return true;
			}
			if (!dropItemProtect.isProtect()) {
				return true;
			}

			// Another player matches only if on the dropper's team and that team's style reports
			// shared drops; an out-of-range style ID resolves to style 0.
			if (api.isSameTeam(dropItemProtect.getPlayer(), p)
					&& PickUp.getPickUp(api.getTeam(dropItemProtect.getPlayer()).getPickUpStyle()).sharedDrop()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean pickUpItem(final DropItemProtectable dropItemProtect, final Item item, final Player p) {
		final Team team = TeamMain.getTeamAPI().getTeam(p);
		// Uses the picker's team, not the dropper's, and requires the picker to have a team
		// because the result is dereferenced.
		if (PickUp.getPickUp(team.getPickUpStyle()).pickUpItem(p, team, item)) {
			return true;
		}
		return false;
	}

	@Override
	public final String getType() {
		return "pxteam";
	}
}
