/*
 * Answers PlaceholderAPI requests with data about the requesting player's team, matching
 * identifiers case-insensitively and returning numbers as strings.
 */
package com.weltalin.team;

import com.weltalin.team.api.Team;

import me.clip.placeholderapi.PlaceholderHook;

import org.bukkit.entity.Player;

public final class TeamPlaceholder extends PlaceholderHook {
    @Override
    public final String onPlaceholderRequest(Player p, String identifier) {
        Team team = TeamMain.getTeamAPI().getTeam(p);
        // A player with no team, like an unknown identifier at the end, gets null back.
        if (team == null) return null;
        if(identifier.equalsIgnoreCase("size")){
            // size comes from getSize, while number_human counts getTeamList; the two are separate
            // calls.
            return team.getSize()+"";
        }
        else if(identifier.equalsIgnoreCase("name")){
            return team.getTeamName()+"";
        }else if(identifier.equalsIgnoreCase("captain_name")){
            return team.getCaptain().getName()+"";
        }else if(identifier.equalsIgnoreCase("number_human")){
            return team.getTeamList().size()+"";
        }else if(identifier.equalsIgnoreCase("number_apply")){
            return team.getApplyList().size()+"";
        }else if(identifier.equalsIgnoreCase("number_invitation")){
            return team.getInvitationList().size()+"";
        }else if(identifier.equalsIgnoreCase("level")){
            return team.getAverageLevel()+"";
        }

        return null;
    }
}
