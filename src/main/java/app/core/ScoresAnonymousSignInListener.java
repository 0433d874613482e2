/*
 * Completion listener that loads scores for the stored key once a sign-in task has ended, provided
 * the host bridge reports itself signed in. The task is always reported first. A false check leads
 * to one failure call and no second sign-in, and the key is not forwarded to that failure call.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls loadScoresFor with key when isSignedIn passes, else notifyGetScoresFailedCallback with an empty string, with no second
 * attempt.
 */
public final class ScoresAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;

    public ScoresAnonymousSignInListener(FirebaseBridge host, String key) {
        this.host = host;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.loadScoresFor(this.host, this.key);
        } else {
            FirebaseBridge.notifyGetScoresFailedCallback(this.host, "");
        }
    }
}
