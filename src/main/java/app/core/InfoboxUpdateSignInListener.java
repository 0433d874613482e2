/*
 * Completion listener that makes an infobox update depend on the host bridge's signed-in state
 * once a sign-in task has finished. It makes a single check and starts no further task. The result
 * of that one check decides between the update, which carries the stored key and value, and the
 * failure callback, which receives neither string.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls updateInfoboxFor with key and value when isSignedIn passes, otherwise updateInfoboxFailedCallback; the report comes first
 * on both paths.
 */
public final class InfoboxUpdateSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;
    public final String value;

    public InfoboxUpdateSignInListener(FirebaseBridge host, String key, String value) {
        this.host = host;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.updateInfoboxFor(this.host, this.key, this.value);
        } else {
            FirebaseBridge.updateInfoboxFailedCallback(this.host);
        }
    }
}
