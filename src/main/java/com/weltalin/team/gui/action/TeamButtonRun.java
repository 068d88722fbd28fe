/*
 * Turns a team window button click into one of several responses: some actions dispatch "pt"
 * subcommands as the player, others build a TeamMemberWindow or TeamApplyListWindow for that
 * player and open it. When building or opening a window throws TeamNotItinException, the player
 * gets a chat message through the shared messenger instead. The friendly-fire toggle reads the
 * team from the clicked window itself and is limited to that team's captain.
 */
package com.weltalin.team.gui.action;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.exception.TeamNotItinException;
import com.weltalin.team.window.TeamApplyListWindow;
import com.weltalin.team.window.TeamMemberWindow;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

@SuppressWarnings("deprecation")
public final class TeamButtonRun implements Run {

    public enum TeamButtonAction {
        CREATE_TEAM,
        OPEN_TEAM_LIST,
        OPEN_TEAM_APPLY_LIST,
        QUIT_TEAM,
        TEAM_NEXT_PAGE,
        TEAM_PREVIOUS_PAGE,
        APPLY_NEXT_PAGE,
        APPLY_PREVIOUS_PAGE,
        UPDATA_PICKUP,
        UPDATA_TEAMHURT;
    }

    /**
     * Fetched once during class initialization, so TeamMain's instance and messenger must already
     * exist when this class is first used.
     */
    private static MessageSender messenger = TeamMain.getInstance().getMessenger();

    public TeamButtonRun(final TeamButtonAction action) {
        this.action = action;
    }

    private TeamButtonAction action;

    @Override
    public final void run(final Window window , final Button button , final ClickType clickType , final Player player) {
        // TEAM_NEXT_PAGE and TEAM_PREVIOUS_PAGE have no branch below, so a click with either
        // action falls through and does nothing.
        if(this.action == TeamButtonAction.CREATE_TEAM) {
            player.performCommand("pt create");


        } else if(this.action == TeamButtonAction.QUIT_TEAM) {
            player.performCommand("pt quit");
            // The inventory is closed after the quit command runs, so the player is not left
            // viewing the team window.
            player.closeInventory();


        } else if(this.action == TeamButtonAction.OPEN_TEAM_LIST) {
            try {
                new TeamMemberWindow(player).open();
            } catch(TeamNotItinException e) {
                messenger.say(player , "§e你没有队伍");
            }


        } else if(this.action == TeamButtonAction.UPDATA_TEAMHURT) {
            try {
                // The team is taken from the clicked window, so clicks coming from any other
                // window type return without a message.
                if(!(window instanceof TeamMemberWindow)) {
                    return;
                }
                TeamMemberWindow inv = (TeamMemberWindow)window;
                // The captain check compares references, so it passes only when the captain is
                // this same Player object.
                if(inv.getTeam().getCaptain() != player) {//不是队长
                    messenger.say(player , "§c你不是队长");
                    return;
                }
                boolean ff = inv.getTeam().isFriendfire();
                inv.getTeam().setFriendfire(!ff);
                // A new member window is built and opened after the flag flips, so the window is
                // recreated from the updated team, e.g. friendly fire false becomes true.
                new TeamMemberWindow(player).open();
            } catch(TeamNotItinException e) {
                messenger.say(player , "§e不在队伍中");
            }


        } else if(this.action == TeamButtonAction.UPDATA_PICKUP) {
            // The pickup setting is changed by the command, and the member window is then rebuilt
            // for the player.
            player.performCommand("pt pickup change");
            try {
                new TeamMemberWindow(player).open();
            } catch(TeamNotItinException e) {
                messenger.say(player , "§e不在队伍中");
            }


        } else if(this.action == TeamButtonAction.APPLY_NEXT_PAGE) {
            // No page number is passed; both page actions open a fresh apply-list window exactly
            // as OPEN_TEAM_APPLY_LIST does.
            try {
                new TeamApplyListWindow(player).open();
            } catch(TeamNotItinException e) {
                messenger.say(player , "§e你没有队伍");
            }


        } else if(this.action == TeamButtonAction.APPLY_PREVIOUS_PAGE) {
            try {
                new TeamApplyListWindow(player).open();
            } catch(TeamNotItinException e) {
                messenger.say(player , "§e你没有队伍");
            }


        } else if(this.action == TeamButtonAction.OPEN_TEAM_APPLY_LIST) {
            try {
                new TeamApplyListWindow(player).open();
            } catch(TeamNotItinException e) {
                messenger.say(player , "§e你没有队伍");
            }
        }
    }
}
