// Stand-in for the multidex support library (no published jar here): every Android version this SDK runs
// on loads all dex files itself, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
