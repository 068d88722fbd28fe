// Stand-in for the SkillAPI plug-in: what its three damage events share, damage from one living
// entity to another that listeners may cancel.
package com.sucy.skill.api.event;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

abstract class AbstractDamageEvent extends Event implements Cancellable {
    private final LivingEntity damager;
    private final LivingEntity target;
    private boolean cancelled;

    AbstractDamageEvent(LivingEntity damager, LivingEntity target) {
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
}
