package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On true it calls the two-argument checkInfoboxVersionFor(owner, name). After one anonymous sign-in, the
 * fallback is notifyInfoboxNeedUpdateCallback(owner, 0).
 */
public final class InfoboxVersionFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String name;

    public InfoboxVersionFacebookSignInListener(f_2 owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // reportResult runs before each check, for both tasks.
        TaskResultReporter.reportResult(task, owner);
        if (f_2.isSignedIn(owner)) {
            f_2.checkInfoboxVersionFor(owner, name);
            return;
        }
        f_2.getAuthForBridge(owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public final void onComplete(@NonNull Task<Object> task) {
                TaskResultReporter.reportResult(task, owner);
                if (f_2.isSignedIn(owner)) {
                    f_2.checkInfoboxVersionFor(owner, name);
                } else {
                    f_2.notifyInfoboxNeedUpdateCallback(owner, 0);
                }
            }
        });
    }
}
