/*
 * Background thread that uploads one local exception file to Firebase Storage, then attaches
 * ExceptionUploadSuccessListener and ExceptionUploadFailureListener to log the result. The path is
 * built from the remote directory, an SdkBridge user id and the UTC date. run returns as soon as
 * the upload has started, and the listeners fire later. A missing file is logged and skipped, and
 * any exception during setup is only printed.
 */
package app.core;

import android.net.Uri;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.SdkBridge;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

public final class ExceptionUploadThread extends Thread {
    public final String localPath;
    public final String remoteDir;

    public ExceptionUploadThread(String localPath, String remoteDir) {
        this.localPath = localPath;
        this.remoteDir = remoteDir;
    }

    @Override
    public final void run() {
        super.run();
        setName("MJFbUFE");
        final StorageReference rootRef = FirebaseStorage.getInstance().getReference();
        try {
            File f = new File(this.localPath);
            if (!f.exists()) {
                LogUtil.logError("ulFiEF failed, file not exist");
                return;
            }
            Uri file = Uri.fromFile(f);
            Calendar calendar = Calendar.getInstance();
            // getNtUTS() is taken as seconds and multiplied by 1000. A value of 0 keeps the device
            // clock's current time.
            long timestamp = SdkBridge.getNtUTS();
            if (0 != timestamp) {
                calendar.setTimeInMillis(timestamp * 1000);
            }
            // Fields are read after the switch to UTC. MONTH is zero-based, hence the +1, and
            // there is no zero padding, so month 3, day 5 gives ".../3/5/".
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            String year = "" + calendar.get(Calendar.YEAR);
            String month = "" + (calendar.get(Calendar.MONTH) + 1);
            String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
            String uId = String.valueOf(SdkBridge.getInstance().MJgVe());
            StorageReference reference = rootRef.child(this.remoteDir + "/exception/android/" + uId + '/' + year + '/' + month + '/' + day + '/' + file
                    .getLastPathSegment());
            UploadTask uploadTask = reference.putFile(file);
            uploadTask.addOnSuccessListener(new ExceptionUploadSuccessListener());
            uploadTask.addOnFailureListener(new ExceptionUploadFailureListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
