// Stand-in for the Bukkit API (the Minecraft server host): an entity with health.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    public LivingEntity(Location location) {
        super(location);
    }

    /**
     * At 0 or below the entity is dead.
     */
    public void setHealth(double health) {
        dead = health <= 0;
    }
}
