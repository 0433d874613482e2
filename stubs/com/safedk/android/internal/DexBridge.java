// Stand-in for SafeDK's application hook (no published library here): nothing to do before onCreate.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
