/*
 * Drives Timer directly on the stub scheduler with an interval of one tick, so each tick is one
 * step of the count. Handler callbacks and timer actions both append to events, and the tests
 * check the order of those calls. Timer gets null, which the stub scheduler never reads, since
 * BukkitRunnable.runTaskTimer ignores its plugin.
 */
package talrimex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class TimerTest {
    final Server server = new Server();
    final List<String> events = new ArrayList<>();

    Timer timer(int length) {
        return new Timer(null).setInterval(1L).setLength(length).setTimerHandler(new Timer.TimerHandler() {
            public void onStart(Timer parent) {}

            public void onFinish(Timer parent) {
                events.add("finish");
            }

            public void onCount(Timer parent) {
                events.add("count");
            }
        });
    }

    void ticks(int n) {
        for(int i = 0; i < n; i++) Bukkit.getScheduler().tick();
    }

    @Test
    void pauseHoldsTheCountAndStopEndsTheTask() {
        // Two ticks take the count from 5 to 3, one step per tick.
        Timer timer = timer(5).start();
        ticks(2);
        assertEquals(3, timer.getCount());
        timer.pause();
        ticks(3);
        // While paused, ticks leave the count unchanged and call no handler.
        assertEquals(3, timer.getCount());

        Timer stopped = timer(5).start();
        ticks(1);
        stopped.stop();
        ticks(10);
        // Stopping after one tick leaves the count at 4 and makes the timer FINISHED.
        assertEquals(4, stopped.getCount());
        assertEquals(Timer.TimerState.FINISHED, stopped.getState());
        // Two counts come from the paused timer and one from the stopped one, so stop() fires no
        // onFinish.
        assertEquals(List.of("count", "count", "count"), events);
    }

    @Test
    void actionsFireAtTheirCountReplaceAndCanBeRemoved() {
        // The second action at 2 replaces the first, the removed action at 1 never runs, and
        // onFinish comes before the last onCount.
        timer(3)
            .addTimerAction(2, parent -> events.add("first"))
            .addTimerAction(2, parent -> events.add("second"))
            .addTimerAction(1, parent -> events.add("removed"))
            .removeTimerAction(1)
            .start();
        ticks(10);
        assertEquals(List.of("count", "count", "second", "count", "finish", "count"), events);
    }
}
