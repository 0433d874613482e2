/*
 * Dispatches runnables to the main looper, to one lazily started high-priority handler thread, or
 * to a fixed pool of two worker threads. Main-thread and handler-thread posts without a delay run
 * the action at once when the caller is already on that looper and queue it otherwise, while
 * positive delays always queue. instance is created when the class loads, so the pool exists from
 * then on, but the handler thread starts only on the first handler-thread post. RunnableTask runs
 * a batch of runnables on an AsyncTask background thread.
 */
package sdk.helper;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.calratec.sdk.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

    /**
     * At most two pool tasks run at once; further tasks wait in the pool's queue.
     */
    public final ExecutorService threadPool;
    public static final TaskExecutor instance = new TaskExecutor();
    public HandlerThread handlerThread = null;

    public static TaskExecutor getInstance() {
        return instance;
    }

    public TaskExecutor() {
        super();
        this.threadPool = Executors.newFixedThreadPool(2);
    }

    public static void runOnMainThread(Runnable action) {
        postToMainThread(action, 0);
    }

    public static void runOnMainThreadDelayed(Runnable action, long milliseconds) {
        postToMainThread(action, milliseconds);
    }

    public static void postToMainThread(Runnable action, long milliseconds) {
        if (action == null)
            return;

        try {

            // Zero or negative delays take the immediate path.
            if (milliseconds > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(action, milliseconds);
            } else {
                // On the main thread the action runs before this method returns, and any Exception
                // it throws is caught and logged below.
                if (Looper.getMainLooper() == Looper.myLooper())
                    action.run();
                else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(action);
                }
            }

        } catch (Exception exception) {
            LogUtil.logError("ExecuteOnMainThread exception:"+exception.getMessage());
            exception.printStackTrace();
        }
    }

    public final void postToHandlerThread(Runnable action) {
        postToHandlerThreadInternal(action,0);
    }

    public final void postToHandlerThreadDelayed(Runnable action, long milliseconds) {
        postToHandlerThreadInternal(action, milliseconds);
    }

    public final void executeInThreadPool(Runnable action) {
        if (action == null)
            return;

        try {
            // The catch only sees submission failures such as RejectedExecutionException;
            // exceptions inside the action stay on the pool thread.
            threadPool.execute(action);
        } catch (Exception exception) {
            LogUtil.logError("ExecuteWithThreadPool exception:"+exception.getMessage());
            exception.printStackTrace();
        }
    }

    public final void postToHandlerThreadInternal(Runnable action, long milliseconds) {
        if (action == null)
            return;

        // One handler thread for all posters, set only once it runs, so every task shares its queue.
        synchronized (this) {
            if (handlerThread == null) {
                // getLooper blocks until the started thread has prepared its looper, so the looper
                // is ready before the field is set.
                HandlerThread thread = new HandlerThread("MJHandlerThread");
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
                LooperHandler looperHandler = new LooperHandler(thread.getLooper());
                this.handlerThread = thread;
            }
        }

        // Every Handler built on this looper feeds the same message queue, so posts from all
        // callers share one order.
        if (milliseconds > 0) {
            Handler handler = new Handler(this.handlerThread.getLooper());
            handler.postDelayed(action, milliseconds);
        } else {
            // Called from the handler thread itself without a delay, the action runs inline
            // instead of queueing behind later messages.
            if (Looper.myLooper() == this.handlerThread.getLooper())
                action.run();
            else {
                Handler handler = new Handler(this.handlerThread.getLooper());
                handler.post(action);
            }
        }
    }

    /**
     * Runs each given runnable in order on the AsyncTask background thread; the first exception
     * stops the rest of the batch and is logged, and null params does nothing.
     */
    public static final class RunnableTask extends AsyncTask<Runnable, Void, Void> {
        @Override
        public final Void doInBackground(Runnable... params) {
            {
                if (params == null)
                    return null;
                try {
                    for(Runnable action : params)
                    {
                        action.run();
                    }
                }
                catch (Exception exception)
                {
                    LogUtil.logError("doInBackground exception:"+exception.getMessage());
                    exception.printStackTrace();
                }
            }

            return null;
        }
    }
}
