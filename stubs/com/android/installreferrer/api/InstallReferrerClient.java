// Stand-in for the Play install referrer library (no published library here): with no Play Store to ask,
// a connection answers FEATURE_NOT_SUPPORTED unless a test set the referrer with setTestReferrer; the
// listener is called on the main looper.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    private static volatile ReferrerDetails testReferrer;

    private volatile boolean ready;

    InstallReferrerClient() {
    }

    /** Test hook: the referrer the Play Store answers (null: the feature is not supported). */
    public static void setTestReferrer(ReferrerDetails details) {
        testReferrer = details;
    }

    /**
     * The context is ignored here; the real client uses it to bind to the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        final int code = testReferrer != null ? InstallReferrerResponse.OK : InstallReferrerResponse.FEATURE_NOT_SUPPORTED;
        ready = code == InstallReferrerResponse.OK;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(code));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        ReferrerDetails details = testReferrer;
        if (!ready || details == null) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return details;
    }

    public static final class Builder {
        Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;

        private InstallReferrerResponse() {
        }
    }
}
