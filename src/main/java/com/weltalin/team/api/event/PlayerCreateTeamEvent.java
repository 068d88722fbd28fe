package com.weltalin.team.api.event;

import com.weltalin.team.api.Team;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Carries the player who created the team and the new team; cancellable through TeamEvent.
 */
public class PlayerCreateTeamEvent extends TeamEvent {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit calls this static method to register listeners; it must match getHandlers.
     */
    public static HandlerList getHandlerList(){
        return handlers;
    }

    public PlayerCreateTeamEvent(Player player, Team team) {
        super(player, team);
    }
}
