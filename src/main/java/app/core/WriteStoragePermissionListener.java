/*
 * Dialog button listener that asks the current MJSDK activity for write-external-storage
 * permission with request code 101. It does this whatever button value is passed.
 */
package app.core;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.calratec.sdk.base.MJSDK;

public final class WriteStoragePermissionListener implements DialogInterface.OnClickListener {
    public WriteStoragePermissionListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        ActivityCompat.requestPermissions(MJSDK.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }
}
