// Stand-in for the Fyber / DT Exchange SDK (no published library here): the shared part of the unit controllers
// that render a spot's ad.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public abstract class InneractiveUnitController<L extends InneractiveUnitController.EventsListener> {
    final Handler main = new Handler(Looper.getMainLooper());
    InneractiveAdSpot spot;
    L eventsListener;

    public void setEventsListener(L listener) {
        eventsListener = listener;
    }

    void reportImpression() {
        if (eventsListener != null) {
            eventsListener.onAdImpression(spot);
            eventsListener.onAdImpression(spot, new ImpressionData(spot.spotId));
        }
    }

    public interface EventsListener {
        void onAdImpression(InneractiveAdSpot spot);

        void onAdImpression(InneractiveAdSpot spot, ImpressionData impressionData);

        void onAdClicked(InneractiveAdSpot spot);

        void onAdWillOpenExternalApp(InneractiveAdSpot spot);

        void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);

        void onAdEnteredErrorState(InneractiveAdSpot spot, AdDisplayError error);
    }

    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
