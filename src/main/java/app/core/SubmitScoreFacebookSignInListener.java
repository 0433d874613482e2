/*
 * Completion listener that submits a stored score after a sign-in task and falls back once to an
 * anonymous sign-in if the host bridge is not signed in. Each finished task is reported before its
 * check. The user key is read from the bridge only at the moment of submission, so a score sent
 * after the retry uses the key available at that time.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls submitScoreFor with score, key and getUserKeyFor(host) once isSignedIn(host) passes, either now or after one
 * anonymous sign-in retry.
 */
public final class SubmitScoreFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;
    public final int score;

    public SubmitScoreFacebookSignInListener(FirebaseBridge host, String key, int score) {
        this.host = host;
        this.key = key;
        this.score = score;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.submitScoreFor(this.score, this.host, this.key, FirebaseBridge.getUserKeyFor(this.host));
        } else {
            // A failed retry has no fallback call here; the listener just ends.
            FirebaseBridge.getAuthForBridge(this.host).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, host);
                    if (FirebaseBridge.isSignedIn(host)) {
                        // The argument order puts score first, before host, key and the user key,
                        // in both the outer and the inner call.
                        FirebaseBridge.submitScoreFor(score, host, key, FirebaseBridge.getUserKeyFor(host));
                    }
                }
            });
        }
    }
}
