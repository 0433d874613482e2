// Stand-in for Firebase Performance (no published library here): network instrumentation is a
// plain pass-through that hands back the connection it is given.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        // The real method wraps URL connections so that their requests are timed.
        return connection;
    }
}
