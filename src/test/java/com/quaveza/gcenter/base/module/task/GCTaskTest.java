/*
 * Drives GCTask on Robolectric's paused main looper by advancing fake time. Covers firing per
 * interval, forced runs, a limit on the number of fires, and pause.
 */
package com.quaveza.gcenter.base.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GCTaskTest {
    /**
     * Shared by each callback in a test, so it is reset between the two tasks.
     */
    private final AtomicInteger fired = new AtomicInteger();

    private static void advance(long millis) {
        // idleFor moves the fake clock and runs every message due within that span, so timing is
        // exact and nothing really waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void resumedTaskFiresOncePerIntervalAndForceFiresAtOnce() {
        GCTask task = new GCTask("job", 1000, 1000, 0, (code, data) -> fired.incrementAndGet());
        task.resume();
        // 3500 ms gives exactly three fires, so the task is expected to fire at 1000, 2000 and
        // 3000 and not at once on resume.
        advance(3500);
        assertEquals(3, fired.get());
        // Expected to fire synchronously, since the count is read without advancing the clock.
        task.doForceTask();
        assertEquals(4, fired.get());
        task.pause();
    }

    @Test
    public void timesLimitAndPauseStopTheTask() {
        // The extra argument 2 is expected to stop the task after two fires, although 5000 ms
        // would allow five, and to drop it from GCTimer.
        GCTask limited = new GCTask("limited", 1000, 1000, 0, 2, (code, data) -> fired.incrementAndGet());
        limited.resume();
        advance(5000);
        assertEquals(2, fired.get());
        assertFalse(GCTimer.get().contain(limited.getTaskId()));

        fired.set(0);
        GCTask repeating = new GCTask("repeating", 1000, 1000, 0, (code, data) -> fired.incrementAndGet());
        repeating.resume();
        advance(1500);
        // Only requires at least one fire within 1500 ms.
        assertTrue(fired.get() > 0);
        repeating.pause();
        int before = fired.get();
        // After pause, 5000 more ms must add no fires.
        advance(5000);
        assertEquals(before, fired.get());
        assertFalse(GCTimer.get().contain(repeating.getTaskId()));
    }
}
