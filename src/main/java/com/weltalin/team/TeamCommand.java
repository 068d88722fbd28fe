/*
 * Sends the pxteam or pt command to one subcommand from a fixed list, chosen by matching the first
 * argument case-insensitively. The constructor fills the list once, and onCommand walks it in that
 * order and passes on the remaining arguments. A name that matches nothing runs the default
 * command, and a call with no arguments prints every subcommand's usage.
 */
package com.weltalin.team;

import com.weltalin.team.command.HelpCommand;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.command2.AcceptCommand;
import com.weltalin.team.command2.ApplyCommand;
import com.weltalin.team.command2.CreateCommand;
import com.weltalin.team.command2.InviteCommand;
import com.weltalin.team.command2.KickCommand;
import com.weltalin.team.command2.PickupCommand;
import com.weltalin.team.command2.QuitCommand;
import com.weltalin.team.command2.RefuseCommand;
import com.weltalin.team.command2.ReloadCommand;
import com.weltalin.team.command2.WindowCommand;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public final class TeamCommand implements CommandExecutor {
    @Getter
    private final List<SubCommand> subCommands = new ArrayList<>();
    /**
     * This is also the first entry in the list, so it both answers to its own name and serves as
     * the fallback for unknown names.
     */
    private SubCommand defaultCommand = new HelpCommand();

    /**
     * Order matters: the first subcommand whose getName matches wins, and usage lines are shown
     * in this order.
     */
    public TeamCommand() {
        subCommands.add(defaultCommand);
        subCommands.add(new CreateCommand());
        subCommands.add(new ApplyCommand());
        subCommands.add(new InviteCommand());
        subCommands.add(new AcceptCommand());
        subCommands.add(new RefuseCommand());
        subCommands.add(new PickupCommand());
        subCommands.add(new KickCommand());
        subCommands.add(new QuitCommand());
        subCommands.add(new WindowCommand());
        subCommands.add(new ReloadCommand());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other command name returns false, which Bukkit treats as a failed command and
        // answers with that command's usage text.
        if(command.getName().equalsIgnoreCase("pxteam") || command.getName().equalsIgnoreCase("pt")){
            if(args.length>0){
                for(SubCommand base: subCommands){
                    if(base.getName().equalsIgnoreCase(args[0])){
                        List<String> subArgs = new ArrayList<>();
                        // Drops the subcommand name: for /pxteam invite Bob, the args [invite,
                        // Bob] become [Bob], and a lone name gives an empty list.
                        for(int i=0;i<args.length-1;i++){
                            subArgs.add(args[i+1]);
                        }
                        base.execute(sender,subArgs);
                        return true;
                    }
                }
                // Reached only when no name matched; the typed arguments are discarded.
                defaultCommand.execute(sender,new ArrayList<>());
            }
            else{
                for(SubCommand c: subCommands){
                    c.showUsage(sender);
                }
            }

            return true;
        }

        return false;
    }
}
