/*
 * Completion listener that loads scores for the stored key, with one anonymous sign-in allowed as
 * fallback. The finished task is reported to the host bridge before each signed-in check. A failed
 * first check starts an anonymous sign-in through the bridge's auth object, and the inner
 * listener's check is final, so scores are loaded at most once per listener.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls loadScoresFor with key when isSignedIn passes; otherwise retries once through an anonymous sign-in.
 */
public final class ScoresFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;

    public ScoresFacebookSignInListener(FirebaseBridge host, String key) {
        this.host = host;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.loadScoresFor(this.host, this.key);
        } else {
            // If the retry also fails, notifyGetScoresFailedCallback is called with an empty string, as in
            // ScoresAnonymousSignInListener.
            FirebaseBridge.getAuthForBridge(this.host).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    // host and key here are the enclosing listener's final fields, captured by the
                    // anonymous class.
                    TaskResultReporter.reportResult(task, host);
                    if (FirebaseBridge.isSignedIn(host)) {
                        FirebaseBridge.loadScoresFor(host, key);
                    } else {
                        FirebaseBridge.notifyGetScoresFailedCallback(host, "");
                    }
                }
            });
        }
    }
}
