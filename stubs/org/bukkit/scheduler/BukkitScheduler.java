// Stand-in for the Bukkit scheduler, driven by tick(); asynchronous tasks run on the tick as well.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, period);
    }

    BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, now + delay, period);
        tasks.add(task);
        return task;
    }

    // One server tick: runs every task that is due; a task scheduled during it waits for a later tick
    public void tick() {
        now++;
        for(BukkitTask task : new ArrayList<>(tasks)) {
            if(!task.cancelled && task.due <= now) {
                task.runnable.run();
                task.due = now + task.period;
            }
            if(task.cancelled) tasks.remove(task);
        }
    }
}
