// Stand-in for Google Play services tasks (no published library here): a Task that completes once and calls
// its listeners on the main looper, also those added after completion.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);

    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    /** Subclasses (e.g. other stand-ins' task types) complete themselves through finish(). */
    public Task() {
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new java.util.concurrent.CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        synchronized (lock) {
            if (exception != null && type.isInstance(exception)) {
                throw type.cast(exception);
            }
        }
        return getResult();
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<TResult> addOnCompleteListener(Executor executor, final OnCompleteListener<? super TResult> listener) {
        return add(executor, () -> ((OnCompleteListener) listener).onComplete(this), null);
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<? super TResult> listener) {
        return addOnCompleteListener(MAIN, listener);
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<? super TResult> listener) {
        // The activity is ignored, so the listener still runs after the activity stops, unlike the
        // library, which removes activity-scoped listeners in onStop.
        return addOnCompleteListener(MAIN, listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<TResult> addOnSuccessListener(Executor executor, final OnSuccessListener<? super TResult> listener) {
        return add(executor, () -> ((OnSuccessListener) listener).onSuccess(result), Boolean.TRUE);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(MAIN, listener);
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        // The activity is ignored here too, so the listener is not removed when the activity
        // stops.
        return addOnSuccessListener(MAIN, listener);
    }

    public Task<TResult> addOnFailureListener(Executor executor, final OnFailureListener listener) {
        return add(executor, () -> listener.onFailure(exception), Boolean.FALSE);
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(MAIN, listener);
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        // The activity is ignored here too, so the listener is not removed when the activity
        // stops.
        return addOnFailureListener(MAIN, listener);
    }

    public Task<TResult> addOnCanceledListener(Executor executor, final OnCanceledListener listener) {
        return add(executor, listener::onCanceled, null, true);
    }

    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        return addOnCanceledListener(MAIN, listener);
    }

    public Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        // The activity is ignored here too, so the listener is not removed when the activity
        // stops.
        return addOnCanceledListener(MAIN, listener);
    }

    private Task<TResult> add(Executor executor, Runnable call, Boolean onSuccess) {
        return add(executor, call, onSuccess, false);
    }

    /** Runs call on executor once the task is complete, if the outcome matches (onSuccess null: any outcome). */
    private Task<TResult> add(final Executor executor, final Runnable call, final Boolean onSuccess,
            final boolean onCancel) {
        Runnable r = () -> {
            boolean run = onCancel ? canceled
                    : onSuccess == null || (!canceled && onSuccess == (exception == null));
            if (run) {
                executor.execute(call);
            }
        };
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return this;
            }
        }
        r.run();
        return this;
    }

    protected boolean finish(TResult value, Exception e, boolean cancel) {
        List<Runnable> calls;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : calls) {
            r.run();
        }
        return true;
    }
}
