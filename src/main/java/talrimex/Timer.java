/*
 * Counts down using a Bukkit repeating task that fires every interval ticks. Each step decrements
 * count from length, calls onCount and runs the action registered for the current count, and
 * onFinish is called once count falls below 1. Configure it with the chained setters and then call
 * start; pause freezes the count while the task keeps firing, and stop cancels the task. A
 * TimerState field that run checks at the start of each step holds the progress.
 */
package talrimex;

import java.util.HashMap;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Timer {

    private Plugin plugin;
    private TimerHandler handler;
    private Long interval;
    private Integer length;
    /**
     * Keys are remaining counts, not elapsed steps: with length 300 and a 20-tick interval, the
     * action at key 60 fires when 60 steps remain, which is 60 seconds before onFinish. Putting a
     * second action at the same key replaces the first.
     */
    private HashMap<Integer, TimerActionHandler> actions;
    private Integer count;
    private BukkitTask task;

    /**
     * Stays PREINIT until start; run cancels its task if it ever sees PREINIT or FINISHED.
     */
    private TimerState state = TimerState.PREINIT;
    public Timer(Plugin plugin) {
        actions = new HashMap<Integer, TimerActionHandler>();
        this.plugin = plugin;
    }

    public Timer setTimerHandler(TimerHandler handler) {
        this.handler = handler;
        return self();
    }

    public Timer setInterval(Long interval) {
        this.interval = interval;
        return self();
    }

    /**
     * Also resets count, so calling this on a running timer restarts the countdown from the new
     * length.
     */
    public Timer setLength(Integer length) {
        this.length = length;
        this.count = length;
        return self();
    }

    public Timer addTimerAction(Integer at, TimerActionHandler action) {
        actions.put(at, action);
        return self();
    }

    public Timer removeTimerAction(Integer at) {
        if(actions.containsKey(at)) {
            actions.remove(at);
        }
        return self();
    }

    /**
     * Handler, interval and length must be set first, because this calls onStart, schedules with
     * interval, and run unboxes count. The first run comes interval ticks later, so task is
     * already assigned when run reads it.
     */
    public Timer start() {
        state = TimerState.RUNNING;
        handler.onStart(self());
        task = new BukkitRunnable() {

            @Override
            public void run() {
                if(state == TimerState.PAUSED) return;
                if(state == TimerState.PREINIT) { task.cancel(); return; }
                if(state == TimerState.FINISHED) { task.cancel(); return; }

                // When count reaches 0, onFinish runs and the task is cancelled, but this tick
                // carries on: onCount is still called, an action keyed 0 fires after onFinish, and
                // count becomes -1.
                if(count < 1) {
                    state = TimerState.FINISHED;
                    handler.onFinish(self());
                    task.cancel();
                }

                handler.onCount(self());

                // An action whose key is above length or below 0 never fires.
                if(actions.containsKey(count)) {
                    actions.get(count).onAction(self());
                }

                count = count-1;

            }
        }.runTaskTimer(plugin, interval, interval);

        return self();
    }

    public Timer pause() {
        state = TimerState.PAUSED;
        return self();
    }

    public Timer stop() {
        // Does nothing on a timer that has finished or was never started.
        if(state == TimerState.FINISHED || task == null) return self();
        state = TimerState.FINISHED;
        task.cancel();
        return self();
    }

    private Timer self() {
        return this;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public final TimerHandler getTimerHandler() {
        return handler;
    }

    public final Long getInterval() {
        return interval;
    }

    public final Integer getLength() {
        return length;
    }

    public final HashMap<Integer, TimerActionHandler> getActions() {
        return actions;
    }

    public final Integer getCount() {
        return count;
    }

    public final BukkitTask getTask() {
        return task;
    }

    public final TimerState getState() {
        return state;
    }

    public enum TimerState {
        PREINIT,
        RUNNING,
        PAUSED,
        FINISHED
    }

    public static interface TimerHandler {
        void onStart(Timer parent);
        void onFinish(Timer parent);
        void onCount(Timer parent);
    }

    public static interface TimerActionHandler {
        void onAction(Timer parent);
    }
}
