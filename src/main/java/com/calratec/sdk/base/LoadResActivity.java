package com.calratec.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import androidx.multidex.MultiDex;

/**
 * Before Lollipop, WfApp waits while this screen (in its own ":mini" process) installs the
 * secondary dex files; then it records the install and wakes WfApp through the given Messenger.
 */
public class LoadResActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Messenger messenger = getIntent().getParcelableExtra("MESSENGER");
        // MultiDex.install runs on a worker thread so this screen's main thread is not blocked
        // while the dex files are installed.
        new Thread(() -> {
            MultiDex.install(getApplication());
            // installFinish is reached only when the application is a WfApp; with any other
            // Application class the install is not recorded, but the Messenger is still signalled.
            if (getApplication() instanceof WfApp) {
                ((WfApp) getApplication()).installFinish(getApplicationContext());
            }
            try {
                if (messenger != null) {
                    // The message carries no data, so only its arrival is sent. A send failure is
                    // printed and ignored, and finish still runs afterwards on this worker thread.
                    messenger.send(Message.obtain());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }).start();
    }
}
