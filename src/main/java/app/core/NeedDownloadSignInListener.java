/*
 * Completion listener that reports a finished sign-in task to the owner bridge and then makes one
 * signed-in check. That check chooses between a game-file version check for the stored name and
 * value and the need-download callback with the fixed code 2. Its behaviour matches
 * NeedDownloadAnonymousSignInListener line for line.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Single-check variant: checkGameFileVersionFor with name and value on true, otherwise notifyNeedDownloadFileCallback(owner, 2), with no
 * follow-up task.
 */
public final class NeedDownloadSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;
    public final String value;

    public NeedDownloadSignInListener(FirebaseBridge owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) FirebaseBridge.checkGameFileVersionFor(owner, name, value);
        else FirebaseBridge.notifyNeedDownloadFileCallback(owner, 2);
    }
}
