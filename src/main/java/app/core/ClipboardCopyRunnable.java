package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.calratec.sdk.base.MJSDK;

public final class ClipboardCopyRunnable implements Runnable {
    public final String text;

    public ClipboardCopyRunnable(String str) {
        this.text = str;
    }

    @Override
    public final void run() {
        // MJSDK.currentActivity must be non-null when this runs, or the call throws
        // NullPointerException.
        Object systemService = MJSDK.currentActivity.getSystemService("clipboard");
        ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("clip label", this.text));
    }
}
