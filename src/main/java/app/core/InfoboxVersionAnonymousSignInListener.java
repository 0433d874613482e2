/*
 * Completion listener for an infobox version check that runs after a sign-in task. It reports the
 * task to the owner bridge and then checks the signed-in state once. Only name is carried. The
 * fallback passes a fixed 0 instead of name, and no anonymous retry is started.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Single-check counterpart of InfoboxVersionFacebookSignInListener: checkInfoboxVersionFor(owner, name) on true, otherwise
 * notifyInfoboxNeedUpdateCallback(owner, 0).
 */
public final class InfoboxVersionAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;

    public InfoboxVersionAnonymousSignInListener(FirebaseBridge owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) FirebaseBridge.checkInfoboxVersionFor(owner, name);
        else FirebaseBridge.notifyInfoboxNeedUpdateCallback(owner, 0);
    }
}
