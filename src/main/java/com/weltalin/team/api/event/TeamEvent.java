/*
 * Cancellable base for the team events: it stores the acting player and team, fixed at
 * construction, plus a mutable cancelled flag that listeners may set.
 */
package com.weltalin.team.api.event;

import com.weltalin.team.api.Team;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class TeamEvent extends Event implements Cancellable{
    /**
     * Each shown subclass overrides getHandlers with its own list, so this one serves only a
     * subclass that does not.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Player player ;
    private final Team team;
    private boolean cancelled;

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
    public static HandlerList getHandlerList(){
        return handlers;
    }

    public TeamEvent(Player player, Team team) {
        this.player = player;
        this.team = team;
    }

    public Player getPlayer() {
        return player;
    }

    public Team getTeam() {
        return team;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
