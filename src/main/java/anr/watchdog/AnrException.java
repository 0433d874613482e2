package anr.watchdog;

import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

/**
 * An ANR: the main thread has not run the watchdog's task for the given time. Its stack trace is the
 * main thread's; with a tag, the stacks of the threads whose name starts with the tag follow as causes.
 */
public class AnrException extends Error {

    public final long durationMs;

    private AnrException(String message, Throwable cause, StackTraceElement[] stack, long durationMs) {
        super(message, cause);
        setStackTrace(stack);
        this.durationMs = durationMs;
    }

    public static AnrException withTag(long durationMs, String tag) {
        Thread mainThread = Looper.getMainLooper().getThread();
        Map<Thread, StackTraceElement[]> stacks = new TreeMap<>(new ThreadNameComparator(mainThread));
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() != mainThread && entry.getKey().getName().startsWith(tag)) {
                stacks.put(entry.getKey(), entry.getValue());
            }
        }
        Throwable cause = null;
        for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
            cause = new AnrException(entry.getKey().getName(), cause, entry.getValue(), durationMs);
        }
        return new AnrException(message(durationMs), cause, mainThread.getStackTrace(), durationMs);
    }

    public static AnrException withoutTag(long durationMs) {
        Thread mainThread = Looper.getMainLooper().getThread();
        return new AnrException(message(durationMs), null, mainThread.getStackTrace(), durationMs);
    }

    private static String message(long durationMs) {
        return "Application Not Responding for at least " + durationMs + " ms";
    }
}
