/*
 * Completion listener that decides, after a sign-in task, whether to load scores for the stored
 * channel. It makes just one check and starts no further task. It has the same shape as
 * ScoresAnonymousSignInListener, except that its field is named channel instead of key and is held
 * under an owner bridge rather than a host.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the task outcome first, then branches on isSignedIn(owner). The channel is forwarded only
 * on the true branch.
 */
public final class ScoresSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String channel;

    public ScoresSignInListener(FirebaseBridge owner, String channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        // On the false branch the channel is not passed on; notifyGetScoresFailedCallback receives "".
        if (FirebaseBridge.isSignedIn(owner)) FirebaseBridge.loadScoresFor(owner, channel);
        else FirebaseBridge.notifyGetScoresFailedCallback(owner, "");
    }
}
