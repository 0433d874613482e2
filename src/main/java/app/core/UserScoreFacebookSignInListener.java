/*
 * Handles the end of a sign-in task for one score request, with one fallback. It reports the task
 * and checks whether owner is signed in. If owner is still signed out, it starts an anonymous
 * sign-in through the owner's auth and runs the same report-and-check on that second task. On each
 * path the score load or the failure callback happens once per finished task, with the same name
 * and tag.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * When isSignedIn(owner) is false, the task from getAuthForBridge(owner).signInAnonymously() gets one more check. Only a
 * second false result falls back to notifyGetScoresFailedCallback with tag alone.
 */
public final class UserScoreFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;
    public final String tag;

    public UserScoreFacebookSignInListener(FirebaseBridge owner, String name, String tag) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // reportResult runs before each check, for both the first and the follow-up task.
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) {
            FirebaseBridge.loadUserScoreFor(owner, name, tag);
            // Returning here keeps the anonymous sign-in from starting when the first task already
            // left owner signed in.
            return;
        }
        // The inner listener reads owner, name and tag from this object, so the follow-up serves
        // the same request; it has no further fallback of its own.
        FirebaseBridge.getAuthForBridge(owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public final void onComplete(@NonNull Task<Object> task) {
                TaskResultReporter.reportResult(task, owner);
                if (FirebaseBridge.isSignedIn(owner)) {
                    FirebaseBridge.loadUserScoreFor(owner, name, tag);
                } else {
                    FirebaseBridge.notifyGetScoresFailedCallback(owner, tag);
                }
            }
        });
    }
}
