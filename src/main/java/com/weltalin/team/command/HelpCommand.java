/*
 * Prints usage lines for every other registered subcommand, and each of those applies its own
 * permission check before printing.
 */
package com.weltalin.team.command;

import com.weltalin.team.TeamMain;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * 帮助指令
 */
public final class HelpCommand extends SubCommand {

    @Override
    public final String getName() {
        return "help";
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final void showUsage(CommandSender sender) {
        sender.sendMessage(getPrefix() + getLeftBracket() + getMainColor() + "help" + getRightBracket() + " 查看指令帮助");
    }

    @Override
    public final void execute(CommandSender sender, List<String> args) {
        // Help's own line appears only when args is non-empty, so plain "help" lists just the
        // other subcommands.
        if (args.size() != 0) showUsage(sender);
        for (SubCommand command : TeamMain.getInstance().getCommandExecutor().getSubCommands()) {
            if (command == this) continue;
            command.showUsage(sender);
        }
    }
}
