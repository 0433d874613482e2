package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Single-check variant: on true, downloadGameFileFor receives all three strings plus true. On false,
 * notifyDownloadFileFailedCallback(owner) receives no strings.
 */
public final class ForceDownloadFileSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge owner;
    public final String name;
    public final String tag;
    public final String extra;

    public ForceDownloadFileSignInListener(FirebaseBridge owner, String name, String tag, String extra) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (FirebaseBridge.isSignedIn(owner)) FirebaseBridge.downloadGameFileFor(owner, name, tag, extra, true);
        else FirebaseBridge.notifyDownloadFileFailedCallback(owner);
    }
}
