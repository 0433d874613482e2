package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls submitScoreFor with score, key and getUserKeyFor(host) once isSignedIn(host) passes, either now or after one
 * anonymous sign-in retry.
 */
public final class SubmitScoreFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final int score;

    public SubmitScoreFacebookSignInListener(f_2 host, String key, int score) {
        this.host = host;
        this.key = key;
        this.score = score;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.isSignedIn(this.host)) {
            f_2.submitScoreFor(this.score, this.host, this.key, f_2.getUserKeyFor(this.host));
        } else {
            // A failed retry has no fallback call here; the listener just ends.
            f_2.getAuthForBridge(this.host).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, host);
                    if (f_2.isSignedIn(host)) {
                        f_2.submitScoreFor(score, host, key, f_2.getUserKeyFor(host));
                    }
                }
            });
        }
    }
}
