/*
 * Runs as a background thread named MJFNT. It picks fallbackUrl when the current activity's locale
 * country is CN and primaryUrl otherwise, makes one connection wrapped by
 * FirebasePerfUrlConnection, and disconnects in every case that got a connection.
 */
package app.core;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.SdkBridge;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the Date header of an HTTP response and stores it in seconds on SdkBridge.getInstance().ntUtsValue.
 */
public final class NetTimeThread extends Thread {
    public final String primaryUrl;
    public final String fallbackUrl;

    public NetTimeThread(String primary, String fallback) {
        super();
        this.primaryUrl = primary;
        this.fallbackUrl = fallback;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        try {
            this.setName("MJFNT");
            // primaryUrl is parsed in every case, so a malformed primary throws and skips the
            // request even when fallbackUrl would be used.
            URL url = new URL(primaryUrl);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument((MJSDK.currentActivity.getResources().getConfiguration().locale.getCountry().contentEquals("CN") ? (new URL(fallbackUrl)) : url)
                    .openConnection());
            conn.connect();
            SdkBridge.getInstance().ntUtsValue = conn.getDate();
            // getDate gives milliseconds since the epoch, or 0 when there is no Date header, so
            // dividing turns 5000 into 5.
            SdkBridge.getInstance().ntUtsValue /= 1000;
            LogUtil.logDebug("get net time success!");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logDebug("get net time failed!");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
