// Stand-in for SafeDK's network bridge (no published library here): each call does what the call it wraps does.
package com.safedk.android.internal.partials;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FacebookNetworkBridge {
    public static ResponseBody okhttp3Response_body(Response response) {
        return response.body();
    }

    public static void okhttp3CallEnqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }

    public static InputStream urlConnectionGetInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection connection) {
        connection.disconnect();
    }
}
