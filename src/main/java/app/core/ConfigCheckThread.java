/*
 * Background thread that makes two FirebaseBridge setup calls, then polls once a second until its
 * checks pass and reports an upper-cased country code to SdkBridge.nCkFiT. The loop body always
 * ends the thread after one report, so the code is reported at most once per run. If the loop
 * condition is false from the start, or a check returns early, nothing is reported.
 */
package app.core;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.FirebaseBridge;
import com.facebook.analytics.hub.SdkBridge;

import java.util.Locale;

public final class ConfigCheckThread extends Thread {
    public ConfigCheckThread() {
    }

    @Override
    public final void run() {
        super.run();
        setName("MJCFbT");
        FirebaseBridge.iFiTCDFF();
        FirebaseBridge.iFiTGDFF();
        // waits until the switch and the country source are known, then reports the country once
        while (MJSDK.getIsUseFiC() || !MJSDK.getFiTLS().isEmpty()) {
            try {
                // When getFFiT() is not 1 and getFiTLS() is empty, 0 ends the thread and -1 waits
                // a second and checks again. A value of 1 or a non-empty getFiTLS() passes this
                // gate.
                if (1 != FirebaseBridge.getFFiT() && MJSDK.getFiTLS().isEmpty()) {
                    if (FirebaseBridge.getFFiT() == 0) {
                        return;
                    }
                    if (-1 == FirebaseBridge.getFFiT()) {
                        Thread.sleep(1000L);
                    }
                    continue;
                }
                // Retries once a second for as long as getFhC() returns -1.
                if (-1L == SdkBridge.getFhC()) {
                    Thread.sleep(1000L);
                    continue;
                }
                if (-1 == MJSDK.getIsNeUr()) {
                    LogUtil.logError("-1 new user not set, please set!!!");
                    Thread.sleep(1000L);
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            String country;
            // Source 1 uses SdkBridge.getNtC(). A null or empty result falls back to the device locale
            // country.
            if (1L == SdkBridge.getFhC()) {
                country = SdkBridge.getNtC();
            } else {
                country = MJSDK.currentActivity.getResources().getConfiguration().locale.getCountry();
            }
            if (country == null || country.length() <= 0) {
                country = MJSDK.currentActivity.getResources().getConfiguration().locale.getCountry();
            }
            // Locale.ROOT upper-cases without the device language's rules, so a code such as "gb"
            // becomes "GB" on every device.
            SdkBridge.nCkFiT(country.toUpperCase(Locale.ROOT));
            return;
        }
    }
}
