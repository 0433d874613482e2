/*
 * Completion listener for an infobox version check that allows one retry. When the finished task
 * leaves the bridge not signed in, it starts an anonymous sign-in through the bridge's auth object
 * and runs the same report-and-check on that second task. The name stored at construction is the
 * only argument carried through both attempts.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On true it calls the two-argument checkInfoboxVersionFor(owner, name). After one anonymous sign-in, the
 * fallback is notifyInfoboxNeedUpdateCallback(owner, 0).
 */
public final class InfoboxVersionFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;

    public InfoboxVersionFacebookSignInListener(FirebaseBridge owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // reportResult runs before each check, for both tasks.
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) {
            FirebaseBridge.checkInfoboxVersionFor(owner, name);
            return;
        }
        // Only the inner listener's result can lead to the fallback; the outer check never calls
        // notifyInfoboxNeedUpdateCallback directly.
        FirebaseBridge.getAuthForBridge(owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public final void onComplete(@NonNull Task<Object> task) {
                TaskResultReporter.reportResult(task, owner);
                if (FirebaseBridge.isSignedIn(owner)) {
                    FirebaseBridge.checkInfoboxVersionFor(owner, name);
                } else {
                    FirebaseBridge.notifyInfoboxNeedUpdateCallback(owner, 0);
                }
            }
        });
    }
}
