/*
 * Checks that a non-consumable owned in Play before the SDK starts reaches the game on resume as a
 * restored purchase, after a local HTTP server verifies it. A second resume must send nothing new.
 * ownEarlier buys the product through the test BillingClient before the SDK exists, and a flag in
 * KeyValueStore reproduces state from an earlier session. The test then starts the SDK, waits for
 * the billing connection, registers the products and resumes twice. The server records every
 * orderId it is asked about and accepts each one.
 */
package purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.PurchaseManager;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.helper.KeyValueStore;
import testsupport.Sdk;

/**
 * Restore on resume: a non-consumable that Play holds from an earlier session reaches the game, once
 * verified by the server, as a restored purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRestoreTest {

    @Test
    public void ownedPurchaseIsRestoredOnResumeOnce() throws Exception {
        // The handler runs on the server's threads while the test reads the list, so a concurrent
        // list is used.
        List<String> verified = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String orderId;
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The value of purchaseinfo= runs up to the next &, and 13 is the length of
                // "purchaseinfo=". For example, purchaseinfo=%7B...%7D&x=1 yields the encoded
                // JSON, which is decoded before parsing.
                String info = body.substring(body.indexOf("purchaseinfo=") + 13).split("&")[0];
                orderId = new JSONObject(URLDecoder.decode(info, "UTF-8")).getString("orderId");
                verified.add(orderId);
            } catch (Exception e) {
                // A body that cannot be parsed fails the exchange instead of being answered.
                throw new RuntimeException(e);
            }
            // The answer echoes the orderId with result 1, so every order sent is accepted.
            byte[] answer = ("{\"orderId\":\"" + orderId + "\",\"result\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            System.setProperty("mjsdk.purchase.urls", "http://127.0.0.1:" + server.getAddress().getPort() + "/verify");
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            Activity activity = Sdk.host();
            shadowOf(activity.getPackageManager()).installPackage(gms);
            ownEarlier(activity, "no_ads");
            // The earlier session also left the SDK's own flags in its store.
            KeyValueStore.getInstance().init(activity);
            // The flag is written after init and before Sdk.start, so it is already in the store
            // when the SDK starts.
            KeyValueStore.getInstance().putBoolean("mjothers_tmp", "ippf_GPA.0", true);
            Sdk.start();
            // Resuming before the billing connection reaches state 1 would find no connection to
            // query.
            assertTrue(Sdk.waitFor(() -> PurchaseManager.getInstance().connectionState == 1, 120000));
            // The product ids go in as one comma-separated string.
            MJSDK.dcNCPFJS("no_ads,vip_pack");
            MJSDK.MJSDKOnResume();
            String restored = Sdk.awaitCallback("onPurchaseIDListener", 120000);
            assertNotNull(restored);
            // Only the product, the first true and the last true are fixed; the text between them
            // is not checked.
            assertTrue(restored, restored.startsWith("onPurchaseIDListener[no_ads, true, "));
            assertTrue(restored, restored.endsWith(", true]"));
            // Exactly one verification request was made for the restored order.
            assertEquals(1, verified.size());
            // The next resume finds the order answered already.
            MJSDK.MJSDKOnResume();
            Sdk.pass(5000);
            // Even after the second resume and a 5000 pause, there is still one request and one
            // purchase callback.
            assertEquals(1, verified.size());
            assertEquals(1, Sdk.callbacks.stream().filter(c -> c.startsWith("onPurchaseIDListener[")).count());
        } finally {
            // Stopped in finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }

    /** Play holds a purchase of the product, bought before this session (the test's own purchase). */
    static void ownEarlier(Activity activity, String productId) {
        // The price in micros matches the text: 2.99 × 1,000,000 = 2990000.
        BillingClient.addTestProduct(productId, BillingClient.ProductType.INAPP, "$2.99", "USD", 2990000);
        BillingClient.setTestPurchaseResponse(BillingClient.BillingResponseCode.OK);
        // The listener is empty because the test reads the result from the looper, not from this
        // purchase callback.
        BillingClient play = BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).build();
        List<ProductDetails> details = new ArrayList<>();
        play.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(List.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP).build())).build(),
                (result, list) -> details.addAll(list));
        // Idling runs the asynchronous query callback, so details is filled before details.get(0).
        shadowOf(Looper.getMainLooper()).idle();
        play.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0)).build())).build());
        // Idling again completes the billing flow, so the purchase is owned before the SDK starts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
