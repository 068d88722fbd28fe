/*
 * Lets a captain remove a named online player from the team, then tells the kicked player and the
 * rest of the team and fires a PlayerKickPlayerEvent. Sender type, permission and argument count
 * are checked first, in that order, then the target is looked up among online players. kickPlayer
 * makes the team checks and throws one exception per refusal, and each is turned into a single
 * reply to the captain. Messages and the event follow only when kickPlayer returns without
 * throwing.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.Team;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.CommandArgument.ArgType;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerKickPlayerEvent;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.exception.TeamNotCaptainException;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.exception.TeamNotOperatorMeException;
import com.weltalin.team.exception.TeamNotSameTeamException;
import com.weltalin.team.exception.TeamUnknownException;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "/pxteam kick <player>": the captain removes a member from the team.
 */
public final class KickCommand extends SubCommand {
    /**
     * Read once when the command object is built; whatever TeamMain.getTeamAPI returns later is
     * not seen here.
     */
    private TeamAPI teamAPI = TeamMain.getTeamAPI();

    @Override
    public final String getName() {
        return "kick";
    }

    @Override
    public final String getDescription() {
        return "kick";
    }

    @Override
    public final void showUsage(CommandSender sender) {
        // Usage goes only to senders holding the root name plus ".kick"; without it showUsage
        // stays silent.
        if (sender.hasPermission(getRootName() + "." + "kick"))
            this.sendUsage(sender, this.getPrefix(),
                    "将玩家踢出队伍",
                    new CommandArgument("kick"),
                    new CommandArgument("player", ArgType.MUST));
    }

    @Override
    public final void execute(CommandSender sender, List<String> args) {
        // Must come before the cast to Player below.
        if (!(sender instanceof Player)) {
            sendPlayerOnly(sender);
            return;
        }
        // Checked before the argument count, so a player without the node never sees the usage
        // line.
        if (!sender.hasPermission(getRootName() + "." + "kick")) {
            sendNoPermission(sender);
            return;
        }
        if (args.size() == 0) {
            showUsage(sender);
            return;
        }
        Player p = (Player) sender;
        MessageSender msg = TeamMain.getInstance().getMessenger();
        Player target = getOnlinePlayer(args.get(0));
        // Unknown and offline names share this reply, and the API is not called for them.
        if (target == null) {
            msg.say(p, "§c你输入的玩家不存在或者不在线...");
            return;
        }
        try {
            // The team is read before the kick, so the event still carries it afterwards.
            Team team = teamAPI.getTeam(p);
            // When this throws, the team read above is dropped and nothing is said or fired.
            teamAPI.kickPlayer(p, target);
            // The kicked player is told directly, before the team-wide notice.
            msg.say(target, "§c你被队长 §f" + p.getName() + "§c 踢出了队伍");
            team.say("§e玩家 §f" + target.getName() + "§e 被踢出了队伍...");
            PlayerKickPlayerEvent event = new PlayerKickPlayerEvent(p, team, target);
            Bukkit.getPluginManager().callEvent(event);
        } catch (TeamNotItinException e) {
            msg.say(p, "§e你不在队伍中");
        } catch (TeamNotCaptainException e) {
            msg.say(p, "§c你不是队长,没有权限这么做");
        } catch (TeamNotSameTeamException e) {
            msg.say(p, "§e对方不在你的队伍中");
        } catch (TeamNotOperatorMeException e) {
            msg.say(p, "§e兄弟,别怼自己啊");
        } catch (TeamUnknownException e) {
            // Unknown failures are only logged, and the sender gets no reply.
            e.printStackTrace();
        }
    }
}
