/*
 * Completion listener for an infobox update that allows one failed sign-in. After it reports the
 * finished task, it checks the owner's signed-in state. If that check fails, it starts an
 * anonymous sign-in on the bridge's auth object and runs the same report-and-check on that second
 * task. The stored name and tag reach the update call on whichever check passes first.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same one-retry shape: updateInfoboxFor with name and tag on true. A second false result ends in
 * updateInfoboxFailedCallback(owner) with no strings.
 */
public final class InfoboxUpdateFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;
    public final String tag;

    public InfoboxUpdateFacebookSignInListener(FirebaseBridge owner, String name, String tag) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // reportResult runs before each check, for both tasks.
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) {
            FirebaseBridge.updateInfoboxFor(owner, name, tag);
            return;
        }
        // The inner listener reads owner, name and tag from the enclosing instance, so both
        // attempts use the same values, and only this inner listener can reach the failure
        // callback.
        FirebaseBridge.getAuthForBridge(owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public final void onComplete(@NonNull Task<Object> task) {
                TaskResultReporter.reportResult(task, owner);
                if (FirebaseBridge.isSignedIn(owner)) {
                    FirebaseBridge.updateInfoboxFor(owner, name, tag);
                } else {
                    FirebaseBridge.updateInfoboxFailedCallback(owner);
                }
            }
        });
    }
}
