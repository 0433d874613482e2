package app.core;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.Task;

/**
 * Every listener calls this first, passing task.isSuccessful() as a Boolean to FirebaseBridge.setSignedInFor.
 */
public final class TaskResultReporter {
    public static void reportResult(Task task, FirebaseBridge owner) {
        FirebaseBridge.setSignedInFor(owner, task.isSuccessful());
    }
}
