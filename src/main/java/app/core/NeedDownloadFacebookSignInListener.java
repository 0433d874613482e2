/*
 * Completion listener that checks the game-file version once the owner bridge is signed in, with a
 * single anonymous sign-in as fallback. The outer check either calls the version check directly or
 * starts the anonymous sign-in through the bridge's auth object. The inner listener then makes the
 * final check, and only the inner listener can send the need-download callback its fixed code 2.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same one-retry shape as UserScoreFacebookSignInListener. On success it calls checkGameFileVersionFor with name and
 * value; a second false result ends in notifyNeedDownloadFileCallback(owner, 2).
 */
public final class NeedDownloadFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;
    public final String value;

    public NeedDownloadFacebookSignInListener(FirebaseBridge owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // reportResult runs before each check, for both the first and the follow-up task.
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) {
            FirebaseBridge.checkGameFileVersionFor(owner, name, value);
            return;
        }
        // The inner listener reuses owner, name and value from this instance, so both attempts
        // target the same file.
        FirebaseBridge.getAuthForBridge(owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public final void onComplete(@NonNull Task<Object> task) {
                TaskResultReporter.reportResult(task, owner);
                if (FirebaseBridge.isSignedIn(owner)) {
                    FirebaseBridge.checkGameFileVersionFor(owner, name, value);
                } else {
                    FirebaseBridge.notifyNeedDownloadFileCallback(owner, 2);
                }
            }
        });
    }
}
