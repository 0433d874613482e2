/*
 * Reports each paid event of an AdMob banner as a JSON string sent to AdsManager with code 2. The
 * JSON is built and sent on a handler thread instead of inside the SDK callback.
 */
package app.ads.banner;

import sdk.helper.TaskExecutor;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;

import org.json.JSONObject;

/**
 * AdMob 横幅广告收益回调监听器
 *
 * <p>负责上报广告收益数据。
 *
 * @see AdMobBanner
 */
public final class AdMobRevenueListener implements OnPaidEventListener {

    /** 横幅广告 View 引用（用于获取广告单元 ID 等信息） */
    public final AdView adView;

    public AdMobRevenueListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue value) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> {
            JSONObject jsonObject = new JSONObject();
            // An exception while filling stops the remaining fields, but the partly filled object
            // is still sent below.
            try {
                jsonObject.put("adunit_format", "banner");
                // 微单位转换为货币单位
                double adValue = value.getValueMicros();
                // Micros to currency units: 1500000 micros gives 1.5.
                adValue /= 1000000;
                jsonObject.put("publisher_revenue", adValue);
                // network_name is left out when the view has no response info.
                if (adView.getResponseInfo() != null) {
                    jsonObject.put("network_name", adView.getResponseInfo().getMediationAdapterClassName());
                }
                jsonObject.put("precision", String.valueOf(value.getPrecisionType()));
                jsonObject.put("adunit_id", adView.getAdUnitId());
                jsonObject.put("country", DeviceInfo.getCny());
                // adgroup_id carries the same ad unit id as adunit_id.
                jsonObject.put("adgroup_id", adView.getAdUnitId());
            } catch (Exception ignore) {
            }
            AdsManager.getInstance().ckSdRi(jsonObject.toString(), 2);
        }, 0);
    }
}
