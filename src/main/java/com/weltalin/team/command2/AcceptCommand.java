/*
 * Handles "accept", which has two branches chosen by the first word: one for a team member
 * accepting another player's join application, and one for a player accepting an invitation into
 * another player's team. Each branch checks the player-only rule, its own permission and the
 * target's presence, then calls TeamAPI. Only when that call returns without an exception does it
 * announce the join to the team and fire a Bukkit event. Each TeamAPI failure type maps to a chat
 * message, except TeamUnknownException, which is only printed as a stack trace.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerAcceptApplyEvent;
import com.weltalin.team.api.event.PlayerAcceptInvitationEvent;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.exception.TeamFullException;
import com.weltalin.team.exception.TeamItInException;
import com.weltalin.team.exception.TeamLevelException;
import com.weltalin.team.exception.TeamNotApplyException;
import com.weltalin.team.exception.TeamNotCaptainException;
import com.weltalin.team.exception.TeamNotInvitationException;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.exception.TeamNotOperatorMeException;
import com.weltalin.team.exception.TeamUnknownException;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class AcceptCommand extends SubCommand {
    /**
     * Fetched once when the command object is built, so every call uses that same TeamAPI
     * instance.
     */
    private TeamAPI teamAPI = TeamMain.getTeamAPI();

    public AcceptCommand() {
    }

    @Override
    public final String getName() {
        return "accept";
    }

    @Override
    public final String getDescription() {
        return "accept";
    }

    private void sendApplyUsage(CommandSender sender) {
        // Each usage line is shown only to senders holding its permission, so showUsage may print
        // nothing.
        if (sender.hasPermission(getRootName() + "." + "accept.apply"))
            this.sendUsage(sender, this.getPrefix(),
                    "接受玩家的申请",
                    new CommandArgument("accept"),
                    new CommandArgument("apply|app|a"),
                    new CommandArgument("player", CommandArgument.ArgType.MUST));
    }

    private void sendInvitationUsage(CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "accept.invitation"))
            this.sendUsage(sender, this.getPrefix(),
                    "接受玩家的邀请",
                    new CommandArgument("accept"),
                    new CommandArgument("invitation|inv|i"),
                    new CommandArgument("player", CommandArgument.ArgType.MUST));
    }

    @Override
    public final void showUsage(CommandSender sender) {
        this.sendApplyUsage(sender);
        this.sendInvitationUsage(sender);
    }

    @Override
    public final void execute(CommandSender sender, List<String> args) {
        if (!(sender instanceof Player)) {
            sendPlayerOnly(sender);
            return;
        }
        if (args.size() == 0) {
            showUsage(sender);
            return;
        }
        // args holds the words after "accept". The first word picks the branch, and an
        // unrecognized word falls through both branches with no reply.
        String cmd = args.get(0);
        Player p = (Player) sender;
        MessageSender msg = TeamMain.getInstance().getMessenger();
        if (cmd.equalsIgnoreCase("apply")
                || cmd.equalsIgnoreCase("a")
                || cmd.equalsIgnoreCase("app")) {
            // Permission is checked before the argument count, so a sender without it gets the
            // no-permission reply rather than the usage line.
            if (!sender.hasPermission(getRootName() + "." + "accept.apply")) {
                sendNoPermission(sender);
                return;
            }
            if (args.size() < 2) {
                sendApplyUsage(sender);
                return;
            }
            // Any words after the player name are ignored.
            Player target = getOnlinePlayer(args.get(1));
            if (target == null) {
                msg.say(p, "§c你输入的玩家不存在或者不在线...");
                return;
            }
            try {
                // The team is read from p, the accepting side. The broadcast and the event run
                // only if acceptApply returned normally.
                teamAPI.acceptApply(p, target);
                teamAPI.getTeam(p).say("§e玩家 §f" + target.getName() + "§e 加入了队伍...");
                PlayerAcceptApplyEvent event = new PlayerAcceptApplyEvent(p, teamAPI.getTeam(p), target);
                Bukkit.getPluginManager().callEvent(event);
            } catch (TeamNotItinException e) {
                msg.say(p, "§e你不在队伍中");
            } catch (TeamItInException e) {
                msg.say(p, "§e对方已经在队伍中了..");
            } catch (TeamNotApplyException e) {
                msg.say(p, "§e对方并没有申请入队或者已经超时了");
            } catch (TeamFullException e) {
                msg.say(p, "§e你的队伍已经人满为患了...");
            } catch (TeamNotOperatorMeException e) {
                msg.say(p, "§e兄弟,别怼自己啊");
            } catch (TeamNotCaptainException e) {
                msg.say(p, "§c你不是队长,没有权限这么做");
            } catch (TeamLevelException e) {
                msg.say(p, "§c该玩家的等级不在队伍等级范围内.无法加入");
            } catch (TeamUnknownException e) {
                // Unknown failures appear only as a stack trace, and the player gets no reply.
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("invitation")
                || cmd.equalsIgnoreCase("inv")
                || cmd.equalsIgnoreCase("i")) {
            if (!sender.hasPermission(getRootName() + "." + "accept.invitation")) {
                sendNoPermission(sender);
                return;
            }
            if (args.size() < 2) {
                sendInvitationUsage(sender);
                return;
            }
            Player target = getOnlinePlayer(args.get(1));
            if (target == null) {
                msg.say(p, "§c你输入的玩家不存在或者不在线...");
                return;
            }
            try {
                // The roles reverse here: p is the one joining, so the team is read from target
                // and the broadcast names p.
                teamAPI.acceptInvitation(p, target);
                teamAPI.getTeam(target).say("§e玩家 §f" + p.getName() + "§e 加入了队伍...");
                PlayerAcceptInvitationEvent event = new PlayerAcceptInvitationEvent(p, teamAPI.getTeam(target), target);
                Bukkit.getPluginManager().callEvent(event);
            } catch (TeamNotItinException e) {
                msg.say(p, "§e对方没有队伍");
            } catch (TeamItInException e) {
                msg.say(p, "§e你已经在队伍中了..");
            } catch (TeamFullException e) {
                msg.say(p, "§e对方的队伍已经人满为患了...");
            } catch (TeamNotOperatorMeException e) {
                msg.say(p, "§e兄弟,别怼自己啊");
            } catch (TeamLevelException e) {
                msg.say(p, "§c你的等级在对方队伍范围之外");
            } catch (TeamUnknownException e) {
                e.printStackTrace();
            } catch (TeamNotInvitationException e) {
                msg.say(p, "§c对方并没有邀请你入队或者已经超时了");
            }
        }
    }
}
