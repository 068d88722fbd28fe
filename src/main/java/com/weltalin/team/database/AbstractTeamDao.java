/*
 * Implements the team persistence operations of TeamDao as parameterized SQL against four tables:
 * team_main, plus member, apply and invitation lists keyed by t_id. Subclasses for each database
 * dialect supply only table creation and cleanup of expired rows. Every statement goes through
 * SQLUtil with the SQL handle passed to the constructor, and findValue reduces each read to the
 * first non-null value of one column. Players are stored as UUID strings, and methods that return
 * Player resolve them through Bukkit, so they yield only online players. A missing row, or a
 * TeamTable a method does not handle, gives 0, null, false or an empty list.
 */
package com.weltalin.team.database;

import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class AbstractTeamDao implements TeamDao{


    /**
     * Handle for every query and update in this class and its subclasses; it is assigned only by
     * the constructor and reached by subclasses through getDatabase.
     */
    private SQL db=null;

    /**
     * 创建所需的表
     */
    @Override
    public void createTables() {}

    /**
     * Final, so subclass DDL and cleanup statements run against the same handle as the shared
     * queries.
     */
    public final SQL getDatabase(){
        return this.db;
    }



    public AbstractTeamDao(SQL db){
        this.db=db;
    }

    /**
     * 直接利用查询的记录查找符合key的第一个非空Value
     * @param record 记录
     * @param key 列名
     */
    private static  Object findValue(List<Map<String,Object>> record,String key){
        // Returns the column value from the first row where it is present and non-null, so a
        // record of [{teamname:null},{teamname:"Red"}] yields "Red". An empty record, or one with
        // no usable value, gives null, which each caller turns into its own not-found result.
        for (Map<String,Object>r: record){
            if (r.containsKey(key)&&r.get(key)!=null){
                return r.get(key);
            }
        }
        return null;
    }

    @Override
    public final String getTeamName(int t_id) {
        String sql="SELECT teamname FROM team_main WHERE t_id = ?";
        // An unknown t_id, including 0, matches no row, so the name comes back null.
        Object teamName=findValue(SQLUtil.select(db,sql,t_id),"teamname");
        if (teamName!=null){
            return teamName.toString();
        }
        return null;
    }

    @Override
    public final int getTeamId(Player player, TeamTable table) {
        String sql="";
        // team_main has no player column, so a captain is found through captain; the other three
        // tables store the player UUID in player.
        if (table==TeamTable.TEAM_MAIN){
            sql="SELECT t_id FROM team_main WHERE captain = ?";
        }else if (table==TeamTable.TEAM_APPLY_LIST){
            sql="SELECT t_id FROM team_apply_list WHERE player = ?";
        }else if (table==TeamTable.TEAM_MEMBER){
            sql="SELECT t_id FROM team_member WHERE player = ?";
        }else if (table==TeamTable.TEAM_INVITATION_LIST){
            sql="SELECT t_id FROM team_invitation_list WHERE player = ?";
        }else {
            // A null table also lands here, because every == comparison fails.
            return 0;
        }
        // The lookup is by UUID string, not by name; when several rows match, the first non-null
        // t_id in the result is used.
        Object teamId=findValue(SQLUtil.select(db,sql,player.getUniqueId().toString()),"t_id");
        if (teamId!=null){
            // Parsing the string form accepts whichever numeric type the driver returns; Integer 7
            // and Long 7 both give 7.
            return Integer.valueOf(teamId.toString());
        }
        return 0;
    }

    @Override
    public final int getMaxMembers(int t_id) {
        String sql="SELECT size FROM team_main WHERE t_id = ?";
        Object teamSize=findValue(SQLUtil.select(db,sql,t_id),"size");
        if (teamSize!=null){
            return Integer.valueOf(teamSize.toString());
        }
        // A missing team reads as capacity 0, the same fallback the level getters use.
        return 0;
    }

    @Override
    public final int getMinLevel(int t_id) {
        String sql="SELECT minlevel FROM team_main WHERE t_id = ?";
        Object minLevel=findValue(SQLUtil.select(db,sql,t_id),"minlevel");
        if (minLevel!=null){
            return Integer.valueOf(minLevel.toString());
        }
        return 0;
    }

    @Override
    public final int getMaxLevel(int t_id) {
        String sql="SELECT maxlevel FROM team_main WHERE t_id = ?";
        Object maxlevel=findValue(SQLUtil.select(db,sql,t_id),"maxlevel");
        if (maxlevel!=null){
            return Integer.valueOf(maxlevel.toString());
        }
        return 0;
    }

    @Override
    public final Player getCaptain(int t_id) {
        String sql="SELECT captain FROM team_main WHERE t_id = ?";
        Object captain=findValue(SQLUtil.select(db,sql,t_id),"captain");
        if (captain!=null){
            UUID uuid=UUID.fromString(captain.toString());
            if (uuid==null){
                return null;
            }
            // getPlayer() on an OfflinePlayer is null when that player is not online, so an
            // offline captain looks the same as a missing team.
            return Bukkit.getOfflinePlayer(uuid).getPlayer();
        }
        return null;
    }

    @Override
    public final boolean isInTable(Player player, TeamTable table) {
        String sql="";
        if (table==TeamTable.TEAM_MAIN){
            sql="SELECT t_id FROM team_main WHERE captain = ?";
        }else if (table==TeamTable.TEAM_APPLY_LIST){
            sql="SELECT t_id FROM team_apply_list WHERE player = ?";
        }else if (table==TeamTable.TEAM_MEMBER){
            sql="SELECT t_id FROM team_member WHERE player = ?";
        }else if (table==TeamTable.TEAM_INVITATION_LIST){
            sql="SELECT t_id FROM team_invitation_list WHERE player = ?";
        }else {
            return false;
        }
        // Existence is judged by a non-null t_id; the table schemas declare t_id NOT NULL, so any
        // matching row counts.
        Object exist=findValue(SQLUtil.select(db,sql,player.getUniqueId().toString()),"t_id");
        if (exist!=null){
            return true;
        }
        return false;
    }

    @Override
    public final boolean addPlayer(int t_id, Player player, TeamTable table) {
        String sql="";
        // TEAM_MAIN is refused here because a team_main row also needs a team name and is made by
        // createTeam.
        if (table==TeamTable.TEAM_APPLY_LIST){
            sql="INSERT INTO team_apply_list (t_id,player) VALUES (?,?)";
        }else if (table==TeamTable.TEAM_MEMBER){
            sql="INSERT INTO team_member (t_id,player) VALUES (?,?)";
        }else if (table==TeamTable.TEAM_INVITATION_LIST){
            sql="INSERT INTO team_invitation_list (t_id,player) VALUES (?,?)";
        }else {
            return false;
        }
        // Success means the update reported at least one affected row.
        if ((SQLUtil.updata(db,sql,t_id,player.getUniqueId().toString()))>0){
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeByPlayer(Player player, TeamTable table) {
        // Removes every row for the player in that table across all teams, whereas removePlayer
        // touches only one t_id.
        String sql="";
        if (table==TeamTable.TEAM_MAIN){
            // Deleting by captain removes the whole team row. The child tables declare ON DELETE
            // CASCADE on t_id, so where the database enforces foreign keys, that team's member,
            // apply and invitation rows go with it.
            sql="DELETE FROM team_main WHERE captain = ?";
        }else if (table==TeamTable.TEAM_APPLY_LIST){
            sql="DELETE FROM team_apply_list WHERE player = ?";
        }else if (table==TeamTable.TEAM_MEMBER){
            sql="DELETE FROM team_member WHERE player = ?";
        }else if (table==TeamTable.TEAM_INVITATION_LIST){
            sql="DELETE FROM team_invitation_list WHERE player = ?";
        }else {
            return false;
        }
        if ((SQLUtil.updata(db,sql,player.getUniqueId().toString()))>0){
            return true;
        }
        return false;
    }

    @Override
    public final List<Player> getPlayers(int t_id, TeamTable table) {
        List<Player>players=new ArrayList<>();
        String sql="";
        if (table==TeamTable.TEAM_APPLY_LIST){
            sql="SELECT player FROM team_apply_list WHERE t_id = ?";
        }else if (table==TeamTable.TEAM_MEMBER){
            sql="SELECT player FROM team_member WHERE t_id = ?";
        }else if (table==TeamTable.TEAM_INVITATION_LIST){
            sql="SELECT player FROM team_invitation_list WHERE t_id = ?";
        }else {
            // TEAM_MAIN has no player column, so it gets an empty list, as does an unhandled
            // table.
            return players;
        }
        // Each stored UUID is resolved through Bukkit and offline players are skipped, so the list
        // may be shorter than the number of matching rows.
        for (Map<String,Object> map: SQLUtil.select(db,sql,t_id)){
            if (map.containsKey("player")&&map.get("player")!=null){
                UUID uuid=UUID.fromString(map.get("player").toString());
                OfflinePlayer offlinePlayer=Bukkit.getOfflinePlayer(uuid);
                if (offlinePlayer.isOnline()){
                    players.add(offlinePlayer.getPlayer());
                }
            }
        }
        return players;
    }


    @Override
    public final int createTeam(String teamName, Player leader) {
        // Only name and captain are bound; size, pickup, friendfire, the level limits and time
        // take the column defaults from the table DDL.
        String sql="INSERT INTO team_main (teamname,captain) VALUES (?,?)";
        if ((SQLUtil.updata(db,sql,teamName,leader.getUniqueId().toString()))>0){
            // The generated key is not read from the insert, so the new id is fetched back by
            // captain and name; if that pair matches several rows, the first non-null t_id
            // returned is used.
            sql="SELECT t_id FROM team_main WHERE captain = ? AND teamName = ?";
            Object teamId=findValue(SQLUtil.select(db,sql,leader.getUniqueId().toString(),teamName),"t_id");
            if (teamId!=null){
                return Integer.valueOf(teamId.toString());
            }
        }
        // 0 means the insert changed no rows or the read-back found nothing.
        return 0;
    }

    @Override
    public final boolean containsPlayer(int t_id, Player player, TeamTable table) {
        String sql="";
        // Like isInTable but limited to one team, so a player listed for team 3 is not reported
        // for team 4.
        if (table==TeamTable.TEAM_MAIN){
            sql="SELECT t_id FROM team_main WHERE captain = ? AND t_id = ?";
        }else if (table==TeamTable.TEAM_APPLY_LIST){
            sql="SELECT t_id FROM team_apply_list WHERE player = ? AND t_id = ?";
        }else if (table==TeamTable.TEAM_MEMBER){
            sql="SELECT t_id FROM team_member WHERE player = ? AND t_id = ?";
        }else if (table==TeamTable.TEAM_INVITATION_LIST){
            sql="SELECT t_id FROM team_invitation_list WHERE player = ? AND t_id = ?";
        }else {
            return false;
        }
        Object exist=findValue(SQLUtil.select(db,sql,player.getUniqueId().toString(),t_id),"t_id");
        if (exist!=null){
            return true;
        }
        return false;
    }

    @Override
    public final boolean removePlayer(int t_id, Player player, TeamTable table) {
        String sql="";
        // Only the row for this t_id is deleted; the same player's rows under other teams stay.
        if (table==TeamTable.TEAM_MAIN){
            sql="DELETE FROM team_main WHERE captain = ? AND t_id = ?";
        }else if (table==TeamTable.TEAM_APPLY_LIST){
            sql="DELETE FROM team_apply_list WHERE player = ? AND t_id = ?";
        }else if (table==TeamTable.TEAM_MEMBER){
            sql="DELETE FROM team_member WHERE player = ? AND t_id = ?";
        }else if (table==TeamTable.TEAM_INVITATION_LIST){
            sql="DELETE FROM team_invitation_list WHERE player = ? AND t_id = ?";
        }else {
            return false;
        }
        if ((SQLUtil.updata(db,sql,player.getUniqueId().toString(),t_id))>0){
            return true;
        }
        return false;
    }

    @Override
    public final boolean setCaptain(int t_id, Player player) {
        // Returns false when no row has this t_id; the previous captain's team_member rows are not
        // changed here.
        String sql="UPDATE team_main SET captain = ? WHERE t_id = ?";
        if ((SQLUtil.updata(db,sql,player.getUniqueId().toString(),t_id))>0){
            return true;
        }
        return false;
    }

    @Override
    public final Player getEarliestMember(int t_id) {
        // The subquery excludes the current captain. Ordering by join time, then p_id, picks the
        // oldest other member; when two rows share a timestamp, for example two joins in the same
        // second, the lower p_id wins.
        String sql="SELECT player FROM team_member WHERE t_id=? AND player != (SELECT captain FROM team_main WHERE t_id=?) ORDER BY time,p_id LIMIT 1";
        // t_id is bound twice, once for each placeholder.
        Object pickPlayer=findValue(SQLUtil.select(db,sql,t_id,t_id),"player");
        if (pickPlayer!=null){
            UUID uuid=UUID.fromString(pickPlayer.toString());
            if (uuid==null){
                return null;
            }
            // Null when there is no other member or the chosen one is offline; the next-oldest
            // member is not tried.
            return Bukkit.getOfflinePlayer(uuid).getPlayer();
        }
        return null;
    }

    @Override
    public final boolean setTeamName(int t_id, String teamName) {
        String sql="UPDATE team_main SET teamname = ? WHERE t_id = ?";
        // As with the other setters, false only means no row was updated, which includes an
        // unknown t_id.
        if ((SQLUtil.updata(db,sql,teamName,t_id))>0){
            return true;
        }
        return false;
    }

    @Override
    public final boolean setMinLevel(int t_id, int min) {
        String sql="UPDATE team_main SET minlevel = ? WHERE t_id = ?";
        if ((SQLUtil.updata(db,sql,min,t_id))>0){
            return true;
        }
        return false;
    }

    @Override
    public final boolean setMaxLevel(int t_id, int max) {
        String sql="UPDATE team_main SET maxlevel = ? WHERE t_id = ?";
        if ((SQLUtil.updata(db,sql,max,t_id))>0){
            return true;
        }
        return false;
    }

    @Override
    public final boolean setFriendlyFire(int t_id, boolean friendfire) {
        String sql="UPDATE team_main SET friendfire = ? WHERE t_id = ?";
        if ((SQLUtil.updata(db,sql,friendfire,t_id))>0){
            return true;
        }
        return false;
    }

    @Override
    public final boolean isFriendlyFire(int t_id) {
        String sql="SELECT friendfire FROM team_main WHERE t_id=?";
        Object isFriendFire=findValue(SQLUtil.select(db,sql,t_id),"friendfire");
        if (isFriendFire!=null){
            // A bound Boolean reads back as true/false from MySQL and as 1/0 from SQLite.
            return Boolean.valueOf(isFriendFire.toString()) || "1".equals(isFriendFire.toString());
        }
        // No row, or a null stored value, reads as disabled.
        return false;
    }

    @Override
    public final boolean setSize(int t_id, int size) {
        String sql="UPDATE team_main SET size = ? WHERE t_id = ?";
        // Only the stored limit changes; existing team_member rows are not checked against the new
        // size.
        if ((SQLUtil.updata(db,sql,size,t_id))>0){
            return true;
        }
        return false;
    }

    @Override
    public final boolean setPickup(int t_id, int pickup) {
        String sql="UPDATE team_main SET pickup = ? WHERE t_id = ?";
        if ((SQLUtil.updata(db,sql,pickup,t_id))>0){
            return true;
        }
        return false;
    }

    @Override
    public final int getPickup(int t_id) {
        String sql="SELECT pickup FROM team_main WHERE t_id=?";
        Object pickup=findValue(SQLUtil.select(db,sql,t_id),"pickup");
        if (pickup!=null){
            // Pickup mode is a plain int. 0 is both the column default and the not-found result,
            // so an unknown team looks like one on the default mode.
            return Integer.valueOf(pickup.toString());
        }
        return 0;
    }
}
