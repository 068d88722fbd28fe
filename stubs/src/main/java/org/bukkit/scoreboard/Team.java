// Stand-in for the Bukkit API (the Minecraft server host): compile-only; the stand-in has no
// scoreboards.
package org.bukkit.scoreboard;

public interface Team {
    void setPrefix(String prefix);
}
