package app.core;

import android.net.Uri;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.FirebaseBridge;
import com.facebook.analytics.hub.SdkBridge;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.helper.KeyValueStore;

public final class GameFileUploadThread extends Thread {
    public final FirebaseBridge cloud;
    public final String jsonData;
    public final String localPath;
    public final String remoteDir;
    /**
     * When true, the new version is max(version, maxVersion) + 1; otherwise it is version + 1. For
     * example, version 4 and maxVersion 7 give 8 with this flag and 5 without it.
     */
    public final boolean useMaxVersion;
    public final long version;
    public final long maxVersion;

    public GameFileUploadThread(
            FirebaseBridge cloud,
            String jsonData,
            String localPath,
            String remoteDir,
            boolean useMaxVersion,
            long version,
            long maxVersion) {
        this.cloud = cloud;
        this.jsonData = jsonData;
        this.localPath = localPath;
        this.remoteDir = remoteDir;
        this.useMaxVersion = useMaxVersion;
        this.version = version;
        this.maxVersion = maxVersion;
    }

    @Override
    public final void run() {
        super.run();
        setName("MJFbUF");
        final StorageReference rootRef = FirebaseStorage.getInstance().getReference();
        JSONObject jObj = null;
        try {
            // Invalid JSON leaves jObj null. That skips the extra metadata later, but the upload
            // still runs.
            jObj = new JSONObject(this.jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            File sourceFile = new File(this.localPath);
            // The upload reads from this copy, not from localPath. The copy is created if absent
            // and filled by cpFUFC.
            final File tempFile = new File(this.localPath + ".FirebaseTmp");
            if (!sourceFile.exists()) {
                LogUtil.logError("uploadGameFile failed, file not exist");
                return;
            }
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            final Uri file = Uri.fromFile(sourceFile);
            Uri tempFileUri = Uri.fromFile(tempFile);
            // A false result from cpFUFC ends the thread before any storage reference is built.
            if (!SdkBridge.getInstance().cpFUFC(sourceFile, tempFile)) {
                return;
            }
            // The value from FirebaseBridge.getStorageUserIdFor(cloud) is a path segment. When it is empty, nothing is
            // uploaded.
            if (FirebaseBridge.getStorageUserIdFor(this.cloud).isEmpty()) {
                return;
            }
            StorageReference pathRef = rootRef.child(this.remoteDir + "/files/" + FirebaseBridge.getStorageUserIdFor(this.cloud) + "/" + file
                    .getLastPathSegment());
            StorageMetadata.Builder usrMetaBuilder = new StorageMetadata.Builder();
            if (this.useMaxVersion) {
                usrMetaBuilder.setCustomMetadata("version", String.valueOf(Math.max(this.version, this.maxVersion) + 1));
            } else {
                usrMetaBuilder.setCustomMetadata("version", String.valueOf(this.version + 1));
            }
            // Each JSON key becomes a custom metadata entry, using optString's string form of its
            // value. These entries are set after the version, so a "version" key in jsonData takes
            // its place.
            if (!this.jsonData.isEmpty() && jObj != null) {
                for (Iterator<String> it = jObj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String value = jObj.optString(key);
                    usrMetaBuilder.setCustomMetadata(key, value);
                }
            }

            UploadTask uploadTask = pathRef.putFile(tempFileUri, usrMetaBuilder.build());
            uploadTask.addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object snapshot) {
                    LogUtil.logDebug("uploadGameFile success");
                    // Stores the same number that was computed for the metadata. The anonymous
                    // listener reads the thread's final fields, which cannot change after
                    // construction.
                    if (useMaxVersion) {
                        KeyValueStore.getInstance().putLong("firebase_storage", cloud.getStorageUserId()
                                + "version", Math.max(version, maxVersion) + 1);
                    } else {
                        KeyValueStore
                                .getInstance()
                                .putLong("firebase_storage", cloud.getStorageUserId() + "version", version + 1);
                    }
                }
            });

            uploadTask.addOnFailureListener(new GameUploadFailureListener());
            // The temporary copy is removed once the upload has ended, either way.
            uploadTask.addOnCompleteListener(task -> tempFile.delete());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
