/*
 * Sends chat to a player as tellraw components: plain text gets the configured prefix, while a
 * prebuilt component is sent unchanged.
 */
package com.weltalin.team.api.impl.message;

import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.tools.send.api.ChatComponent;
import com.weltalin.tools.send.api.SendAPI;

import org.bukkit.entity.Player;

public final class TellrawSender implements MessageSender {

    @Override
    public final void say(Player p, String msg) {
        // Null or empty text is dropped silently, so no bare prefix is ever sent.
        if (msg != null && !msg.equals("")) {
            ChatComponent component = new ChatComponent(ConfigHelper.getString("prefix", "&e[&b队伍&e] ") + msg);
            SendAPI.sendTellraw(p, component);
        }

    }

    @Override
    public final void say(Player p, ChatComponent cc) {
        SendAPI.sendTellraw(p, cc);
    }
}
