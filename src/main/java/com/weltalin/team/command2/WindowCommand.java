/*
 * Handles the window subcommand, which opens a team window for a player: the member list, the list
 * of join requests, or closes whatever inventory is open. execute requires a Player, picks the
 * form by its first argument ignoring case, checks the matching permission and then builds and
 * opens the window. A TeamNotItinException while opening means the player has no team; the apply
 * form only reports this, while the member form tries to create a team and then runs again.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.window.TeamApplyListWindow;
import com.weltalin.team.window.TeamMemberWindow;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class WindowCommand extends SubCommand {
    @Override
    public final String getName() {
        return "window";
    }

    @Override
    public final String getDescription() {
        return "window";
    }

    private void showMemberHelp(final CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "window.member")){
            this.sendUsage(sender, this.getPrefix(), "打开队伍成员窗口", new CommandArgument("window"), new CommandArgument("member|mem|m"), new CommandArgument("页码", CommandArgument.ArgType.OPTIONAL));
        }
    }

    private void showApplyHelp(final CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "window.apply")){
            this.sendUsage(sender, this.getPrefix(), "打开申请入队列表", new CommandArgument("window"), new CommandArgument("apply|app|a"), new CommandArgument("页码", CommandArgument.ArgType.OPTIONAL));
        }
    }

    private void showCloseHelp(final CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "window.close")){
            this.sendUsage(sender, this.getPrefix(), "关闭当前窗口", new CommandArgument("window"), new CommandArgument("close|c|"));
        }
    }

    @Override
    public final void showUsage(final CommandSender sender) {
        this.showMemberHelp(sender);
        this.showApplyHelp(sender);
        this.showCloseHelp(sender);
    }

    @Override
    public final void execute(final CommandSender sender, final List<String> args) {
        if (!(sender instanceof Player)) {
            this.sendPlayerOnly(sender);
        }
        else {
            // With no arguments only help is shown, filtered by permission, so a sender holding
            // none of the three nodes sees nothing.
            if (args.isEmpty()){
                this.showUsage(sender);
                return;
            }
            Player player = (Player) sender;
            final MessageSender msg = TeamMain.getInstance().getMessenger();
            final String sub = args.get(0);
            if (sub.equalsIgnoreCase("apply") || sub.equalsIgnoreCase("app") || sub.equalsIgnoreCase("a")) {
                if (!sender.hasPermission(getRootName() + "." + "window.apply")){
                    this.sendNoPermission(player);
                    return;
                }
                try {
                    // Both building and opening sit inside the try, so a TeamNotItinException from
                    // either goes straight to the message and no window is shown.
                    new TeamApplyListWindow(player).open();
                } catch (TeamNotItinException e) {
                    e.printStackTrace();
                    msg.say(player, "&e你没有队伍");
                }
            }
            else if (sub.equalsIgnoreCase("member") || sub.equalsIgnoreCase("mem") || sub.equalsIgnoreCase("m")) {
                if (!sender.hasPermission(getRootName() + "." + "window.member")){
                    this.sendNoPermission(player);
                    return;
                }
                try {
                    new TeamMemberWindow(player).open();
                } catch (TeamNotItinException e1) {
                    // no team yet: create one, then run this command again if that worked
                    msg.say(player, "&e正在创建队伍");
                    // dispatchCommand runs the command at once on this thread, as if the player
                    // had typed it, so the team check right after sees its result.
                    TeamMain.getInstance().getServer().dispatchCommand(sender, "pt create");
                    // If no team exists after the create command, execute is not called again, so
                    // a failed creation ends here instead of recursing.
                    if (TeamMain.getTeamAPI().hasTeam(player))
                        this.execute(sender, args);
                }
            }
            else if (sub.equalsIgnoreCase("close") || sub.equalsIgnoreCase("c")) {
                // closeInventory closes whatever inventory view the player has open, not only the
                // windows opened above, and ignores any further arguments.
                player.closeInventory();
                return;
            }
        }
    }
}
