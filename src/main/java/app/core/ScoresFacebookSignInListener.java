package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls loadScoresFor with key when isSignedIn passes; otherwise retries once through an anonymous sign-in.
 */
public final class ScoresFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;

    public ScoresFacebookSignInListener(f_2 host, String key) {
        this.host = host;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.isSignedIn(this.host)) {
            f_2.loadScoresFor(this.host, this.key);
        } else {
            // If the retry also fails, notifyGetScoresFailedCallback is called with an empty string, as in
            // ScoresAnonymousSignInListener.
            f_2.getAuthForBridge(this.host).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, host);
                    if (f_2.isSignedIn(host)) {
                        f_2.loadScoresFor(host, key);
                    } else {
                        f_2.notifyGetScoresFailedCallback(host, "");
                    }
                }
            });
        }
    }
}
