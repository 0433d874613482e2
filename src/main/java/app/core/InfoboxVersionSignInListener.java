/*
 * Completion listener that runs after a sign-in task. It either runs an infobox version check for
 * the stored placement or, when the bridge is not signed in, sends the need-update callback a
 * fixed 0. It makes one check and starts no further task.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class InfoboxVersionSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge manager;
    public final String placement;

    /**
     * The constructor stores its arguments under different names: bridge becomes manager and
     * adPlacement becomes placement.
     */
    public InfoboxVersionSignInListener(FirebaseBridge bridge, String adPlacement) {
        this.manager = bridge;
        this.placement = adPlacement;
    }

    /**
     * The result is reported before the FirebaseBridge.isSignedIn(manager) check, so it runs on both paths. The
     * check decides between placement and 0.
     */
    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.manager);
        if (FirebaseBridge.isSignedIn(this.manager)) {
            FirebaseBridge.checkInfoboxVersionFor(this.manager, this.placement);
        } else {
            FirebaseBridge.notifyInfoboxNeedUpdateCallback(this.manager, 0);
        }
    }
}
