// Stand-in for the Fyber / DT Exchange SDK (no published library here): shows a full-screen spot's ad. show()
// reports the impression, the reward (when a rewarded listener is set) and the dismissal on the main looper, or
// an error state when the spot has no ad ready.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController extends InneractiveUnitController<InneractiveFullscreenAdEventsListenerWithImpressionData> {
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    /**
     * This is empty here, so the content controller is dropped, whereas the DT Exchange SDK
     * attaches it to play the video.
     */
    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        rewardedListener = listener;
    }

    /**
     * The activity is ignored here; the DT Exchange SDK opens its own full-screen screen from it.
     */
    public void show(Activity activity) {
        final boolean ready = spot != null && spot.isReady();
        if (ready) {
            spot.ready = false;
        }
        main.post(() -> {
            if (eventsListener == null) {
                return;
            }
            if (!ready) {
                eventsListener.onAdEnteredErrorState(spot, new AdDisplayError("no ad ready to show"));
                return;
            }
            reportImpression();
            if (rewardedListener != null) {
                rewardedListener.onAdRewarded(spot);
            }
            eventsListener.onAdDismissed(spot);
        });
    }
}
