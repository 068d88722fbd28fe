/*
 * Declares the team operations that the rest of the plugin calls through one interface. These
 * cover membership queries, team creation, invitations and applications with their accept and
 * refuse steps, kicking, leaving, cycling the pick-up style, and the damage check between two
 * players. Most methods that change state report refusals through the checked exceptions in their
 * throws clauses, which callers must catch or declare, and otherwise return a boolean result.
 * TeamDropProcessor shows the read path: hasTeam first, then getTeam, whose Team supplies the
 * style ID used to look up a PickUp.
 */
package com.weltalin.team.api;

import com.weltalin.team.exception.TeamFullException;
import com.weltalin.team.exception.TeamInOneException;
import com.weltalin.team.exception.TeamIsInInvitationException;
import com.weltalin.team.exception.TeamItInApplyException;
import com.weltalin.team.exception.TeamItInException;
import com.weltalin.team.exception.TeamLevelException;
import com.weltalin.team.exception.TeamNotApplyException;
import com.weltalin.team.exception.TeamNotCaptainException;
import com.weltalin.team.exception.TeamNotInvitationException;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.exception.TeamNotOperatorMeException;
import com.weltalin.team.exception.TeamNotSameTeamException;
import com.weltalin.team.exception.TeamUnknownException;

import org.bukkit.entity.Player;

public interface TeamAPI {

	/**
	 * TeamDropProcessor passes the owner of a protected drop and the player picking it up, to
	 * decide whether a shared-drop style applies.
	 */
	boolean isSameTeam(Player player, Player player2);

	/**
	 * The captain is the player passed in, and the returned Team is the handle used for every
	 * later change to that team.
	 */
	Team createTeam(Player captain, String name) throws TeamItInException, TeamUnknownException;

	boolean acceptInvitation(Player player, Player captain) throws TeamNotItinException,
			TeamItInException, TeamNotInvitationException, TeamFullException, TeamUnknownException,
			TeamLevelException, TeamNotOperatorMeException;

	boolean refuseInvitation(Player player, Player captain) throws TeamNotItinException,
			TeamItInException, TeamNotInvitationException, TeamUnknownException,
			TeamNotOperatorMeException;

	boolean acceptApply(Player player, Player captain) throws TeamNotItinException,
			TeamItInException, TeamNotApplyException, TeamFullException, TeamNotOperatorMeException,
			TeamNotCaptainException, TeamLevelException, TeamUnknownException;

	boolean refuseApply(Player player, Player captain)
			throws TeamNotItinException, TeamNotApplyException, TeamNotOperatorMeException,
			TeamNotCaptainException, TeamUnknownException;

	boolean invitationPlayer(Player player, Player captain) throws TeamNotItinException,
			TeamItInException, TeamNotOperatorMeException, TeamIsInInvitationException,
			TeamUnknownException, TeamFullException, TeamNotCaptainException;

	boolean applyJion(Player player, Player captain) throws TeamNotItinException, TeamItInException,
			TeamFullException, TeamNotOperatorMeException, TeamInOneException,
			TeamItInApplyException, TeamUnknownException;

	boolean kickPlayer(Player player, Player captain) throws TeamNotItinException,
			TeamNotSameTeamException, TeamNotCaptainException, TeamNotOperatorMeException,
			TeamUnknownException;

	boolean quitTeam(Player player) throws TeamNotItinException, TeamUnknownException;

	boolean hasTeam(Player player);

	/**
	 * TeamDropProcessor calls this for a player that hasTeam already accepted, or for the drop
	 * owner once isSameTeam matched, and then dereferences the result.
	 */
	Team getTeam(Player player);

	/**
	 * Unlike Team.changePickUp, this takes the acting player rather than a team, so the
	 * implementation can refuse on the player's behalf through the declared exceptions.
	 */
	boolean changePickUp(Player player) throws TeamNotItinException, TeamNotCaptainException,
			TeamUnknownException;

	/**
	 * The attacker and the victim are taken in that order, so the check may be asymmetric.
	 */
	boolean canDamage(Player attacker, Player victim);

}
