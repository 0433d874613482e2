// Stand-in for Firebase Remote Config (no published library here): the config settings, holding
// the minimum fetch interval in seconds.
package com.google.firebase.remoteconfig;

public final class l_2 {
    final long minimumFetchIntervalSeconds;

    private l_2(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static final class b {
        // The library's default minimum fetch interval is 12 hours.
        private long minimumFetchIntervalSeconds = 12 * 3600;

        public b e(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public l_2 c() {
            return new l_2(minimumFetchIntervalSeconds);
        }
    }
}
