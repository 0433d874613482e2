/*
 * Reports a finished sign-in task and then loads the score for name and tag, or signals a failed
 * score fetch for tag, depending on whether owner is signed in at that moment.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Single-check variant with no follow-up anonymous sign-in. A false result passes only tag to notifyGetScoresFailedCallback,
 * and name is dropped.
 */
public final class UserScoreSignInListener implements OnCompleteListener<Object> {
    /**
     * Every FirebaseBridge call here is static and takes owner as its first argument, so this
     * listener works only through that instance.
     */
    public final FirebaseBridge owner;
    public final String name;
    public final String tag;

    public UserScoreSignInListener(FirebaseBridge owner, String name, String tag) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) FirebaseBridge.loadUserScoreFor(owner, name, tag);
        else FirebaseBridge.notifyGetScoresFailedCallback(owner, tag);
    }
}
