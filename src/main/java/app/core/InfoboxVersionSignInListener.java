package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class InfoboxVersionSignInListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String placement;

    public InfoboxVersionSignInListener(f_2 bridge, String adPlacement) {
        this.manager = bridge;
        this.placement = adPlacement;
    }

    /**
     * The result is reported before the f_2.isSignedIn(manager) check, so it runs on both paths. The
     * check decides between placement and 0.
     */
    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.manager);
        if (f_2.isSignedIn(this.manager)) {
            f_2.checkInfoboxVersionFor(this.manager, this.placement);
        } else {
            f_2.notifyInfoboxNeedUpdateCallback(this.manager, 0);
        }
    }
}
