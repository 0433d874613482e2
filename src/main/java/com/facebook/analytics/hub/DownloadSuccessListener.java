package com.facebook.analytics.hub;

import callback.DownloadCallback;

import com.google.android.gms.tasks.OnSuccessListener;

import sdk.helper.TaskExecutor;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Checks the downloaded file's md5 on the handler thread: a match goes to the callback, a
 * mismatch is retried like a failed download (hence the shared fields and retry).
 */
public final class DownloadSuccessListener extends DownloadFailureListener implements OnSuccessListener {
    public DownloadSuccessListener(int initSetName, DownloadCallback callback, FirebaseBridge bridge, String remotePath, String localPath, String identifier, String identifier1) {
        super(initSetName, callback, bridge, remotePath, localPath, identifier, identifier1);
    }

    @Override
    public final void onSuccess(Object snapshot) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (!identifier.equalsIgnoreCase(md5Of(localPath))) {
                retry();
            } else if (callback != null) {
                callback.onDownloadFinished(localPath);
            }
        });
    }

    // Lower-case hex, or "" when the file cannot be read
    private static String md5Of(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
