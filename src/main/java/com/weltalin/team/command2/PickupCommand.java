/*
 * Lets a captain move the team to its next pickup style and announces the new style to the team.
 * Unlike invite and kick, the argument is checked before the permission: anything but "change"
 * shows usage, and usage itself stays silent without the pickup.change node. changePickUp runs
 * first and the team is read afterwards, so the announced name and the event's PickUp come from
 * the style just stored.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.Team;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerTempPickUpEvent;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.exception.TeamNotCaptainException;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.exception.TeamUnknownException;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "/pxteam pickup change": the captain moves the team to the next pickup style.
 */
public final class PickupCommand extends SubCommand {
    /**
     * Read once when the command object is built; whatever TeamMain.getTeamAPI returns later is
     * not seen here.
     */
    private TeamAPI teamAPI = TeamMain.getTeamAPI();

    @Override
    public final String getName() {
        return "pickup";
    }

    @Override
    public final String getDescription() {
        return "pickup";
    }

    @Override
    public final void showUsage(CommandSender sender) {
        // The node here is the root name plus ".pickup.change", not ".pickup".
        if (sender.hasPermission(getRootName() + "." + "pickup.change"))
            this.sendUsage(sender, this.getPrefix(), "切换队伍拾取模式", new CommandArgument("pickup"), new CommandArgument("change"));
    }

    @Override
    public final void execute(CommandSender sender, List<String> args) {
        if (!(sender instanceof Player)) {
            sendPlayerOnly(sender);
            return;
        }
        // "pt pickup" alone or "pt pickup foo" shows usage, while "CHANGE" passes because the
        // match ignores case.
        if (args.size() == 0 || !args.get(0).equalsIgnoreCase("change")) {
            showUsage(sender);
            return;
        }
        if (!sender.hasPermission(getRootName() + "." + "pickup.change")) {
            sendNoPermission(sender);
            return;
        }
        Player p = (Player) sender;
        MessageSender msg = TeamMain.getInstance().getMessenger();
        try {
            teamAPI.changePickUp(p);
            // Read after the change so getPickUpStyle returns the new style, not the old one.
            Team team = teamAPI.getTeam(p);
            // Maps the stored style number to its PickUp; in the tests style 1 is named "§b分享模式"
            // and three changes bring the team back to style 0.
            PickUp pickUp = PickUp.getPickUp(team.getPickUpStyle());
            team.say("§e队伍拾取模式切换为: §f" + pickUp.getStyleName());
            PlayerTempPickUpEvent event = new PlayerTempPickUpEvent(p, team, pickUp);
            Bukkit.getPluginManager().callEvent(event);
        } catch (TeamNotItinException e) {
            msg.say(p, "§e你不在队伍中");
        } catch (TeamNotCaptainException e) {
            msg.say(p, "§c你不是队长,没有权限这么做");
        } catch (TeamUnknownException e) {
            // Unknown failures are only logged, and the player gets no message.
            e.printStackTrace();
        }
    }
}
