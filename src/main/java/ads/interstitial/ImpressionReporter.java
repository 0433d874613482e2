/*
 * Listens for paid events from a waterfall loader and reports each one off the calling thread,
 * twice: as a JSON object to AdsManager.ckSdRi and as an "ad_impression" event to
 * ThirdPartyTracker.fiE. Both read their fields from the event cast to WaterfallLoader.
 */
package ads.interstitial;

import json.EventParams;

import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;

import event.AdEvent;
import event.AdEventListener;

import ad.banner.WaterfallLoader;

import org.json.JSONObject;

public final class ImpressionReporter implements AdEventListener {

    public static void reportImpression(AdEvent adEvent) {
        JSONObject eParams = new JSONObject();
        try {
            eParams.put("adunit_format",    "interstitial");
            // Values that are not positive are sent as 0, e.g. -1 gives 0 and 1.5 stays 1.5; the
            // tracker event below sends the raw value.
            eParams.put("publisher_revenue",    ((WaterfallLoader)adEvent).getCurrentPriorityValue() > 0 ? ((WaterfallLoader)adEvent).getCurrentPriorityValue() : 0);
            eParams.put("network_name",    ((WaterfallLoader)adEvent).getCurrentAdNetwork());
            eParams.put("adunit_id",    ((WaterfallLoader)adEvent).adUnitId);
            eParams.put("country",  DeviceInfo.getCny());
            // adgroup_id stays "unknown" when there is no current adapter or its ID is empty.
            String adGroupId = "unknown";
            MA2BaseAdapter currentAdapter = ((WaterfallLoader)adEvent).currentAdapter;
            if (null != currentAdapter) {
                String adapterId = currentAdapter.getID();
                if (!StringChecks.isEmpty(adapterId)) {
                    adGroupId = adapterId;
                }
            }
            eParams.put("adgroup_id", adGroupId);
        } catch (Exception ignore) {}
        // Any exception while filling is swallowed above, so ckSdRi still gets the keys put before
        // the failure.
        AdsManager.getInstance().ckSdRi(eParams.toString(), 5);

        EventParams fireAd = new EventParams();
        try {
            fireAd.values.put("ad_platform", "solbevio2");
            fireAd.values.put("ad_source", ((WaterfallLoader)adEvent).getCurrentAdNetwork());
            fireAd.values.put("ad_format", "interstitial");
            fireAd.values.put("ad_unit_name", ((WaterfallLoader)adEvent).adUnitId);
            Double value = ((WaterfallLoader)adEvent).getCurrentPriorityValue();
            fireAd.values.put("value", value);
            fireAd.values.put("currency", "USD");
            // A failure here is swallowed too, so a tracker error never affects the ckSdRi report
            // already sent.
            ThirdPartyTracker.fiE("ad_impression", fireAd.toJson());
        } catch (Exception ignore) {}
    }

    @Override
    public final void onPaidEvent(@NonNull AdEvent adEvent) {
        // Posted with zero delay, so the thread that delivers the paid event does none of the
        // reporting work.
        TaskExecutor.instance.postToHandlerThreadInternal(() -> {reportImpression(adEvent);}, 0L);
    }
}
