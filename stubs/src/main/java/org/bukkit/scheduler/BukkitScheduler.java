// Stand-in for the Bukkit API (the Minecraft server host): the scheduler, driven by ticks that the
// host advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long tick;

    void schedule(BukkitRunnable task, long delay, long period) {
        task.nextTick = tick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
    }

    /**
     * Advances the clock; each due task runs on this thread, asynchronous ones too, and a
     * failing one is printed.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (BukkitRunnable task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.nextTick <= tick) {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    task.nextTick = tick + task.period;
                }
                if (task.cancelled || task.period <= 0 && task.nextTick <= tick) tasks.remove(task);
            }
        }
    }
}
