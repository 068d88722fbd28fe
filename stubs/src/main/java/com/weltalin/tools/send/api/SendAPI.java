// Stand-in for the maker's chat toolkit: delivers a chat message to a player, its hover texts
// shown after it in braces.
package com.weltalin.tools.send.api;

import org.bukkit.entity.Player;

public final class SendAPI {
    private SendAPI() {
    }

    public static void sendTellraw(Player p, ChatComponent component) {
        String hover = component.getHoverTexts().isEmpty() ? "" : " {" + String.join("; ", component.getHoverTexts()) + "}";
        p.sendMessage(component.toPlainText() + hover);
    }
}
