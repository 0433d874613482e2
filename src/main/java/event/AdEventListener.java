/*
 * Callback that receives the paid-value event after an ad is shown.
 */
package event;

import androidx.annotation.NonNull;

/**
 * Told once after a show, when the winning adapter's paid value is known.
 */
public interface AdEventListener {
    void onPaidEvent(@NonNull AdEvent event);
}
