// Stand-in for the Fyber / DT Exchange SDK (no published library here): an ad spot. requestAd() answers on the main
// looper with an ad for the spot id asked for, or fails when a test has put that spot id in failingSpots.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InneractiveAdSpot {
    /** Test hook: spot ids whose ad requests fail with NO_FILL. */
    public static final Set<String> failingSpots = new HashSet<>();

    private final List<InneractiveUnitController> controllers = new ArrayList<>();
    private RequestListener requestListener;
    String spotId;
    boolean ready;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.spot = this;
        controllers.add(controller);
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            spotId = request.spotId;
            ready = !failingSpots.contains(spotId);
            if (requestListener == null) {
                return;
            }
            if (ready) {
                requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            }
        });
    }

    /**
     * Only drops the request listener here; the controllers and ready flag stay, whereas the DT
     * Exchange SDK releases the spot.
     */
    public void destroy() {
        requestListener = null;
    }

    public boolean isReady() {
        return ready;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controllers.isEmpty() ? null : controllers.get(0);
    }

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }
}
