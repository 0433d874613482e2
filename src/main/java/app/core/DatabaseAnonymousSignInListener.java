package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Only records the task's success flag through reportResult; no follow-up call depends on it.
 */
public final class DatabaseAnonymousSignInListener implements OnCompleteListener<Object> {
    public final f_2 owner;

    public DatabaseAnonymousSignInListener(f_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
    }
}
