/*
 * Converts density-independent pixels to physical pixels using the context's display density.
 */
package helper;

import android.content.Context;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    /** dp to px, rounded: 50 dp at density 2.75 gives 138 px. */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds halves up for positive values.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
