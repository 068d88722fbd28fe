/*
 * Implements Team as a thin handle over the storage DAO. It holds only a team ID, and each getter
 * and setter reads or writes the stored data for that ID, so two handles with the same ID see the
 * same values. The DAO is taken from the main plugin instance when the object is built, so storage
 * must be available before any TeamImpl is created. Beyond delegation, it broadcasts to members
 * through the plugin's messenger, cycles the pick-up style with PickUp.getNext, selects members
 * within the configured share range, and averages member levels.
 */
package com.weltalin.team.api.impl;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.Team;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.team.database.TeamDao;
import com.weltalin.team.database.TeamTable;
import com.weltalin.tools.send.api.ChatComponent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public final class TeamImpl implements Team {

	private final int teamId;
	/**
	 * Captured once per instance, so a handle keeps using the DAO that existed when it was built.
	 */
	private TeamDao teamData = TeamMain.getInstance().getStorage();

	public TeamImpl(int id) {
		this.teamId = id;
	}

	@Override
	public final String getTeamName() {
		return this.teamData.getTeamName(this.teamId);
	}

	@Override
	public final boolean setTeamName(final String name) {
		return this.teamData.setTeamName(this.teamId, name);
	}

	@Override
	public final List<Player> getTeamList() {
		return this.teamData.getPlayers(this.teamId, TeamTable.TEAM_MEMBER);
	}

	@Override
	public final boolean setFriendfire(final boolean flag) {
		return this.teamData.setFriendlyFire(this.teamId, flag);
	}

	@Override
	public final boolean isFriendfire() {
		return this.teamData.isFriendlyFire(this.teamId);
	}

	@Override
	public final boolean setCaptain(final Player p) {
		return this.teamData.setCaptain(this.teamId, p);
	}

	@Override
	public final Player getCaptain() {
		return this.teamData.getCaptain(this.teamId);
	}

	@Override
	public final boolean setPickUpStyle(final int id) {
		return this.teamData.setPickup(this.teamId, id);
	}

	@Override
	public final int getPickUpStyle() {
		return this.teamData.getPickup(this.teamId);
	}

	@Override
	public final int getSize() {
		// Read from the max-members value, so this is the capacity, not the current member count.
		return this.teamData.getMaxMembers(this.teamId);
	}

	@Override
	public final boolean setSize(final int amount) {
		return this.teamData.setSize(this.teamId, amount);
	}

	@Override
	public final List<Player> getApplyList() {
		return this.teamData.getPlayers(this.teamId, TeamTable.TEAM_APPLY_LIST);
	}

	@Override
	public final List<Player> getInvitationList() {
		return this.teamData.getPlayers(this.teamId, TeamTable.TEAM_INVITATION_LIST);
	}

	@Override
	public final void say(final String text) {
		// The member list is reloaded for each broadcast, so the message reaches whoever is a
		// member at send time.
		for (final Player p : this.teamData.getPlayers(this.teamId, TeamTable.TEAM_MEMBER)) {
			TeamMain.getInstance().getMessenger().say(p, text);
		}
	}

	@Override
	public final void say(final ChatComponent cc) {
		for (final Player p : this.teamData.getPlayers(this.teamId, TeamTable.TEAM_MEMBER)) {
			TeamMain.getInstance().getMessenger().say(p, cc);
		}
	}

	@Override
	public final boolean changePickUp() {
		// Reads the current style and stores the next one; with three registered styles, style 2
		// becomes 0.
		return this.teamData.setPickup(this.teamId, PickUp.getNext(this.getPickUpStyle()));
	}

	@Override
	public final List<Player> getShareRangePlayer(final Player p) {
		final List<Player> list = new ArrayList<Player>();
		// The given player is always first in the result, even if not a member of this team.
		list.add(p);
		for (final Player player : this.getTeamList()) {
			if (player == p) {
				continue;
			}
			// Players in other worlds are skipped before measuring, since Bukkit's
			// Location.distance throws for locations in different worlds.
			if (p.getWorld() != player.getWorld()) {
				continue;
			}
			// The bound is inclusive: with the default range of 30.0, a member exactly 30 blocks
			// away is kept.
			if (!(p.getLocation().distance(player.getLocation()) > ConfigHelper.getConfig()
					.getDouble("team.share-range", 30.0D))) {
				list.add(player);
			}
		}
		return list;
	}

	@Override
	public final Integer getAverageLevel() {
		Double sum = 0.0D;
		final List<Player> list = this.getTeamList();
		for (final Player player : list) {
			sum += player.getLevel();
		}
		// Levels 10, 11 and 12 give 33 / 3 = 11; levels 10 and 11 give 10.5, which is truncated to
		// 10. An empty member list gives 0.0 / 0 = NaN, whose intValue is 0.
		final Double average = sum / list.size();
		// Clamps the result so that a negative average is returned as 0.
		return average.intValue() < 0 ? 0 : average.intValue();
	}
}
