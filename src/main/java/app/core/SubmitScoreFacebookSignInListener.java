package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls submitScoreFor with flag, key and getUserKeyFor(host) once isSignedIn(host) passes, either now or after one
 * anonymous sign-in retry.
 */
public final class SubmitScoreFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final int flag;

    public SubmitScoreFacebookSignInListener(f_2 host, String key, int flag) {
        this.host = host;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.isSignedIn(this.host)) {
            f_2 host = this.host;
            String string = key;
            int i = this.flag;
            f_2.submitScoreFor(i, host, string, f_2.getUserKeyFor(host));
        } else {
            // A failed retry has no fallback call here; the listener just ends.
            f_2.getAuthForBridge(this.host).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, SubmitScoreFacebookSignInListener.this.host);
                    if (f_2.isSignedIn(SubmitScoreFacebookSignInListener.this.host)) {
                        f_2 host = SubmitScoreFacebookSignInListener.this.host;
                        String string = SubmitScoreFacebookSignInListener.this.key;
                        int i = SubmitScoreFacebookSignInListener.this.flag;
                        f_2.submitScoreFor(i, host, string, f_2.getUserKeyFor(host));
                    }
                }
            });
        }
    }
}
