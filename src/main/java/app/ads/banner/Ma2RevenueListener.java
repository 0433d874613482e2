/*
 * Reports each MA2 banner paid event twice: as a JSON revenue record to AdsManager with code 5,
 * and as an ad_impression event to ThirdPartyTracker. onPaidEvent posts reportRevenue to a handler
 * thread. reportRevenue treats the event as a WaterfallLoader and reads its current priority
 * value, network, unit id and adapter. An exception while building the JSON still sends the
 * partial record, while one in the second block skips the impression event.
 */
package app.ads.banner;

import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import json.EventParams;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;

import event.AdEvent;
import event.AdEventListener;

import ad.banner.WaterfallLoader;

import org.json.JSONObject;

/**
 * MA2 横幅广告收益回调监听器
 *
 * <p>负责上报广告收益数据及广告展示事件。
 *
 * @see Ma2Banner
 */
public final class Ma2RevenueListener implements AdEventListener {

    @Override
    public void onPaidEvent(@NonNull AdEvent event) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> reportRevenue(event), 0);
    }

    public static void reportRevenue(AdEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adunit_format", "banner");
            // If the event is not a WaterfallLoader the cast throws, and the record is sent with
            // only adunit_format.
            WaterfallLoader loader = (WaterfallLoader) event;
            double priority = loader.getCurrentPriorityValue();
            // Zero, negative or NaN priorities are sent as 0; for example -1 gives 0 and 0.35
            // stays 0.35.
            double adValue = priority > 0 ? priority : 0;
            jsonObject.put("publisher_revenue", adValue);
            jsonObject.put("network_name", loader.getCurrentAdNetwork());
            jsonObject.put("adunit_id", loader.adUnitId);
            jsonObject.put("country", DeviceInfo.getCny());
            MA2BaseAdapter adapter = loader.currentAdapter;
            String adGroupId = adapter != null ? adapter.getID() : null;
            // A missing adapter or an empty adapter id is reported as unknown.
            if (adapter == null || StringChecks.isEmpty(adGroupId)) {
                adGroupId = "unknown";
            }
            jsonObject.put("adgroup_id", adGroupId);
        } catch (Exception ignore) {
        }
        AdsManager.getInstance().ckSdRi(jsonObject.toString(), 5);

        EventParams eventParams = new EventParams();
        try {
            eventParams.values.put("ad_platform", "solbevio2");
            String network = ((WaterfallLoader) event).getCurrentAdNetwork();
            eventParams.values.put("ad_source", network);
            eventParams.values.put("ad_format", "banner");
            String adUnitId = ((WaterfallLoader) event).adUnitId;
            eventParams.values.put("ad_unit_name", adUnitId);
            // The impression value uses the raw priority, not the clamped one sent as revenue
            // above.
            Double priority = ((WaterfallLoader) event).getCurrentPriorityValue();
            eventParams.values.put("value", priority);
            eventParams.values.put("currency", "USD");
            ThirdPartyTracker.fiE("ad_impression", eventParams.toJson());
        } catch (Exception ignore) {
        }
    }
}
