/*
 * Handles an ANR reported by the watchdog. It first records that an ANR happened. When
 * MJSDK.getIsArEt() is true and memory is low, it records a low-memory marker, reports it and ends
 * the process. In every other case it sends the exception's stack trace as text to
 * ThirdPartyTracker.tgFiTANRDE. The SdkBridge given at construction supplies the lowMemory flag.
 */
package app.core;

import anr.watchdog.AnrException;
import anr.watchdog.AnrWatchDog;

import android.app.Activity;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;
import com.facebook.analytics.hub.SdkBridge;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class AnrExceptionHandler implements AnrWatchDog.AnrHandler {
    public final SdkBridge owner;

    public AnrExceptionHandler(SdkBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnr(AnrException exception) {
        try {
            // happenedANR is written before any other step, so it is stored even when the process
            // exits below or a later call throws.
            DeviceInfo.setSPI("userinfo_local", "happenedANR", 1);
            if (MJSDK.getIsArEt()) {
                Activity activity = MJSDK.currentActivity;
                // Exits when readAvailableMemoryMb(activity) is under 300 or owner.lowMemory is set, after storing
                // anrChecked.
                if (SdkBridge.readAvailableMemoryMb(activity) < 300 || this.owner.lowMemory) {
                    LogUtil.logDebug("onLowMemory");
                    DeviceInfo.setSPI("userinfo_local", "anrChecked", 1);
                    JSONObject json = new JSONObject();
                    // The reported value is the 300 threshold as text, so the JSON holds "300m".
                    json.put("tga_anrusr", 300 + "m");
                    // The two tracker calls run only when casTaP returns false for this JSON
                    // string.
                    if (!DeviceInfo.getInstance().casTaP(json.toString())) {
                        ThirdPartyTracker.setTGRUP(json.toString());
                        ThirdPartyTracker.fiSUP("mt_anrusr", 300 + "m");
                    }
                    // Exit code 0 ends the process right after the report, so no stack trace is
                    // sent for this ANR.
                    System.exit(0);
                    return;
                }
            }
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exception.printStackTrace(printWriter);
            // Flushing before toString makes sure all printed text has reached the StringWriter
            // buffer.
            printWriter.flush();
            String stackTrace = stringWriter.toString();
            printWriter.close();
            ThirdPartyTracker.tgFiTANRDE(stackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
