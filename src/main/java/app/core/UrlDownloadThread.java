package app.core;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Reads the whole response body into memory as UTF-8 and stores it on owner with a timestamp. Any
 * exception sets needFetch to TRUE instead.
 */
public final class UrlDownloadThread extends Thread {
    public final FirebaseBridge owner;
    public final String url;

    public UrlDownloadThread(FirebaseBridge owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        setName("MJGFbDB");
        ByteArrayOutputStream stream = null;
        HttpURLConnection connection = null;
        try {
            // A URL whose connection is not an HttpURLConnection fails this cast and ends up in
            // the catch block.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = connection.getInputStream().read(buffer);
                if (bytesRead == -1) break;
                stream.write(buffer, 0, bytesRead);
            }
            // The Date is set only after the text is stored, so a failure leaves both fields
            // untouched.
            owner.dateKey = stream.toString("UTF-8");
            owner.lastCheckDate = new Date();
        } catch (Exception ex) {
            owner.needFetch = Boolean.TRUE;
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after success or failure, so the connection is always released.
            if (connection != null) connection.disconnect();
        }
    }
}
