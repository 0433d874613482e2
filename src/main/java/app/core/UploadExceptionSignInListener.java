/*
 * Completion listener that starts an exception upload for the stored key and value once a sign-in
 * task has finished and the host bridge is signed in. It makes a single check and starts no
 * further task, so a false check ends the listener without any call.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Reports every finished task to the host first; the startExceptionUpload call with key and value follows only
 * when isSignedIn passes.
 */
public final class UploadExceptionSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;
    public final String value;

    public UploadExceptionSignInListener(FirebaseBridge host, String key, String value) {
        this.host = host;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.startExceptionUpload(this.host, this.key, this.value);
        }
    }
}
