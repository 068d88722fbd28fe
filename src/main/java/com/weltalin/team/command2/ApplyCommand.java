/*
 * Handles "apply <player>", letting a player ask to join the team of an online target. After the
 * player-only and permission checks, it looks up the named target and calls TeamAPI.applyJion. On
 * success both players are told and a PlayerApplyJoinEvent is fired, while each failure type
 * becomes a message to the applicant.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.CommandArgument.ArgType;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerApplyJoinEvent;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.exception.TeamFullException;
import com.weltalin.team.exception.TeamInOneException;
import com.weltalin.team.exception.TeamItInApplyException;
import com.weltalin.team.exception.TeamItInException;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.exception.TeamNotOperatorMeException;
import com.weltalin.team.exception.TeamUnknownException;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class ApplyCommand extends SubCommand {
    private TeamAPI teamAPI = TeamMain.getTeamAPI();

    public ApplyCommand() {
    }

    @Override
    public final String getName() {
        return "apply";
    }

    @Override
    public final String getDescription() {
        return "apply";
    }

    @Override
    public final void showUsage(CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "apply.team"))
            this.sendUsage(sender, this.getPrefix(),
                    "申请加入玩家的队伍",
                    new CommandArgument("apply"),
                    new CommandArgument("player", ArgType.MUST));
    }

    @Override
    public final void execute(CommandSender sender, List<String> args) {
        if (!(sender instanceof Player)) {
            sendPlayerOnly(sender);
            return;
        }
        // Because the permission is checked before the empty-args check, a sender who reaches
        // showUsage always holds its permission and sees the line.
        if (!sender.hasPermission(getRootName() + "." + "apply.team")) {
            sendNoPermission(sender);
            return;
        }
        if (args.size() == 0) {
            showUsage(sender);
            return;
        }
        Player p = (Player) sender;
        MessageSender msg = TeamMain.getInstance().getMessenger();
        // Only the first word is taken as the target name, and extra words are ignored.
        Player target = getOnlinePlayer(args.get(0));
        if (target == null) {
            msg.say(p, "§c你输入的玩家不存在或者不在线...");
            return;
        }

        try {
            teamAPI.applyJion(p, target);
            // These messages and the event follow only a normal return from applyJion, and any
            // exception skips them.
            msg.say(p, "§a申请成功...请稍后");
            msg.say(target, "§e有人申请入队...请及时处理");
            // The team passed to the event is read from target after applyJion returns.
            PlayerApplyJoinEvent event = new PlayerApplyJoinEvent(p, teamAPI.getTeam(target), target);
            Bukkit.getPluginManager().callEvent(event);
            return;
        } catch (TeamNotItinException e) {
            msg.say(p, "§e对方没有队伍");
            return;
        } catch (TeamItInException e) {
            msg.say(p, "§e你已经在队伍中了");
            return;
        } catch (TeamFullException e) {
            msg.say(p, "§e对方的队伍已经人满为患了");
            return;
        } catch (TeamNotOperatorMeException e) {
            msg.say(p, "§e兄弟,别怼自己啊");
            return;
        } catch (TeamInOneException e) {
            msg.say(p, "§e你们已经在同一个队伍了");
            return;
        } catch (TeamItInApplyException e) {
            msg.say(p, "§e你已经申请了入队.请稍后...");
            return;
        } catch (TeamUnknownException e) {
            // Unknown failures appear only as a stack trace, and the applicant gets no reply.
            e.printStackTrace();
        }
    }
}
