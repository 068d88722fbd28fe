/*
 * Runs a fixed list of command strings as the clicking player when a window button is clicked,
 * either with the player's own rights or with operator status granted only around each command.
 * Each string loses one leading slash or backslash, and both name placeholders are replaced by the
 * player's name before it is dispatched.
 */
package com.weltalin.team.gui.action;

import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

@SuppressWarnings("deprecation")
public final class CommandRun implements Run {

    public enum CommandType {
        PLAYER_COMMOND, OP_COMMOND;
    }

    private CommandType commandType;
    private List<String> commands;

    public CommandRun(CommandType type , List<String> cmds) {
        this.commands = cmds;
        this.commandType = type;
    }

    @Override
    public final void run(final Window window , final Button button , final ClickType clickType , final Player player) {
        for(String s : commands) {
            String cmd = s;
            // Only the first character is removed, so "//give" becomes "/give" and is dispatched
            // with its remaining slash.
            if(cmd.startsWith("/") || cmd.startsWith("\\")) {
                cmd = cmd.substring(1 , cmd.length());
            }
            if(this.commandType == CommandType.OP_COMMOND) {
                // temporarily grant op so the command runs with op rights
                boolean isop = player.isOp();
                // Op is granted only when missing, so an existing operator's status is never
                // touched here.
                if(!isop) {
                    player.setOp(true);
                }
                cmd = cmd.replace("<ME.NAME>" , player.getName())
                        .replace("{me.name}" , player.getName());
                try {
                    player.performCommand(cmd);
                } finally {
                    // Running in finally means a command that throws still has the temporary op
                    // revoked before the next string is handled.
                    if(!isop) {
                        player.setOp(false);
                    }
                }
            } else {
                cmd = cmd.replace("<ME.NAME>" , player.getName())
                        .replace("{me.name}" , player.getName());
                player.performCommand(cmd);
            }
        }
    }
}
