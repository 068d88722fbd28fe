/*
 * Turns a player's invite command into a call to the team API and reports the outcome to both
 * players. execute filters out non-player senders, senders without the invite node and a missing
 * argument, in that order, then looks the named player up among those online. The API call makes
 * the team checks and signals each refusal by its own exception, which execute maps to one reply
 * for the inviter. The two players are told and a PlayerInvitationJoinEvent is fired only when
 * invitationPlayer returns without throwing, so listeners never see a refused invitation.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.CommandArgument.ArgType;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerInvitationJoinEvent;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.exception.TeamFullException;
import com.weltalin.team.exception.TeamIsInInvitationException;
import com.weltalin.team.exception.TeamItInException;
import com.weltalin.team.exception.TeamNotCaptainException;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.exception.TeamNotOperatorMeException;
import com.weltalin.team.exception.TeamUnknownException;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "/pxteam invite <player>": the captain invites target into the captain's team.
 */
public final class InviteCommand extends SubCommand {
    /**
     * Read once when the command object is built; whatever TeamMain.getTeamAPI returns later is
     * not seen here.
     */
    private TeamAPI teamAPI = TeamMain.getTeamAPI();

    @Override
    public final String getName() {
        return "invite";
    }

    @Override
    public final String getDescription() {
        return "invite";
    }

    @Override
    public final void showUsage(CommandSender sender) {
        // Usage goes only to senders holding the node made of the root name and ".invite", for
        // example "pxteam.invite"; others get no reply at all.
        if (sender.hasPermission(getRootName() + "." + "invite"))
            this.sendUsage(sender, this.getPrefix(),
                    "邀请玩家加入队伍",
                    new CommandArgument("invite"),
                    new CommandArgument("player", ArgType.MUST));
    }

    @Override
    public final void execute(CommandSender sender, List<String> args) {
        // Must come before the cast to Player below.
        if (!(sender instanceof Player)) {
            sendPlayerOnly(sender);
            return;
        }
        // Permission is checked before the argument count, so a player without the node gets the
        // no-permission reply even when no name was given.
        if (!sender.hasPermission(getRootName() + "." + "invite")) {
            sendNoPermission(sender);
            return;
        }
        // Only args.get(0) is read; any further arguments are ignored.
        if (args.size() == 0) {
            showUsage(sender);
            return;
        }
        Player p = (Player) sender;
        MessageSender msg = TeamMain.getInstance().getMessenger();
        Player target = getOnlinePlayer(args.get(0));
        // A null result covers both an unknown name and an offline player, answered by one message
        // before the API is called.
        if (target == null) {
            msg.say(p, "§c你输入的玩家不存在或者不在线...");
            return;
        }
        // Any exception from invitationPlayer skips both messages and the event.
        try {
            // The event carries the inviter as player, the inviter's team and the invited target.
            teamAPI.invitationPlayer(p, target);
            msg.say(p, "§a邀请成功...请稍后");
            msg.say(target, "§e玩家 §f" + p.getName() + "§e 邀请你加入队伍...请及时处理");
            // The team is looked up again only after the invitation has been stored.
            PlayerInvitationJoinEvent event = new PlayerInvitationJoinEvent(p, teamAPI.getTeam(p), target);
            Bukkit.getPluginManager().callEvent(event);
        } catch (TeamNotItinException e) {
            msg.say(p, "§e你不在队伍中");
        } catch (TeamNotCaptainException e) {
            msg.say(p, "§c你不是队长,没有权限这么做");
        } catch (TeamFullException e) {
            msg.say(p, "§e你的队伍已经人满为患了");
        } catch (TeamItInException e) {
            msg.say(p, "§e对方已经在队伍中了");
        } catch (TeamIsInInvitationException e) {
            msg.say(p, "§e你已经邀请了对方.请稍后...");
        } catch (TeamNotOperatorMeException e) {
            msg.say(p, "§e兄弟,别怼自己啊");
        } catch (TeamUnknownException e) {
            // Unknown failures are only logged, and the sender gets no reply.
            e.printStackTrace();
        }
    }
}
