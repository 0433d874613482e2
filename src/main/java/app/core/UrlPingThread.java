/*
 * Background thread that sends one GET request to the given URL through a Firebase Performance
 * instrumented connection and ignores the response. A malformed URL or a network error only prints
 * a stack trace.
 */
package app.core;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlPingThread extends Thread {
    public final String url;

    public UrlPingThread(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            setName("MJRQIMU");
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(this.url).openConnection());
            // The response code sends the request; the answer itself is not read.
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
