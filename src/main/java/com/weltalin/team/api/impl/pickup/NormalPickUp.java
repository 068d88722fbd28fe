/*
 * Pick-up style that gives the whole item stack to the player who picked it up and, when messages
 * are enabled, tells the team using the configured text.
 */
package com.weltalin.team.api.impl.pickup;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.Team;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.tools.send.api.ChatComponent;
import com.weltalin.tools.util.Util;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NormalPickUp extends PickUp {
    @Override
    public String getStyleName() {
        return TeamMain.getColoredString("team.pick-up-title.normal", "正常模式");
    }

    @Override
    public boolean pickUpItem(Player who, Team team, Item item) {
        ItemStack itemStack = item.getItemStack();
        // No teammate is considered here; the picker alone receives the stack.
        Util.addItems(who, itemStack);
        if (isEnableMsg()) {
            String text = ConfigHelper.getConfig().getString("team.pick-up.normal");
            ChatComponent cc = pretreatment(text, who, team, item);
            team.say(cc);
        }
        return true;
    }

    @Override
    public boolean sharedDrop() {
        // RandomPickUp and SharePickUp override this to return true; this base style reports
        // false.
        return false;
    }
}
