/*
 * Cancels Bukkit damage one player deals to another on the same team when that team has friendly
 * fire off, and on a PlayerInvitationJoinEvent opens a TeamAcceptWindow for the event's player,
 * target and team.
 */
package com.weltalin.team.listener;

import com.weltalin.team.api.Team;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerInvitationJoinEvent;
import com.weltalin.team.api.impl.TeamApiImpl;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.team.window.TeamAcceptWindow;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Listener for friendly fire between team members and for team invitations
 */
public final class TeamListener implements Listener
{
    /**
     * LOWEST priority runs this before other handlers, and ignoreCancelled skips events already
     * cancelled, so later listeners see the cancellation.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private static void onEntityDamage(EntityDamageByEntityEvent e)
    {
        if (e.getDamager() instanceof Player && e.getEntity() instanceof Player)
        {
            Player damager = (Player) e.getDamager();
            Player victim = (Player) e.getEntity();
            TeamAPI api = TeamApiImpl.getInstance();
            // Players on different teams, or without a team, are never blocked here.
            if (!api.isSameTeam(damager, victim))
            {
                return;
            }
            Team team = api.getTeam(damager);
            if (team.isFriendfire())
            {
                return;
            }
            e.setCancelled(true);
        }
    }
    @EventHandler
    private static void onInvitationJoin(PlayerInvitationJoinEvent e)
    {
    	final Player player = e.getPlayer();
        Player target = e.getTarget();
        final Team team = e.getTeam();
        // The window opens only when team.accept-window is true, which it is by default; otherwise
        // the event is ignored.
        if (ConfigHelper.getBoolean("team.accept-window", true))
        {
	        new TeamAcceptWindow(player, target, team).open();
        }
    }
}
