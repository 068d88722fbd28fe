// Stand-in for the SkillAPI plug-in: damage that it deals from one living entity to another.
package com.sucy.skill.api.event;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;

public class PhysicalDamageEvent extends AbstractDamageEvent {
    private static final HandlerList handlers = new HandlerList();

    public PhysicalDamageEvent(LivingEntity damager, LivingEntity target) {
        super(damager, target);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
