/*
 * Completion listener that waits for a sign-in task, reports its result to the host bridge, and
 * then uploads a game file with the force flag set, but only when the bridge reports a signed-in
 * state. The four fields are fixed at construction and are passed to the upload call unchanged, in
 * the order host, key, name, value.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Uses the five-argument uploadGameFileFor with flag true, not downloadGameFileFor; when isSignedIn(host) fails, only the
 * report is made.
 */
public final class ForceUploadFileSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;
    public final String name;
    public final String value;

    public ForceUploadFileSignInListener(FirebaseBridge host, String key, String name, String value) {
        this.host = host;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.uploadGameFileFor(this.host, this.key, this.name, this.value, true);
        }
    }
}
