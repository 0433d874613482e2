/*
 * Watches the main thread for stalls from a background thread: each cycle posts resetTask to the
 * main looper, sleeps timeoutMs, then treats a still-nonzero tickCount as a stall. A detected
 * stall becomes an AnrException that goes first to reporter and then to anrHandler. The flag
 * reported suppresses repeats until the main thread runs resetTask again. tickCount and reported
 * are shared between this thread and the main thread, so both are volatile, and the read-and-add
 * on tickCount happens under resetTask's monitor. Interrupting the thread ends the loop through
 * interruptListener.
 */
package anr.watchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.calratec.sdk.utils.LogUtil;

public final class AnrWatchDog extends Thread {

    /**
     * The default handler rethrows the unchecked AnrException on the watchdog thread, so a
     * detected stall ends run() with an uncaught exception unless another handler is set.
     */
    public static final AnrHandler THROWING_HANDLER = new AnrHandler() {

        @Override
        public final void onAnr(final AnrException e) {
            throw e;
        }
    };

    public static final Reporter DEFAULT_REPORTER = new Reporter() {

        @Override
        public final void report(final AnrException e) {
        }
    };

    public static final InterruptListener DEFAULT_LISTENER = new InterruptListener() {

        @Override
        public final void onInterrupted(final InterruptedException exception) {
            LogUtil.logWarn("whatchdog Interrupted: " + exception.getMessage());
        }
    };

    /**
     * Both the sleep length of each cycle and the stall threshold; the constructor fixes it at
     * 4000 ms.
     */
    public final int timeoutMs;
    public AnrHandler anrHandler = THROWING_HANDLER;
    public Reporter reporter = DEFAULT_REPORTER;
    public InterruptListener interruptListener = DEFAULT_LISTENER;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String tag = "";

    /**
     * Milliseconds added since the main thread last ran resetTask; 0 means it has responded since
     * the last post.
     */
    public volatile long tickCount = 0;
    public volatile boolean reported = false;

    public final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            // Inside the anonymous Runnable, this is resetTask itself, so this locks the same
            // monitor the watchdog loop takes.
            synchronized (this) {
                tickCount = 0;
                reported = false;
            }
        }
    };

    public AnrWatchDog() {
        timeoutMs = 4000;
    }

    @Override
    public void run() {
        setName("|ANR-WatchDog|");

        long interval = timeoutMs;
        while (!isInterrupted()) {
            // The main thread resets tickCount; if it is still set after the sleep, the main thread is blocked.
            boolean needPost;
            // Under the reset task's lock, so a reset cannot fall between the read and the write.
            synchronized (resetTask) {
                needPost = tickCount == 0;
                tickCount += interval;
            }
            // A post is made only after the previous reset has run, so a blocked main thread does
            // not collect duplicate reset tasks in its queue.
            if (needPost) {
                mainHandler.post(resetTask);
            }

            try {
                Thread.sleep(interval);
            } catch (final InterruptedException e) {
                interruptListener.onInterrupted(e);
                return;
            }

            // Example: with 4000 ms, a main thread blocked since the post still shows tickCount
            // 4000 after the sleep, so one exception is raised, and reported stays true until
            // resetTask runs.
            if (tickCount != 0 && !reported) {
                if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                    LogUtil.logWarn("watchdog An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    // Setting reported means a long pause in the debugger is logged once rather
                    // than on every cycle.
                    reported = true;
                    continue;
                }

                final AnrException error;
                if (tag != null) {
                    error = AnrException.withTag(tickCount, tag);
                } else {
                    error = AnrException.withoutTag(tickCount);
                }
                // The reporter runs before the handler because the default handler throws, which
                // would skip anything after it.
                reporter.report(error);
                anrHandler.onAnr(error);
                reported = true;
                interval = timeoutMs;
            }
        }
    }

    public interface AnrHandler {
        void onAnr(AnrException anr);
    }

    public interface Reporter {
        void report(AnrException error);
    }

    public interface InterruptListener {
        void onInterrupted(InterruptedException exception);
    }
}
