package app.core;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.Task;

/**
 * Every listener calls this first, passing task.isSuccessful() as a Boolean to f_2.setSignedInFor.
 */
public final class TaskResultReporter {
    public static void reportResult(Task task, f_2 owner) {
        f_2.setSignedInFor(owner, task.isSuccessful());
    }
}
