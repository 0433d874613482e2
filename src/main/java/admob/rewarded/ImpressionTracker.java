/*
 * Turns a paid ad event into two impression reports. onPaidEvent posts reportImpression to the
 * handler thread, which reads revenue, network, ad unit and current adapter from the event as a
 * WaterfallLoader. It sends a JSON object through AdsManager.ckSdRi with code 5, then an
 * "ad_impression" map through ThirdPartyTracker.fiE.
 */
package admob.rewarded;

import json.EventParams;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;

import event.AdEvent;
import event.AdEventListener;

import ad.banner.WaterfallLoader;

import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import org.json.JSONObject;

public final class ImpressionTracker implements AdEventListener {

    public static void reportImpression(final AdEvent event) {
        JSONObject extras = new JSONObject();
        try {
            extras.put("adunit_format", "rewardvideo");
            // Revenue at or below zero is stored as 0.0, so -0.5 gives 0.0 and 1.2 gives 1.2; the
            // later "value" field gets the raw number.
            extras.put("publisher_revenue", ((WaterfallLoader) event).getCurrentPriorityValue() > 0 ? ((WaterfallLoader) event).getCurrentPriorityValue() : 0.0);
            extras.put("network_name", ((WaterfallLoader) event).getCurrentAdNetwork());
            extras.put("adunit_id", ((WaterfallLoader) event).adUnitId);
            extras.put("country", DeviceInfo.getCny());
            MA2BaseAdapter adapter = ((WaterfallLoader) event).currentAdapter;
            // Falls back to "unknown" when there is no current adapter or its ID is empty.
            String adGroupId = "unknown";
            if (null != adapter) {
                String adapterId = adapter.getID();
                if (!StringChecks.isEmpty(adapterId)) {
                    adGroupId = adapterId;
                }
            }
            extras.put("adgroup_id", adGroupId);
        } catch (Exception e) {

        }
        // Runs even when filling threw, so the report carries whichever fields were put before the
        // failure.
        AdsManager.getInstance().ckSdRi(extras.toString(), 5);

        EventParams paramsGoogle = new EventParams();
        try {
            paramsGoogle.values.put("ad_platform", "solbevio2");
            paramsGoogle.values.put("ad_source", ((WaterfallLoader) event).getCurrentAdNetwork());
            paramsGoogle.values.put("ad_format", "rewardvideo");
            paramsGoogle.values.put("ad_unit_name", ((WaterfallLoader) event).adUnitId);
            Double value = ((WaterfallLoader) event).getCurrentPriorityValue();
            paramsGoogle.values.put("value", value);
            paramsGoogle.values.put("currency", "USD");
            // Last step of the try, so any failure above it, such as a failed cast, skips this
            // report without notice.
            ThirdPartyTracker.fiE("ad_impression", paramsGoogle.toJson());
        } catch (Exception e) {

        }
    }

    @Override
    public final void onPaidEvent( @NonNull final AdEvent event) {
        // Queues the report on the handler thread instead of running it inside the ad callback.
        TaskExecutor.instance.postToHandlerThread(() -> reportImpression(event));
    }
}
