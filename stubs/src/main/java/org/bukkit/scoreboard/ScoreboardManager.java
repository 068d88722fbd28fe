// Stand-in for the Bukkit API (the Minecraft server host): compile-only; the stand-in has no
// scoreboards.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
}
