/*
 * Cancellable team event that carries a PickUp object instead of a second player, next to the
 * acting player and team from TeamEvent.
 */
package com.weltalin.team.api.event;

import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.Team;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTempPickUpEvent extends TeamEvent {
    /**
     * Own listener list, returned by both getHandlers and getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private final PickUp pickUp ;

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList(){
        return handlers;
    }

    public PlayerTempPickUpEvent(Player player, Team team,PickUp pickUp) {
        super(player, team);
        this.pickUp = pickUp;
    }

    public PickUp getPickUp() {
        return pickUp;
    }
}
