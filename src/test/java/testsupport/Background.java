/*
 * Waits for work on the SDK's pool threads, which run in real time, by passing simulated time 100
 * ms at a time through Sdk.pass, and fails after a minute of real time. start makes sure the
 * handler thread exists before the SDK starts.
 */
package testsupport;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import sdk.helper.TaskExecutor;

/**
 * For work the SDK runs on its pool threads, which run in real time: waits with a bound of real
 * time while simulated time passes.
 */
public final class Background {

    private Background() {
    }

    /** Sdk.start(), its handler thread made first (Sdk.pass reads its looper), then until(ready). */
    public static void start(BooleanSupplier ready) {
        // An empty post makes TaskExecutor create its handler thread, so Sdk.pass finds a looper
        // to idle.
        TaskExecutor.instance.postToHandlerThread(() -> { });
        Sdk.start();
        until(ready);
    }

    /** Lets time pass until the condition holds; fails after a minute of real time. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Sdk.pass(100);
        }
        // Reached on time-out as well: the condition is asked once more, and the assertion fails
        // if it is still false.
        assertTrue(condition.getAsBoolean());
    }

    /** The first callback of that name, once it has come. */
    public static String callback(String name) {
        until(() -> Sdk.find(name) != null);
        return Sdk.find(name);
    }
}
