package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls loadScoresFor with key when isSignedIn passes, else notifyGetScoresFailedCallback with an empty string, with no second
 * attempt.
 */
public final class ScoresAnonymousSignInListener implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;

    public ScoresAnonymousSignInListener(f_2 host, String key) {
        this.host = host;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.isSignedIn(this.host)) {
            f_2.loadScoresFor(this.host, this.key);
        } else {
            f_2.notifyGetScoresFailedCallback(this.host, "");
        }
    }
}
