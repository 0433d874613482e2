// Stand-in for Google Play services advertising id (no published library here): no id by default, answered
// as the real API does for a user who limits ad tracking (an all-zero id); a test sets an id with setTestInfo.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    private static final String NO_ID = "00000000-0000-0000-0000-000000000000";
    private static volatile Info testInfo;

    /** Test hook: the id and limit-ad-tracking flag the device answers; a null id restores the default. */
    public static void setTestInfo(String id, boolean limitAdTracking) {
        testInfo = id == null ? null : new Info(id, limitAdTracking);
    }

    /**
     * It never throws here, and it runs on any thread; the real call throws IllegalStateException
     * on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        Info info = testInfo;
        return info != null ? info : new Info(NO_ID, true);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
