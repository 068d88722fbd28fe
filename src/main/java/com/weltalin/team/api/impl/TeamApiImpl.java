/*
 * Implements the team API on top of the storage object held by the plugin's main class. Each
 * operation checks its players in a fixed order: self-targeting, then team membership, captaincy,
 * pending-list entries, capacity and level range. It throws a specific exception at the first
 * check that fails and writes rows only after every check passes. Team ids come from getTeamId,
 * and 0 is treated as "no team". Invitations and applications are two-step flows: one call puts a
 * player on a pending list, and a later accept call moves them into the member table.
 */
package com.weltalin.team.api.impl;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.Team;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerRefuseInvitationEvent;
import com.weltalin.team.database.TeamDao;
import com.weltalin.team.database.TeamTable;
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

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class TeamApiImpl implements TeamAPI {

	/**
	 * Resolves the storage through TeamMain on every call instead of keeping it in a field.
	 */
	private TeamDao database(){
		return TeamMain.getInstance().getStorage();
	}
	private static TeamAPI instance=null;
	private TeamApiImpl(){}
	/**
	 * Lazily creates the single instance on first request; the private constructor leaves this as
	 * the only way to get one.
	 */
	public static TeamAPI getInstance(){
		if(instance==null){
			instance=new TeamApiImpl();
		}
		return instance;
	}
	@Override
	public final boolean isSameTeam(Player p1, Player p2) {
		int id1=database().getTeamId(p1, TeamTable.TEAM_MEMBER);
		int id2=database().getTeamId(p2,TeamTable.TEAM_MEMBER);
		// Both ids must be non-zero, so two players without a team (0 and 0) are not reported as
		// teammates, while 5 and 5 are.
		if(id1==id2 && id1!=0 && id2!=0){
			return true;
		}
		return false;
	}

	@Override
	public final Team createTeam(Player p, String teamName) throws TeamItInException, TeamUnknownException {
		// The team row is created first, then the creator is inserted as its first member.
		if(hasTeam(p)){
			throw new TeamItInException("\u73a9\u5bb6\u5df2\u7ecf\u6709\u961f\u4f0d\u4e86");
		}
		int id=database().createTeam(teamName, p);
		// If the member insert fails, the team row is removed through TEAM_MAIN so that a team
		// without its creator is not left behind.
		if(!database().addPlayer(id, p, TeamTable.TEAM_MEMBER)){
			//rollback
			database().removeByPlayer(p,TeamTable.TEAM_MAIN);
			throw new TeamUnknownException("sql \u52a0\u5165\u73a9\u5bb6\u5931\u8d25..\u8bf7\u68c0\u67e5\u8fde\u63a5");
		}
		return new TeamImpl(id);
	}

	@Override
	public final boolean acceptInvitation(Player p,Player p2) throws TeamNotItinException, TeamItInException, TeamNotInvitationException, TeamFullException, TeamUnknownException, TeamLevelException, TeamNotOperatorMeException{
		if(p==p2){
			throw new TeamNotOperatorMeException("\u4e0d\u80fd\u603c\u81ea\u5df1");
		}
		if(hasTeam(p)){
			throw new TeamItInException("\u73a9\u5bb6\u5df2\u7ecf\u6709\u961f\u4f0d\u4e86");
		}
		if(!hasTeam(p2)){
			throw new TeamNotItinException("\u73a9\u5bb6\u4e0d\u5728\u961f\u4f0d\u4e2d");
		}
		int id=database().getTeamId(p2,TeamTable.TEAM_MEMBER);
		if(id==0){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u6570\u636e\u9519\u8bef");
		}
		if(!database().containsPlayer(id, p, TeamTable.TEAM_INVITATION_LIST)){
			throw new TeamNotInvitationException("\u73a9\u5bb6\u6ca1\u6709\u9080\u8bf7\u4f60");
		}
		int max=database().getMaxLevel(id);
		int min=database().getMinLevel(id);
		// With min 10 and max 20, a player at level 25 is rejected; when max is 0, min is ignored
		// entirely.
		if(max>0){//0 means unlimited
			if(p.getLevel()<min || p.getLevel()>max){
				throw new TeamLevelException("\u7b49\u7ea7\u4e0d\u7b26\u5408\u8981\u6c42");
			}
		}
		// With a member cap of 4 and 4 current members, the size check fails and the player is
		// rejected.
		if(database().getMaxMembers(id)<=database().getPlayers(id, TeamTable.TEAM_MEMBER).size()){
			throw new TeamFullException("\u961f\u4f0d\u6ee1\u4e86");
		}
		// The invitation is deleted before the member insert; if the insert then fails, the player
		// is neither invited nor a member.
		if(!database().removePlayer(id, p, TeamTable.TEAM_INVITATION_LIST)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u5220\u9664\u73a9\u5bb6\u5931\u8d25");
		}
		if(!database().addPlayer(id, p, TeamTable.TEAM_MEMBER)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u6dfb\u52a0\u73a9\u5bb6\u5931\u8d25");
		}
		return true;
	}

	@Override
	public final boolean refuseInvitation(Player p,Player p2) throws TeamNotItinException, TeamItInException, TeamNotInvitationException, TeamUnknownException, TeamNotOperatorMeException{
		if(p==p2){
			throw new TeamNotOperatorMeException("\u4e0d\u80fd\u603c\u81ea\u5df1");
		}
		// The inviter's team id is read from TEAM_MAIN here, unlike the TEAM_MEMBER lookups the
		// other methods use.
		int id=database().getTeamId(p2, TeamTable.TEAM_MAIN);
		if(id==0){
			throw new TeamNotItinException("\u5bf9\u65b9\u6ca1\u6709\u961f\u4f0d");
		}
		if(!database().containsPlayer(id, p, TeamTable.TEAM_INVITATION_LIST)){
			throw new TeamNotInvitationException("\u73a9\u5bb6\u6ca1\u6709\u9080\u8bf7\u4f60");
		}
		// The event is fired only after validation and before deletion, so a listener that cancels
		// it leaves the invitation in place and the method returns false instead of throwing.
		PlayerRefuseInvitationEvent e=new PlayerRefuseInvitationEvent(p, getTeam(p2), p2);
		Bukkit.getPluginManager().callEvent(e);
		if(e.isCancelled()){
			return false;
		}
		if(!database().removePlayer(id, p, TeamTable.TEAM_INVITATION_LIST)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u5220\u9664\u73a9\u5bb6\u5931\u8d25");
		}
		return true;
	}

	@Override
	public final boolean acceptApply(Player p, Player p2) throws TeamNotItinException, TeamItInException, TeamNotApplyException, TeamFullException, TeamNotOperatorMeException, TeamNotCaptainException, TeamLevelException, TeamUnknownException {
		if(p==p2){
			throw new TeamNotOperatorMeException("\u4e0d\u80fd\u603c\u81ea\u5df1");
		}
		if(!hasTeam(p)){
			throw new TeamNotItinException("\u73a9\u5bb6\u4e0d\u5728\u961f\u4f0d\u4e2d");
		}
		if(hasTeam(p2)){
			throw new TeamItInException("\u73a9\u5bb6\u5df2\u7ecf\u6709\u961f\u4f0d\u4e86");
		}
		// hasTeam(p) has already passed, so this id is non-zero.
		int id=database().getTeamId(p, TeamTable.TEAM_MEMBER);
		if(database().getCaptain(id)!=p){//不是队长
			throw new TeamNotCaptainException("\u4e0d\u662f\u961f\u957f");
		}
		if(!database().containsPlayer(id, p2, TeamTable.TEAM_APPLY_LIST)){//不在申请列表
			throw new TeamNotApplyException("\u73a9\u5bb6\u6ca1\u6709\u7533\u8bf7\u5165\u961f");
		}
		if(database().getMaxMembers(id)<=database().getPlayers(id, TeamTable.TEAM_MEMBER).size()){//队伍已经满员
			throw new TeamFullException("\u961f\u4f0d\u6ee1\u4e86");
		}
		int max=database().getMaxLevel(id);//最高
		int min=database().getMinLevel(id);//最低
		if(max>0){
			int level=p2.getLevel();
			if(level<min || level>max){
				throw new TeamLevelException("\u7b49\u7ea7\u4e0d\u7b26\u5408\u8981\u6c42");
			}
		}
		//可以加入
		if(!database().removePlayer(id, p2, TeamTable.TEAM_APPLY_LIST)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u5220\u9664\u73a9\u5bb6\u5931\u8d25");
		}
		if(!database().addPlayer(id, p2, TeamTable.TEAM_MEMBER)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u6dfb\u52a0\u73a9\u5bb6\u5931\u8d25");
		}
		return true;
	}

	@Override
	public final boolean refuseApply(Player p, Player p2) throws TeamNotItinException, TeamNotApplyException, TeamNotOperatorMeException, TeamNotCaptainException, TeamUnknownException {
		if(p==p2){
			throw new TeamNotOperatorMeException("\u4e0d\u80fd\u603c\u81ea\u5df1");
		}
		// p is the captain and p2 the applicant; only the application row is deleted and nothing
		// is written to the member table.
		int id=database().getTeamId(p, TeamTable.TEAM_MEMBER);
		if(id==0){
			throw new TeamNotItinException("\u6ca1\u6709\u961f\u4f0d");
		}
		if(database().getCaptain(id)!=p){
			throw new TeamNotCaptainException("\u4e0d\u662f\u961f\u957f");
		}
		if(!database().containsPlayer(id, p2, TeamTable.TEAM_APPLY_LIST)){
			throw new TeamNotApplyException("\u73a9\u5bb6\u6ca1\u6709\u7533\u8bf7\u5165\u961f");
		}
		if(!database().removePlayer(id, p2, TeamTable.TEAM_APPLY_LIST)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u5220\u9664\u73a9\u5bb6\u5931\u8d25");
		}
		return true;
	}

	@Override
	public final boolean invitationPlayer(Player p,Player p2) throws TeamNotItinException, TeamItInException, TeamNotOperatorMeException, TeamIsInInvitationException, TeamUnknownException, TeamFullException, TeamNotCaptainException{
		if(p==p2){
			throw new TeamNotOperatorMeException("\u4e0d\u80fd\u603c\u81ea\u5df1");
		}
		int id=database().getTeamId(p, TeamTable.TEAM_MEMBER);
		if(id==0){
			throw new TeamNotItinException("\u6ca1\u6709\u961f\u4f0d");
		}
		if(database().getCaptain(id)!=p){
			throw new TeamNotCaptainException("\u4e0d\u662f\u961f\u957f");
		}
		// Inviting is refused once the team is full, and acceptInvitation checks the size again.
		if(database().getMaxMembers(id)<=database().getPlayers(id,TeamTable.TEAM_MEMBER).size()){//满员
			throw new TeamFullException("\u961f\u4f0d\u6ee1\u4e86");
		}
		if(hasTeam(p2)){
			throw new TeamItInException("\u5df2\u7ecf\u5728\u961f\u4f0d\u4e86");
		}
		// A second invitation from the same team is rejected rather than inserted again.
		if(database().containsPlayer(id, p2, TeamTable.TEAM_INVITATION_LIST)){
			throw new TeamIsInInvitationException("\u5df2\u7ecf\u9080\u8bf7\u4e86");
		}
		if(!database().addPlayer(id, p2, TeamTable.TEAM_INVITATION_LIST)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u6dfb\u52a0\u73a9\u5bb6\u5931\u8d25");
		}
		return true;
	}

	@Override
	public final boolean applyJion(Player p, Player p2) throws TeamNotItinException, TeamItInException, TeamFullException, TeamNotOperatorMeException, TeamInOneException, TeamItInApplyException, TeamUnknownException {
		if(p==p2){
			throw new TeamNotOperatorMeException("\u4e0d\u80fd\u603c\u81ea\u5df1");
		}
		int id=database().getTeamId(p2,TeamTable.TEAM_MEMBER);
		if(id==0){
			throw new TeamNotItinException("\u6ca1\u6709\u961f\u4f0d");
		}
		if(hasTeam(p)){
			throw new TeamItInException("\u5df2\u7ecf\u6709\u961f\u4f0d");
		}
		// A full team rejects applications up front, and acceptApply checks capacity again because
		// members may join in between.
		if(database().getMaxMembers(id)<=database().getPlayers(id, TeamTable.TEAM_MEMBER).size()){
			throw new TeamFullException("\u961f\u4f0d\u6ee1\u4e86");
		}
		if(database().containsPlayer(id, p, TeamTable.TEAM_APPLY_LIST)){
			throw new TeamItInApplyException("\u5df2\u7ecf\u7533\u8bf7\u4e86");
		}
		if(!database().addPlayer(id, p, TeamTable.TEAM_APPLY_LIST)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u6dfb\u52a0\u73a9\u5bb6\u5931\u8d25");
		}
		return true;
	}

	@Override
	public final boolean kickPlayer(Player p, Player p2) throws TeamNotItinException, TeamNotSameTeamException, TeamNotCaptainException, TeamNotOperatorMeException, TeamUnknownException {
		if(p==p2){
			throw new TeamNotOperatorMeException("\u4e0d\u80fd\u603c\u81ea\u5df1");
		}
		int id=database().getTeamId(p, TeamTable.TEAM_MEMBER);
		if(id==0){
			throw new TeamNotItinException("\u6ca1\u6709\u961f\u4f0d");
		}
		if(database().getCaptain(id)!=p){
			throw new TeamNotCaptainException("\u4e0d\u662f\u961f\u957f");
		}
		// Because id is the captain's team, passing isSameTeam means p2 is a member of that same
		// team.
		if(!isSameTeam(p, p2)){
			throw new TeamNotSameTeamException("\u4e0d\u5728\u540c\u4e00\u4e2a\u961f\u4f0d");
		}
		if(!database().removePlayer(id, p2, TeamTable.TEAM_MEMBER)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u5220\u9664\u73a9\u5bb6\u5931\u8d25");
		}
		return true;
	}

	@Override
	public final boolean quitTeam(Player p) throws TeamNotItinException, TeamUnknownException {
		// Works without a second player: any team member can call it.
		int id=database().getTeamId(p, TeamTable.TEAM_MEMBER);
		if(id==0){
			throw new TeamNotItinException("\u6ca1\u6709\u961f\u4f0d");
		}
		if(database().getCaptain(id)!=p){
			// An ordinary member is removed only from the member table.
			if(!database().removePlayer(id, p, TeamTable.TEAM_MEMBER)){
				throw new TeamUnknownException("\u6570\u636e\u5e93\u5220\u9664\u73a9\u5bb6\u5931\u8d25");
			}else{
				return true;
			}
		}else{//captain
			// A captain is removed through TEAM_MAIN instead, the same table createTeam's rollback
			// clears when removing a team row.
			if(!database().removePlayer(id, p, TeamTable.TEAM_MAIN)){
				throw new TeamUnknownException("\u6570\u636e\u5e93\u5220\u9664\u73a9\u5bb6\u5931\u8d25");
			}else{
				return true;
			}
		}
	}

	@Override
	public final boolean hasTeam(Player p) {
		// Only a positive id counts as membership, so 0 means no team.
		if(database().getTeamId(p,TeamTable.TEAM_MEMBER)>0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public final Team getTeam(Player p) {
		int id=database().getTeamId(p, TeamTable.TEAM_MEMBER);
		if(id==0){
			return null;
		}
		return new TeamImpl(id);
	}

	@Override
	public final boolean changePickUp(Player p) throws TeamNotItinException, TeamNotCaptainException, TeamUnknownException {
		if(!hasTeam(p)){
			throw new TeamNotItinException("\u6ca1\u6709\u961f\u4f0d");
		}
		// hasTeam has just confirmed a positive id, so getTeam does not return null here.
		Team team=getTeam(p);
		if(team.getCaptain()!=p){
			throw new TeamNotCaptainException("\u4e0d\u662f\u961f\u957f");
		}
		int i=PickUp.getNext(team.getPickUpStyle());
		// A false return from setPickUpStyle means the new style was not stored and is reported as
		// TeamUnknownException.
		if(!team.setPickUpStyle(i)){
			throw new TeamUnknownException("\u6570\u636e\u5e93\u5199\u5165\u6570\u636e\u5931\u8d25");
		}
		return true;
	}

	@Override
	public final boolean canDamage(Player p, Player p2) {
		if(!isSameTeam(p, p2)){
			return true;
		}
		// isSameTeam has confirmed a non-zero shared id, so getTeam(p) is not null here.
		return getTeam(p).isFriendfire();
	}

}
