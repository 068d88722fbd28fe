/*
 * Sends plain text or a chat component to one player; TeamImpl broadcasts through it.
 */
package com.weltalin.team.api.message;

import com.weltalin.tools.send.api.ChatComponent;

import org.bukkit.entity.Player;

public interface MessageSender {

	void say(Player p, String text);

	void say(Player p, ChatComponent cc);

}
