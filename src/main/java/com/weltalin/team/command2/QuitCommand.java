/*
 * Removes the sending player from their team, then tells the leaver and the remaining team. No
 * arguments are read, and only the player check and the quit node guard the call. The Team object
 * is fetched before quitTeam, so the team-wide notice can still be sent through it after the
 * player has left.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.Team;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.exception.TeamUnknownException;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "/pxteam quit". A captain leaving disbands the team.
 */
public final class QuitCommand extends SubCommand {
    /**
     * Read once when the command object is built; whatever TeamMain.getTeamAPI returns later is
     * not seen here.
     */
    private TeamAPI teamAPI = TeamMain.getTeamAPI();

    @Override
    public final String getName() {
        return "quit";
    }

    @Override
    public final String getDescription() {
        return "quit";
    }

    @Override
    public final void showUsage(CommandSender sender) {
        // Usage goes only to senders holding the root name plus ".quit".
        if (sender.hasPermission(getRootName() + "." + "quit"))
            this.sendUsage(sender, this.getPrefix(), "退出当前队伍", new CommandArgument("quit"));
    }

    @Override
    public final void execute(CommandSender sender, List<String> args) {
        if (!(sender instanceof Player)) {
            sendPlayerOnly(sender);
            return;
        }
        if (!sender.hasPermission(getRootName() + "." + "quit")) {
            sendNoPermission(sender);
            return;
        }
        Player p = (Player) sender;
        MessageSender msg = TeamMain.getInstance().getMessenger();
        try {
            // Both this lookup and quitTeam sit inside the try, so a player in no team ends in the
            // TeamNotItinException reply whichever of the two throws it.
            Team team = teamAPI.getTeam(p);
            teamAPI.quitTeam(p);
            msg.say(p, "§a你退出了队伍");
            // Sent through the Team object read before the quit, even when the quit came from the
            // captain.
            team.say("§e玩家 §f" + p.getName() + "§e 退出了队伍...");
        } catch (TeamNotItinException e) {
            msg.say(p, "§e你不在队伍中");
        } catch (TeamUnknownException e) {
            // Unknown failures are only logged, and the sender gets no reply.
            e.printStackTrace();
        }
    }
}
