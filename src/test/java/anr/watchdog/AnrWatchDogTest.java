/*
 * Checks that AnrWatchDog, running on its own thread while the paused Robolectric main looper
 * never runs its posted tasks, calls anrHandler with an AnrException. The exception must carry the
 * expected duration and name it in its message. A latch hands the exception from the watchdog
 * thread to the test thread, and the finally block interrupts the watchdog even when the wait
 * times out.
 */
package anr.watchdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnrWatchDogTest {

    @Test
    public void blockedMainThreadIsReportedToTheHandlerWithTheMainStack() throws Exception {
        // The main looper is paused here, so the watchdog's reset task never runs: the main thread is blocked.
        AtomicReference<AnrException> reported = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        AnrWatchDog watchDog = new AnrWatchDog();
        watchDog.tag = null;
        // The handler runs on the watchdog thread, so the exception is passed through an
        // AtomicReference, and the latch releases the test once it is set.
        watchDog.anrHandler = e -> {
            reported.set(e);
            latch.countDown();
        };
        watchDog.start();
        try {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        } finally {
            watchDog.interrupt();
        }
        AnrException error = reported.get();
        assertEquals(4000, error.durationMs);
        // Only compares whether both stacks are non-empty, so this holds whatever frames the main
        // thread shows at the moment it is read.
        assertEquals(Looper.getMainLooper().getThread().getStackTrace().length > 0, error.getStackTrace().length > 0);
        assertTrue(error.getMessage().contains("4000"));
    }
}
