package com.weltalin.team.api;

import com.weltalin.tools.send.api.ChatComponent;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * 一个Team对象代表着一个队伍
 *
 * 对于队伍的修改都会直接修改对应队伍的数据
 *
 * 每一个Team对象的都属于某一个视图请勿直接new一个新的Team对象
 *
 * 应该从TeamAPI中获取
 *
 */
public interface Team {

	// 队伍名称

	/**
	 * 获取队伍名
	 * @return 队伍名
	 */
	String getTeamName();

	/**
	 * 设置队伍名
	 * @param teamName 队伍名
	 * @return {@code true} 设置成功
	 * @return {@code false} 设置失败
	 */
	boolean setTeamName(String teamName);

	// 队伍列表

	/**
	 * 获取队伍列表
	 * @return 队伍列表
	 */
	List<Player> getTeamList();

	// 友军伤害

	/**
	 * 设置队伍的友军伤害
	 * @param enable true-启用
	 * @Param enable false-关闭
	 * @return {@code true} 设置成功
	 * @return {@code false} 设置失败
	 */
	boolean setFriendfire(boolean enable);

	/**
	 * 获取队伍的友军伤害
	 * @return {@code true} 开启
	 * @return {@code false} 关闭
	 */
	boolean isFriendfire();

	// 队长设置

	/**
	 * 设置队长
	 * @param p 新队长的Player Object
	 * @return {@code true} 设置成功
	 * @return {@code false} 设置失败
	 */
	boolean setCaptain(Player p);

	/**
	 * 获取队长
	 * @return {@code Player} 队长的Player Object
	 */
	Player getCaptain();

	// 共享拾取

	/**
	 * 设置队伍的共享拾取模式
	 * @param id 共享拾取样式ID
	 * @return {@code true} 设置成功
	 * @return {@code false} 设置失败
	 * @see PickUp(在com.weltalin.team.api包中)
	 */
	boolean setPickUpStyle(int id);

	/**
	 * 获取队伍的共享拾取模式
	 * @return 共享拾取样式ID
	 * @see PickUp(在com.weltalin.team.api包中)
	 */
	int getPickUpStyle();

	// 队伍容量

	/**
	 * 获取队伍容量
	 * @return 队伍容量
	 */
	int getSize();

	/**
	 * 设置队伍容量
	 * @param size 队伍容量
	 * @return {@code true} 设置成功
	 * @return {@code false} 设置失败
	 */
	boolean setSize(int size);

	// 申请列表

	/**
	 * 获取申请列表
	 * @return 申请列表
	 */
	List<Player> getApplyList();

	// 邀请列表

	/**
	 * 获取邀请列表
	 * @return 邀请列表
	 */
	List<Player> getInvitationList();

	// 信息广播

	/**
	 * 队伍广播
	 * @param text 广播内容
	 */
	void say(final String text);

	/**
	 * 队伍广播
	 * @param cc 广播ChatComponent内容
	 */
	void say(final ChatComponent cc);

	// 更新拾取模式

	/**
	 * 切换到下一个拾取模式
	 * @return {@code true} 设置成功
	 * @return {@code false} 设置失败
	 */
	boolean changePickUp();

	/**
	 * 获取Player的共享范围内的玩家(包括该玩家自身)
	 * @param p 触发事件的玩家
	 * @return 符合数据的队员列表
	 */
	List<Player> getShareRangePlayer(Player p);

	/**
	 * 取得队伍平均等级
	 * @return 队伍平均等级
	 */
	Integer getAverageLevel();
}
