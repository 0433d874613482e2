/*
 * Runs as a background thread that keeps the owner's rNtUtsValue as a clock in seconds. On a sync
 * pass it connects to one of the comma-separated urls, or to cnUrl when the locale country is CN,
 * and takes the response Date header. Between syncs, and after failures, the thread advances the
 * value itself. The owner's retryCount and reportedFlag fields decide when a sync happens, and a
 * set reportedFlag forces one on the next pass. While DeviceInfo.getFTS() is 0, a successful read
 * also reports the time with device details through SdkBridge.nFRNUT.
 */
package app.core;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;
import com.facebook.analytics.hub.SdkBridge;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Never-ending loop that keeps owner.rNtUtsValue in seconds, taken from an HTTP Date header on sync
 * passes and advanced locally otherwise.
 */
public final class NetworkTimeSyncThread extends Thread {
    public final SdkBridge owner;
    public final String urls;
    /**
     * The single URL used instead of the rotated list when the device locale country is CN.
     */
    public final String cnUrl;

    public NetworkTimeSyncThread(SdkBridge owner, String urls, String cnUrl) {
        this.owner = owner;
        this.urls = urls;
        this.cnUrl = cnUrl;
    }

    @Override
    public final void run() {
        setName("MJRFNT");
        // urlIndex advances after each connect or failed pass and wraps at the list size; with
        // three URLs it goes 0, 1, 2, 0.
        int urlIndex = 0;
        // urls is comma-separated and rotated by index urlIndex; an empty string gives one empty entry,
        // so new URL throws each pass.
        List<String> urlList = Arrays.asList(urls.split(","));
        while (true) {
            try {
                // The default pause is one second; a failure, or a zero Date while no time is
                // known, raises it to 10 s.
                long sleepTime = 1000L;
                // Declared outside the inner try so that the finally block can disconnect it.
                HttpURLConnection urlConn = null;
                try {
                    // A request is made only when retryCount is 0 or reportedFlag is set; retryCount wraps at 60,
                    // so about one sync per 60 one-second passes.
                    if ((this.owner.retryCount == 0) || (this.owner.reportedFlag)) {
                        URL url = new URL(urlList.get(urlIndex));
                        // With country CN, cnUrl replaces the rotated URL, though urlIndex still
                        // advances.
                        if (MJSDK.currentActivity.getResources().getConfiguration().locale.getCountry().contentEquals("CN")) {
                            url = new URL(this.cnUrl);
                        }
                        // instrument wraps the connection for Firebase Performance Monitoring, and
                        // connect() sends the request so the Date header can be read.
                        urlConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        urlConn.connect();
                        // The flag is cleared only after connect succeeds, so a failed forced sync
                        // leaves it set and the next pass tries again.
                        this.owner.reportedFlag = false;
                        urlIndex++;
                        if (urlIndex >= urlList.size()) {
                            urlIndex = 0;
                        }
                        // getDate gives the Date header in milliseconds since the epoch, or 0 when
                        // the header is missing.
                        long dateMs = urlConn.getDate();
                        if (0L != dateMs) {
                            SdkBridge sdk = this.owner;
                            sdk.rNtUtsValue = dateMs;
                            // The value is stored in seconds; for example, 12,345 ms becomes 12.
                            sdk.rNtUtsValue /= 1000L;
                            // The increment moves retryCount off 0, so later passes take the
                            // local-tick branch until the counter wraps at 60.
                            sdk.retryCount++;
                            // nFRNUT is sent only while DeviceInfo.getFTS() is still 0.
                            if (0L == DeviceInfo.getFTS()) {
                                long startTime = System.currentTimeMillis();
                                String devInfo = android.os.Build.BRAND + " " + android.os.Build.MODEL;
                                String systemInfo = "Android OS " + android.os.Build.VERSION.RELEASE + " / API-" + android.os.Build.VERSION.SDK_INT + " / " + android.os.Build.CPU_ABI;
                                // Passes seconds, the same unit as rNtUtsValue.
                                SdkBridge.nFRNUT(dateMs / 1000L, devInfo, systemInfo);
                                ThirdPartyTracker.fiTPE(startTime, "nFRNUT");
                            }
                            LogUtil.logDebug("real get net time success!");
                        } else {
                            SdkBridge sdk = this.owner;
                            long rNtUtsValue = sdk.rNtUtsValue;
                            if (0L == rNtUtsValue) {
                                // With no time ever known there is nothing to advance, so
                                // retryCount is left as it is and the pass only waits 10 s.
                                sleepTime = 10000L;
                            } else {
                                // A missing Date with a known clock counts as an ordinary
                                // one-second tick.
                                sdk.rNtUtsValue = rNtUtsValue + 1L;
                                sdk.retryCount++;
                                if (sdk.retryCount >= 60) {
                                    sdk.retryCount = 0;
                                }
                            }
                        }
                    } else {
                        // between syncs the cached time advances by one second per pass
                        SdkBridge sdk = this.owner;
                        sdk.rNtUtsValue = sdk.rNtUtsValue + 1L;
                        sdk.retryCount++;
                        if (sdk.retryCount >= 60) {
                            sdk.retryCount = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError("real get net time failed!");
                    // A failure also moves on to the next URL, so the same host is not tried twice
                    // in a row.
                    urlIndex++;
                    if (urlIndex >= urlList.size()) {
                        urlIndex = 0;
                    }
                    SdkBridge sdk = this.owner;
                    long rNtUtsValue = sdk.rNtUtsValue;
                    // A known clock is advanced by 10 to cover the 10 s pause set below, and an
                    // unknown clock (0) stays 0.
                    if (0 != rNtUtsValue) {
                        rNtUtsValue = rNtUtsValue + 10L;
                        sdk.rNtUtsValue = rNtUtsValue;
                    }
                    sleepTime = 10000L;
                } finally {
                    if (null != urlConn) {
                        urlConn.disconnect();
                    }
                }
                // The sleep length matches how far rNtUtsValue was advanced in this pass, which
                // keeps the value in step with real time.
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                // An interrupt only prints its trace and the loop continues.
                e.printStackTrace();
            }
        }
    }
}
