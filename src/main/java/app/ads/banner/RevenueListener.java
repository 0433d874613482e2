/*
 * Reports each paid banner impression. The callback ignores a null ad and posts the reporting work
 * to a handler thread; it also forwards the impression to TenjinSDK when both of its MJSDK flags
 * are on. The worker builds three payloads from the same ad: one for AdsManager, an ad_impression
 * event for ThirdPartyTracker, and, only when MJSDK.callbackExt is set, a summary with eCPM.
 */
package app.ads.banner;

import json.EventParams;

import sdk.helper.TaskExecutor;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;
import com.tenjin.android.TenjinSDK;

public final class RevenueListener implements MaxAdRevenueListener {

    @Override
    public final void onAdRevenuePaid(MaxAd maxAd) {
        if (maxAd != null) {
            TaskExecutor.getInstance().postToHandlerThread(() -> reportRevenue(maxAd));
            if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas()) {
                TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK()).eventAdImpressionAppLovin(maxAd);
            }
        }
    }

    private static void reportRevenue(MaxAd maxAd) {
        EventParams eventParams = new EventParams();
        try {
            eventParams.put("banner", "adunit_format");
            // A revenue at or below zero is sent as 0.0, for example -0.5 becomes 0.0. The second
            // payload below sends the raw value.
            eventParams.put(maxAd.getRevenue() > 0.0d ? maxAd.getRevenue() : 0.0d, "publisher_revenue");
            eventParams.put(maxAd.getNetworkName(), "network_name");
            eventParams.put(maxAd.getAdUnitId(), "adunit_id");
            eventParams.put(DeviceInfo.getCny(), "country");
            eventParams.put(maxAd.getAdUnitId(), "adgroup_id");
        } catch (Exception ignored) {
        }
        // This send sits outside the try, so if building the payload throws, whatever fields were
        // already added are still sent.
        AdsManager.getInstance().ckSdRi(eventParams.toString(), 3);
        EventParams firebaseParams = new EventParams();
        try {
            firebaseParams.put("appLovin", "ad_platform");
            firebaseParams.put(maxAd.getNetworkName(), "ad_source");
            firebaseParams.put(maxAd.getFormat().getLabel(), "ad_format");
            firebaseParams.put(maxAd.getAdUnitId(), "ad_unit_name");
            firebaseParams.put(maxAd.getRevenue(), "value");
            firebaseParams.put("USD", "currency");
            // This send is inside the try, so an exception while building these fields skips the
            // event entirely.
            ThirdPartyTracker.fiE("ad_impression", firebaseParams.toString());
        } catch (Exception ignored) {
        }
        if (MJSDK.callbackExt != null) {
            EventParams shownParams = new EventParams();
            shownParams.put(DeviceInfo.getCny(), "country");
            shownParams.put(maxAd.getAdUnitId(), "adunit");
            shownParams.put(maxAd.getFormat().getLabel(), "adtype");
            shownParams.put(maxAd.getNetworkPlacement(), "placement");
            // eCPM is revenue per thousand impressions, for example a revenue of 0.002 gives
            // "2.0".
            shownParams.put(String.valueOf(maxAd.getRevenue() * 1000.0d), "ecpm");
            MJSDK.callbackExt.onAdShown(shownParams.toString());
        }
    }
}
