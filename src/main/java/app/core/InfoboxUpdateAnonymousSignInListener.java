/*
 * Completion listener for an infobox update. It waits for a sign-in task, reports that task to the
 * owner bridge and then makes exactly one signed-in check. It starts no follow-up task of its own,
 * so that single check alone chooses between the update, which carries the stored name and tag,
 * and the failure callback.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Single-check counterpart of InfoboxUpdateFacebookSignInListener: updateInfoboxFor with name and tag on true, otherwise
 * updateInfoboxFailedCallback(owner).
 */
public final class InfoboxUpdateAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;
    public final String tag;

    public InfoboxUpdateAnonymousSignInListener(FirebaseBridge owner, String name, String tag) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) FirebaseBridge.updateInfoboxFor(owner, name, tag);
        else FirebaseBridge.updateInfoboxFailedCallback(owner);
    }
}
