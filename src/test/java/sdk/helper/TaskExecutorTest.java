/*
 * Checks TaskExecutor's two paths. Work posted to its handler thread runs there, on
 * MJHandlerThread, in the order posted, and delayed work waits for simulated time on that thread's
 * looper. On the main thread a delay of 0 runs the work at once, and a longer delay waits for the
 * main looper's clock.
 */
package sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void handlerThreadRunsPostedWorkInOrderAndDelayedWorkAfterItsDelay() throws Exception {
        // A CopyOnWriteArrayList because the handler thread adds to it while the test thread reads
        // it.
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch posted = new CountDownLatch(3);
        for (String name : new String[] {"a", "b", "c"}) {
            TaskExecutor.instance.postToHandlerThread(() -> {
                ran.add(name + "@" + Thread.currentThread().getName());
                posted.countDown();
            });
        }
        // The latch waits in real time: the three posts run without the test idling any looper.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a@MJHandlerThread", "b@MJHandlerThread", "c@MJHandlerThread"), ran);

        CountDownLatch delayed = new CountDownLatch(1);
        TaskExecutor.getInstance().postToHandlerThreadDelayed(delayed::countDown, 2000);
        Looper looper = TaskExecutor.instance.handlerThread.getLooper();
        // 1999 ms is one short of the 2000 ms delay, so the latch still counts 1; the last
        // millisecond makes the work due.
        shadowOf(looper).idleFor(Duration.ofMillis(1999));
        assertEquals(1, delayed.getCount());
        shadowOf(looper).idleFor(Duration.ofMillis(1));
        assertTrue(delayed.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void mainThreadWorkRunsInlineOnTheMainThreadAndDelayedWorkWaits() {
        List<String> ran = new CopyOnWriteArrayList<>();
        // A delay of 0 runs inline on the calling thread, here the main thread, so "now" is in the
        // list before any idling, while "later" waits for 100 ms of main looper time.
        TaskExecutor.postToMainThread(() -> ran.add("now"), 0);
        TaskExecutor.runOnMainThreadDelayed(() -> ran.add("later"), 100);
        assertEquals(List.of("now"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("now", "later"), ran);
    }
}
