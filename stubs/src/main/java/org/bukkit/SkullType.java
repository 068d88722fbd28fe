// Stand-in for the Bukkit API (the Minecraft server host): skull kinds, in the 1.12 order.
package org.bukkit;

public enum SkullType {
    SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER, DRAGON
}
