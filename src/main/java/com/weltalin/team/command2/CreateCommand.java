/*
 * Handles "create [name]", which makes a team for the sending player through TeamAPI.createTeam.
 * On success it confirms with the chosen name and fires PlayerCreateTeamEvent carrying the
 * returned Team. A player already in a team gets a message, while unknown failures appear only as
 * a stack trace.
 */
package com.weltalin.team.command2;

import com.weltalin.team.TeamMain;
import com.weltalin.team.command.CommandArgument;
import com.weltalin.team.command.CommandArgument.ArgType;
import com.weltalin.team.command.SubCommand;
import com.weltalin.team.api.Team;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerCreateTeamEvent;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.exception.TeamItInException;
import com.weltalin.team.exception.TeamUnknownException;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class CreateCommand extends SubCommand {
    private TeamAPI teamAPI = TeamMain.getTeamAPI();

    public CreateCommand() {
    }

    @Override
    public final String getName() {
        return "create";
    }

    @Override
    public final String getDescription() {
        return "create";
    }

    @Override
    public final void showUsage(CommandSender sender) {
        if (sender.hasPermission(getRootName() + "." + "create"))
            this.sendUsage(sender, this.getPrefix(),
                    "创建一个队伍",
                    new CommandArgument("create"),
                    new CommandArgument("队伍名字", ArgType.OPTIONAL));
    }

    @Override
    public final void execute(CommandSender sender, List<String> args) {
        if (!(sender instanceof Player)) {
            sendPlayerOnly(sender);
            return;
        }
        if (!sender.hasPermission(getRootName() + "." + "create")) {
            sendNoPermission(sender);
            return;
        }
        // Without a name the team takes the player's own name. With one, only the first word is
        // used, so "create Red Team" gives "Red".
        String name = sender.getName();
        if (args.size() > 0) name = args.get(0);

        MessageSender msg = TeamMain.getInstance().getMessenger();
        Player p = (Player) sender;
        try {
            Team team = teamAPI.createTeam(p, name);
            // The message echoes the requested name rather than anything read back from the
            // returned Team.
            msg.say(p, "§a创建队伍成功... 队伍名: [ §f" + name + "§a ]");
            PlayerCreateTeamEvent event = new PlayerCreateTeamEvent(p, team);
            // Fired only after createTeam returns normally, carrying the Team it returned.
            Bukkit.getPluginManager().callEvent(event);
        } catch (TeamItInException e) {
            msg.say(p, "§c你已经在队伍中了");
        } catch (TeamUnknownException e) {
            e.printStackTrace();
        }
    }
}
