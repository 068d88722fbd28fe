/*
 * Cancellable team event holding a second player, the target, alongside the acting player and team
 * stored in TeamEvent.
 */
package com.weltalin.team.api.event;

import com.weltalin.team.api.Team;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerAcceptInvitationEvent extends TeamEvent{

    /**
     * Kept apart from TeamEvent's list, and getHandlers and getHandlerList return this same
     * instance, so listeners registered for this type are the ones called.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Player target ;

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList(){
        return handlers;
    }

    public PlayerAcceptInvitationEvent(Player player, Team team,Player target) {
        super(player, team);
        this.target = target;
    }

    public Player getTarget() {
        return target;
    }
}
