package com.facebook.analytics.hub;

import androidx.annotation.NonNull;

import callback.DownloadCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

import sdk.helper.TaskExecutor;

/**
 * Starts a failed download again after 10 s with the count raised by one, up to five times, as
 * fetchMetaWithRetry does; a missing remote file (ERROR_OBJECT_NOT_FOUND) ends it at once. The callback is told
 * nothing of a failure.
 */
public class DownloadFailureListener implements OnFailureListener {
    public final int initSetName;
    public final DownloadCallback callback;
    public final FirebaseBridge bridge;
    public final String remotePath;
    public final String localPath;
    /** The md5 (hex) the downloaded file must have. */
    public final String identifier;
    public final String identifier1;

    public DownloadFailureListener(int initSetName, DownloadCallback callback, FirebaseBridge bridge, String remotePath, String localPath, String identifier, String identifier1) {
        this.initSetName = initSetName;
        this.callback = callback;
        this.bridge = bridge;
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.identifier = identifier;
        this.identifier1 = identifier1;
    }

    @Override
    public final void onFailure(@NonNull Exception exception) {
        if (!(exception instanceof StorageException) || ((StorageException) exception).getErrorCode() != StorageException.ERROR_OBJECT_NOT_FOUND) {
            retry();
        }
    }

    final void retry() {
        if (initSetName < 5) {
            TaskExecutor.instance.postToHandlerThreadDelayed(() -> bridge.downloadFileChecked(remotePath, localPath, identifier, callback, initSetName + 1, identifier1), 10000);
        }
    }
}
