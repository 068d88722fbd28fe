/*
 * Handles the reload subcommand, which calls TeamMain's reloadStorage and then confirms to the
 * sender; since the sender is never cast to Player, it works from the console as well as in game.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.SubCommand;

import java.util.List;

import org.bukkit.command.CommandSender;

public final class ReloadCommand extends SubCommand {
    @Override
    public final String getName() {
        return "reload";
    }

    @Override
    public final String getDescription() {
        return "reload";
    }

    @Override
    public final void showUsage(final CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "reload")){
            this.sendUsage(sender, this.getPrefix(), "重载插件", new CommandArgument("reload"));
        }
    }

    @Override
    public final void execute(final CommandSender sender, final List<String> args) {
        // showUsage only hides the help line, so execute has to check the same node itself to stop
        // senders without it.
        if (!sender.hasPermission(getRootName() + "." + "reload")) {
            this.sendNoPermission(sender);
            return;
        }
        TeamMain.getInstance().reloadStorage();
        sender.sendMessage("§a插件重载");
    }
}
