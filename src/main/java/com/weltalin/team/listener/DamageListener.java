/*
 * Cancels SkillAPI physical, skill and true damage between two players when the team API disallows
 * it; damage involving any non-player is left alone.
 */
package com.weltalin.team.listener;

import com.weltalin.team.TeamMain;
import com.sucy.skill.api.event.PhysicalDamageEvent;
import com.sucy.skill.api.event.SkillDamageEvent;
import com.sucy.skill.api.event.TrueDamageEvent;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * DamageListener for preventing SkillAPI damage between party/team members
 */
public final class DamageListener implements Listener
{
    @EventHandler
    private void onPhysicalDamage(PhysicalDamageEvent e) {
        if (!isAllowedDamage(e.getDamager(), e.getTarget())) {
            e.setCancelled(true);
            return;
        }
    }
    
    @EventHandler
    private void onSkillDamage(SkillDamageEvent e) {
        if (!isAllowedDamage(e.getDamager(), e.getTarget())) {
            e.setCancelled(true);
            return;
        }
    }
    
    @EventHandler
    private void onTrueDamage(TrueDamageEvent e) {
        if (!isAllowedDamage(e.getDamager(), e.getTarget())) {
            e.setCancelled(true);
        }
    }
    
    /**
     * The team API's canDamage decides player-on-player damage; a non-player on either side always
     * allows the damage.
     */
    private static boolean isAllowedDamage(LivingEntity damager, LivingEntity victim) {
        if (damager instanceof Player && victim instanceof Player) {
            return TeamMain.getTeamAPI().canDamage((Player) damager, (Player) victim);
        }
        return true;
    }
}
