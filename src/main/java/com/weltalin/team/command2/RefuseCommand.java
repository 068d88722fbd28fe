/*
 * Handles the refuse subcommand, which a player uses either to turn down someone's request to join
 * their team (apply) or to turn down a team invitation they received (deny). execute checks that
 * the sender is a player, picks the branch by the first argument, checks that branch's permission,
 * resolves the second argument to an online player and then calls TeamAPI. Each exception the API
 * throws becomes a chat message to the sender and ends the command, so the other player is told
 * only when the call returns normally. showUsage lists only the forms the sender has permission
 * for.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerRefuseApplyEvent;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.exception.TeamItInException;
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

public final class RefuseCommand extends SubCommand {

    /**
     * Read once when this command object is created, so the instance keeps whatever TeamAPI object
     * TeamMain returned at that moment.
     */
    private TeamAPI teamApi = TeamMain.getTeamAPI();

    @Override
    public final String getName() {
        return "refuse";
    }

    @Override
    public final String getDescription() {
        return "refuse";
    }

    /**
     * The permission node is the root name followed by ".refuse.apply", so for a root name "team"
     * the check is "team.refuse.apply"; the apply branch in execute checks the same node, which
     * keeps help and access in step.
     */
    private void showApplyHelp(final CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "refuse.apply")){
            this.sendUsage(sender, this.getPrefix(), "拒绝玩家的申请", new CommandArgument("refuse"), new CommandArgument("apply|app|a"), new CommandArgument("player", CommandArgument.ArgType.MUST));
        }
    }

    private void showDenyHelp(final CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "refuse.deny")){
            this.sendUsage(sender, this.getPrefix(), "拒绝玩家的邀请", new CommandArgument("refuse"), new CommandArgument("deny|d"), new CommandArgument("player", CommandArgument.ArgType.MUST));
        }
    }

    @Override
    public final void showUsage(final CommandSender sender) {
        this.showApplyHelp(sender);
        this.showDenyHelp(sender);
    }

    @Override
    public final void execute(final CommandSender sender, final List<String> args) {
        // Non-players get only the player-only notice, because both branches below cast the sender
        // to Player.
        if (!(sender instanceof Player)) {
            this.sendPlayerOnly(sender);
        }
        else if (args.size() == 0) {
            this.showUsage(sender);
        }
        else {
            final String cmd = args.get(0);
            final Player player = (Player)sender;
            final MessageSender msg = TeamMain.getInstance().getMessenger();
            // Matching ignores case, so "APPLY", "App" and "a" all pick this branch; a first
            // argument matching neither branch ends the command with no reply.
            if (cmd.equalsIgnoreCase("apply") || cmd.equalsIgnoreCase("a") || cmd.equalsIgnoreCase("app")) {
                if (!sender.hasPermission(getRootName() + "." + "refuse.apply")){
                    this.sendNoPermission(sender);
                    return;
                }
                // A bare "refuse apply" with no player name shows only the apply help line, not
                // the full usage.
                if (args.size() < 2) {
                    this.showApplyHelp(sender);
                    return;
                }
                final Player target = this.getOnlinePlayer(args.get(1));
                if (target == null) {
                    msg.say(player, "§c你输入的玩家不存在或者不在线...");
                    return;
                }
                try {
                    // Here the sender is the one deciding and target is the applicant; if
                    // refuseApply throws, the lines after it are skipped, so the applicant is not
                    // told and no event is fired.
                    teamApi.refuseApply(player, target);
                    msg.say(target, "§f" + player.getName() + " §c拒绝了你的组队申请");
                    // The team is looked up from the refusing player only after refuseApply has
                    // returned, so the event carries that player's team as it stands after the
                    // refusal.
                    PlayerRefuseApplyEvent event = new PlayerRefuseApplyEvent(player,teamApi.getTeam(player),target);
                    Bukkit.getPluginManager().callEvent(event);
                } catch (TeamNotItinException e) {
                    msg.say(player, "§e你不在队伍中");
                    return;
                } catch (TeamNotApplyException e) {
                    msg.say(player, "§e对方并没有申请入队或者已经超时了");
                    return;
                } catch (TeamNotOperatorMeException e) {
                    msg.say(player, "§e兄弟,别怼自己啊");
                    return;
                } catch (TeamNotCaptainException e) {
                    msg.say(player, "§c你不是队长,没有权限这么做");
                    return;
                } catch (TeamUnknownException e) {
                    e.printStackTrace();
                    return;
                }
            }
            else if (cmd.equalsIgnoreCase("deny") || cmd.equalsIgnoreCase("d")) {
                if (!sender.hasPermission(getRootName() + "." + "refuse.deny")){
                    this.sendNoPermission(sender);
                    return;
                }
                if (args.size() < 2) {
                    this.showDenyHelp(sender);
                    return;
                }
                final Player target = this.getOnlinePlayer(args.get(1));
                if (target == null) {
                    msg.say(player, "§c你输入的玩家不存在或者不在线...");
                    return;
                }
                try {
                    // A false return ends the command silently, without telling the inviter; only
                    // true goes on to send the notice to target.
                    if (!teamApi.refuseInvitation(player,target)){
                        return;
                    }
                    msg.say(target, "§c对方拒绝了你的组队邀请");
                } catch (TeamNotItinException e) {
                    msg.say(player, "§e对方没有队伍");
                    return;
                } catch (TeamItInException e) {
                    msg.say(player, "§e你已经在队伍中了..");
                    return;
                } catch (TeamNotOperatorMeException e) {
                    msg.say(player, "§e兄弟,别怼自己啊");
                    return;
                } catch (TeamUnknownException e) {
                    e.printStackTrace();
                    return;
                } catch (TeamNotInvitationException e) {
                    msg.say(player, "§c对方并没有邀请你入队或者已经超时了");
                    return;
                }
            }
        }
    }
}
