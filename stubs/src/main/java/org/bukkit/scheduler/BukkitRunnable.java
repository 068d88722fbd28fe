// Stand-in for the Bukkit API (the Minecraft server host): a task for the tick-driven scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    long nextTick;
    long period;
    boolean cancelled;

    public BukkitRunnable runTaskLater(Plugin plugin, long delay) {
        Bukkit.getServer().getScheduler().schedule(this, delay, 0);
        return this;
    }

    public BukkitRunnable runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        Bukkit.getServer().getScheduler().schedule(this, delay, period);
        return this;
    }

    public void cancel() {
        cancelled = true;
    }
}
