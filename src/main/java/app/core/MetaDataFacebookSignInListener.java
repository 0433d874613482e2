/*
 * Completion listener for a game-file metadata request that allows one fallback sign-in. After it
 * reports the finished task, it checks the owner bridge. If that check fails, it asks the bridge's
 * auth object for an anonymous sign-in and attaches an inner listener that repeats the report and
 * the check on that task. Only the inner listener can reach the failure callback.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On true it calls checkGameFileVersionAsyncFor with name, tag and extra. One follow-up anonymous sign-in is checked the same
 * way, and a second false result ends in notifyGetMetaDataFailedCallback(owner).
 */
public final class MetaDataFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;
    public final String tag;
    public final String extra;

    public MetaDataFacebookSignInListener(FirebaseBridge owner, String name, String tag, String extra) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // reportResult runs before each check, for both tasks.
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) {
            FirebaseBridge.checkGameFileVersionAsyncFor(owner, name, tag, extra);
            return;
        }
        // The inner listener reads name, tag and extra from the enclosing listener, so the retry
        // asks for the same metadata as the first attempt.
        FirebaseBridge.getAuthForBridge(owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public final void onComplete(@NonNull Task<Object> task) {
                TaskResultReporter.reportResult(task, owner);
                if (FirebaseBridge.isSignedIn(owner)) {
                    FirebaseBridge.checkGameFileVersionAsyncFor(owner, name, tag, extra);
                } else {
                    FirebaseBridge.notifyGetMetaDataFailedCallback(owner);
                }
            }
        });
    }
}
