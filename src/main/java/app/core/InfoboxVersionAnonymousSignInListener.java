package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Single-check counterpart of InfoboxVersionFacebookSignInListener: checkInfoboxVersionFor(owner, name) on true, otherwise
 * notifyInfoboxNeedUpdateCallback(owner, 0).
 */
public final class InfoboxVersionAnonymousSignInListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String name;

    public InfoboxVersionAnonymousSignInListener(f_2 owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (f_2.isSignedIn(owner)) f_2.checkInfoboxVersionFor(owner, name);
        else f_2.notifyInfoboxNeedUpdateCallback(owner, 0);
    }
}
