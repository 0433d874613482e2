package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Only records the task's success flag through reportResult; no follow-up call depends on it.
 */
public final class DatabaseAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;

    public DatabaseAnonymousSignInListener(FirebaseBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
    }
}
