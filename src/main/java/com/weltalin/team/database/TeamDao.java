package com.weltalin.team.database;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Persistence contract for teams. A team is one team_main row keyed by t_id, and players are
 * identified by their UUID. The other three tables link players to a team by t_id. Lookups that
 * find nothing return 0, null or false rather than throwing. Methods taking a TeamTable accept
 * only the tables they handle; for the others they return that same default. The time columns
 * record when a row was added, and removeExpired uses them to clear old applications and
 * invitations.
 */
public interface TeamDao {

    /**
     * 创建所需的表
     */
    void createTables();

    /**
     * 通过队伍id获得队伍名称
     * @param t_id
     * @return
     */
    String getTeamName(int t_id);


    /**
     * 通过玩家获取队伍id(需配合表使用)
     * @param player
     * @return
     */
    int getTeamId(Player player,TeamTable table);


    /**
     * 通过队伍id获取在线的队伍队长
     * @param t_id
     * @return
     */
    Player getCaptain(int t_id);

    /**
     * 查询玩家是否存在于指定表中
     * @param player
     * @param table
     * @return 存在返回真,反之返回假
     */
    boolean isInTable(Player player,TeamTable table);

    /**
     * 添加一支队伍
     * @param teamName
     * @param leader
     * @return t_id
     */
    int createTeam(String teamName,Player leader);


    /**
     * 添加指定表入口
     * @param t_id 小组id
     * @param player 玩家
     * @param table 目标表
     * @return 成功返回真,反之返回假
     */
    boolean addPlayer(int t_id,Player player,TeamTable table);

    /**
     * 删除指定玩家在指定表中的所有记录
     * @param player
     * @param table
     * @return 返回真代表成功,反之返回假
     */
    boolean removeByPlayer(Player player,TeamTable table);

    /**
     * 获取指定表中与队伍对应的在线玩家
     * @param table
     * @return
     */
    List<Player> getPlayers(int t_id,TeamTable table);

    /**
     * 得到队伍最大容纳量
     * @param t_id
     * @return 队伍最大量
     */
    int getMaxMembers(int t_id);

    /**
     * 获取队伍面板中的最小等级记录
     * @param t_id
     * @return
     */
    int getMinLevel(int t_id);

    /**
     * 获取队伍面板中的最大等级记录
     * @param t_id
     * @return
     */
    int getMaxLevel(int t_id);

    /**
     * 删除指定超时时间的数据(秒)
     * @param expired
     */
    void removeExpired(int expired);

    /**
     * 查询玩家是否存在于指定队伍的指定表中
     * @param t_id
     * @param player
     * @param table
     * @return
     */
    boolean containsPlayer(int t_id, Player player, TeamTable table);

    /**
     * 删除玩家在指定队伍的指定表中的记录
     * @param t_id
     * @param player
     * @param table
     * @return
     */
    boolean removePlayer(int t_id, Player player, TeamTable table);

    /**
     * 设置队伍新队长
     * @param t_id
     * @param player
     * @return
     */
    boolean setCaptain(int t_id, Player player);

    /**
     * 尝试得到最早加入队伍成员
     * @param t_id
     * @return
     */
    Player getEarliestMember(int t_id);

    /**
     * 设置队伍名称
     * @param t_id
     * @param teamName
     * @return
     */
    boolean setTeamName(int t_id, String teamName);

    /**
     * 设置队伍面板最低等级要求
     * @param t_id
     * @param min
     * @return
     */
    boolean setMinLevel(int t_id, int min);

    /**
     * 设置队伍面板最高等级要求
     * @param t_id
     * @param max
     * @return
     */
    boolean setMaxLevel(int t_id, int max);

    /**
     * 设置队伍是否开启友伤
     * @param t_id
     * @param friendfire
     * @return
     */
    boolean setFriendlyFire(int t_id, boolean friendfire);

    /**
     * 查询队伍是否开启友伤
     * @param t_id
     * @return true == 开启
     */
    boolean isFriendlyFire(int t_id);

    /**
     * 设置队伍容量上限
     * @param t_id
     * @param size
     * @return
     */
    boolean setSize(int t_id, int size);

    /**
     * 设置队伍的拾取模式
     * @param t_id
     * @param pickup
     * @return
     */
    boolean setPickup(int t_id, int pickup);

    /**
     * 获取队伍的拾取模式
     * @param t_id
     * @return
     */
    int getPickup(int t_id);
}
