/*
 * Copies the stored text to the system clipboard as plain text labelled "clip label", using
 * MJSDK.currentActivity's clipboard service; as a Runnable it can be posted to run later.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calratec.sdk.base.MJSDK;

public final class ClipboardCopyRunnable implements Runnable {
    public final String text;

    public ClipboardCopyRunnable(String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        ClipboardManager clipboard = (ClipboardManager) MJSDK.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("clip label", this.text));
    }
}
