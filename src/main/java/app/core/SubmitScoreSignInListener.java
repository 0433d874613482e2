/*
 * Completion listener that reports a finished sign-in task to the host bridge and makes a single
 * signed-in check. If the check passes, it submits the stored score with the stored key and the
 * user key read from the bridge at that moment. A false check ends the listener with no callback.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same as SubmitScoreAnonymousSignInListener: submitScoreFor with score, key and getUserKeyFor(host) runs only when
 * isSignedIn(host) passes, with no retry.
 */
public final class SubmitScoreSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;
    public final int score;

    public SubmitScoreSignInListener(FirebaseBridge host, String key, int score) {
        this.host = host;
        this.key = key;
        this.score = score;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.submitScoreFor(this.score, this.host, this.key, FirebaseBridge.getUserKeyFor(this.host));
        }
    }
}
