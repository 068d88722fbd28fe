// Stand-in for the SkillAPI plug-in: damage that it deals from one living entity to another.
package com.sucy.skill.api.event;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SkillDamageEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final LivingEntity damager;
    private final LivingEntity target;
    private boolean cancelled;

    public SkillDamageEvent(LivingEntity damager, LivingEntity target) {
        this.damager = damager;
        this.target = target;
    }

    public LivingEntity getDamager() {
        return damager;
    }

    public LivingEntity getTarget() {
        return target;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
