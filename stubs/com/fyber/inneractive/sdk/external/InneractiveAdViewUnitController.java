// Stand-in for the Fyber / DT Exchange SDK (no published library here): renders a banner spot's ad. bindView() puts
// a view for the loaded ad into the container and reports the impression; a click on it reports a click.
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InneractiveAdViewUnitController extends InneractiveUnitController<InneractiveAdViewEventsListenerWithImpressionData> {
    public void bindView(ViewGroup container) {
        if (spot == null || !spot.isReady()) {
            return;
        }
        FrameLayout adView = new FrameLayout(container.getContext());
        adView.setOnClickListener(v -> {
            if (eventsListener != null) {
                eventsListener.onAdClicked(spot);
            }
        });
        container.addView(adView);
        main.post(this::reportImpression);
    }
}
