/*
 * Runs price queries and purchases through MJSDK against the test BillingClient and a local
 * verification server that has two URLs. start() reinstalls Play services in every test, but sets
 * up the server, the products and the SDK only once, because the tests share one started SDK. The
 * mark field and callbacks() limit each test to callbacks recorded after the previous test ended.
 * requests logs every verification request, so tests can check which URLs were tried and in what
 * order. Each test sets the Play purchase response it needs, because that setting is shared.
 */
package purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;
import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.PurchaseManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Sdk;

/**
 * Job 9 through MJSDK: prices, and purchases that Play and the verification server (a local server that
 * the setting mjsdk.purchase.urls points at) must both accept before the game hears of a success.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Kept static so that the SDK, started once, keeps pointing at it; it is stopped after the
     * class.
     */
    static HttpServer server;
    /** "path productId" of every verification request the server got. */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Guards the one-time part of start(); the package install above the check runs every time.
     */
    static boolean started;
    /** Callbacks before this index belong to earlier tests. */
    static int mark;

    /**
     * The verification server: "gems_small" fails on the first URL and is valid on the second, "gems_fake" is
     * answered invalid, "gems_lost" fails on every URL.
     */
    static void start() throws Exception {
        // The device has Play services (Robolectric forgets installed packages after each test).
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // This step comes before the started check because installed packages are forgotten after
        // each test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        if (started) {
            return;
        }
        started = true;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String orderId = "";
            String productId = "";
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // Only the purchaseinfo field is read; if it is missing, both ids stay empty and
                // the request is logged as the path followed by a space.
                for (String field : body.toString(StandardCharsets.UTF_8).split("&")) {
                    if (field.startsWith("purchaseinfo=")) {
                        JSONObject purchase = new JSONObject(URLDecoder.decode(field.substring(13), "UTF-8"));
                        orderId = purchase.getString("orderId");
                        productId = purchase.getString("productId");
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + productId);
            // && binds tighter than ||, so a request fails for gems_lost on any path and for
            // gems_small only on /first. For example, gems_small on /second is answered 200.
            boolean fail = productId.equals("gems_lost") || productId.equals("gems_small") && path.equals("/first");
            // gems_fake is answered with result 0 and everything else with 1; failed requests
            // carry no body.
            byte[] answer = ("{\"orderId\":\"" + orderId + "\",\"result\":" + (productId.equals("gems_fake") ? 0 : 1) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no response body follows.
            exchange.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : answer.length);
            if (!fail) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
            // Closing ends the exchange whether or not a body was written.
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The two URLs are given in order, so a failure on /first shows up as a second request to
        // /second.
        System.setProperty("mjsdk.purchase.urls", base + "/first," + base + "/second");
        for (String id : new String[] {"gems_small", "gems_fake", "gems_lost"}) {
            // 990000 micros is the $0.99 price text: 0.99 × 1,000,000.
            BillingClient.addTestProduct(id, BillingClient.ProductType.INAPP, "$0.99", "USD", 990000);
        }
        BillingClient.addTestProduct("pass_month", BillingClient.ProductType.SUBS, "$4.99", "USD", 4990000);
        Sdk.start();
        assertTrue(Sdk.waitFor(() -> PurchaseManager.getInstance().connectionState == 1, 120000));
        MJSDK.gAPI(new String[] {"gems_small", "gems_fake", "gems_lost"}, 3);
        // Waiting for the price callback and then a 1000 pause lets later price callbacks land
        // before the mark.
        assertNotNull(Sdk.awaitCallback("onGetProductPriceListener", 30000));
        Sdk.pass(1000);
        mark = Sdk.callbacks.size();
    }

    @After
    public void markCallbacks() {
        // Moving the mark to the end after each test hides that test's callbacks from the next
        // one.
        mark = Sdk.callbacks.size();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The callbacks recorded since the mark with that name whose first argument is the product. */
    static List<String> callbacks(String name, String productId) {
        List<String> found = new ArrayList<>();
        // A copy is taken, so callbacks added during the scan do not disturb the subList view.
        List<String> all = new ArrayList<>(Sdk.callbacks);
        for (String callback : all.subList(mark, all.size())) {
            // Requiring a comma or a closing bracket after the id keeps one id from matching a
            // longer one that starts the same way. For example,
            // onPurchaseTimeoutListener[gems_lost] matches through the second form.
            if (callback.startsWith(name + "[" + productId + ",") || callback.equals(name + "[" + productId + "]")) {
                found.add(callback);
            }
        }
        return found;
    }

    static boolean purchaseAnswered(String productId) {
        // A purchase counts as answered once either a purchase callback or a timeout callback
        // names it.
        return callbacks("onPurchaseIDListener", productId).size() + callbacks("onPurchaseTimeoutListener", productId).size() > 0;
    }

    @Test
    public void pricesOfTheStoreProducts() throws Exception {
        start();
        // The gems_small price comes from the query made in start().
        assertEquals("onGetProductPriceListener[gems_small, USD, $0.99, true]", Sdk.find("onGetProductPriceListener"));
        MJSDK.gAPINFJS("gems_small", "pass_month");
        assertTrue(Sdk.waitFor(() -> callbacks("onGetProductPriceListener", "pass_month").size() == 1, 10000));
        // The SUBS product gets its own price callback, at $4.99.
        assertEquals("onGetProductPriceListener[pass_month, USD, $4.99, true]", callbacks("onGetProductPriceListener", "pass_month").get(0));
        // A product the store does not know gets no price.
        Sdk.pass(1000);
        MJSDK.gAPI(new String[] {"gems_unknown"}, 1);
        assertTrue(Sdk.waitFor(() -> callbacks("onGetProductPriceListener", "INVALID").size() == 1, 10000));
        // An unknown product reports INVALID in every field with false, so it is looked up under
        // the product INVALID.
        assertEquals("onGetProductPriceListener[INVALID, INVALID, INVALID, false]", callbacks("onGetProductPriceListener", "INVALID").get(0));
        // Each query replaces the prices: the ones the purchase tests use back.
        MJSDK.gAPI(new String[] {"gems_small", "gems_fake", "gems_lost"}, 3);
        // Two gems_small callbacks since the mark: one from the gAPINFJS query above and one from
        // this query.
        assertTrue(Sdk.waitFor(() -> callbacks("onGetProductPriceListener", "gems_small").size() == 2, 10000));
    }

    @Test
    public void verifiedPurchaseIsReportedPaid() throws Exception {
        start();
        BillingClient.setTestPurchaseResponse(BillingClient.BillingResponseCode.OK);
        // The JSON third argument reappears in the custom callback, followed by an order id that
        // starts with GPA.
        MJSDK.MJpaeS("gems_small", 1, "{\"Primarykey\":\"order-1\"}");
        assertTrue(Sdk.waitFor(() -> purchaseAnswered("gems_small"), 120000));
        String result = callbacks("onPurchaseIDListener", "gems_small").get(0);
        assertTrue(result, result.startsWith("onPurchaseIDListener[gems_small, true, USD, {"));
        assertTrue(result, result.endsWith(", false]"));
        assertTrue(callbacks("onPurchaseOrderIDListener", "gems_small").get(0).contains(", true, USD, "));
        String custom = callbacks("onPurchaseCustomIDListener", "gems_small").get(0);
        assertTrue(custom, custom.startsWith("onPurchaseCustomIDListener[gems_small, true, {\"Primarykey\":\"order-1\"}, GPA."));
        // gems_small fails on /first with 500 and is then accepted on /second, in that order.
        assertEquals("the first URL failed, the second one answered", List.of("/first gems_small", "/second gems_small"), requestsFor("gems_small"));
    }

    @Test
    public void purchaseTheServerRejectsIsReportedFailed() throws Exception {
        start();
        BillingClient.setTestPurchaseResponse(BillingClient.BillingResponseCode.OK);
        MJSDK.MJpae("gems_fake", 1);
        assertTrue(Sdk.waitFor(() -> purchaseAnswered("gems_fake"), 120000));
        // The pause gives a second callback time to arrive, so a count of 1 shows there was only
        // one.
        Sdk.pass(2000);
        assertEquals(1, callbacks("onPurchaseIDListener", "gems_fake").size());
        assertTrue(callbacks("onPurchaseIDListener", "gems_fake").get(0).startsWith("onPurchaseIDListener[gems_fake, false,"));
        assertTrue(callbacks("onPurchaseCustomIDListener", "gems_fake").get(0).startsWith("onPurchaseCustomIDListener[gems_fake, false,"));
    }

    @Test
    public void purchaseNoServerAnswersTimesOut() throws Exception {
        start();
        BillingClient.setTestPurchaseResponse(BillingClient.BillingResponseCode.OK);
        MJSDK.MJpae("gems_lost", 1);
        assertTrue(Sdk.waitFor(() -> purchaseAnswered("gems_lost"), 120000));
        Sdk.pass(2000);
        // The timeout callback carries only the product id, which callbacks() matches through its
        // second form.
        assertEquals("onPurchaseTimeoutListener[gems_lost]", callbacks("onPurchaseTimeoutListener", "gems_lost").get(0));
        assertEquals(List.of(), callbacks("onPurchaseIDListener", "gems_lost"));
        // Unanswered records are sent again by the SDK's heartbeat later on.
        assertEquals(List.of("/first gems_lost", "/second gems_lost"), requestsFor("gems_lost").subList(0, 2));
    }

    @Test
    public void unpaidPurchaseIsReportedFailed() throws Exception {
        start();
        // gems_lost's record is sent again by the heartbeat at any time; the others not.
        long sent = requests.stream().filter(r -> !r.endsWith(" gems_lost")).count();
        // USER_CANCELED makes Play fail the purchase, so it never reaches the server.
        BillingClient.setTestPurchaseResponse(BillingClient.BillingResponseCode.USER_CANCELED);
        MJSDK.MJpae("gems_small", 1);
        assertTrue(Sdk.waitFor(() -> purchaseAnswered("gems_small"), 10000));
        assertTrue(callbacks("onPurchaseIDListener", "gems_small").get(0).startsWith("onPurchaseIDListener[gems_small, false,"));
        // Not priced, so not known to the SDK.
        MJSDK.MJpae("gems_other", 1);
        // The unpriced product must still be answered, and with false.
        assertTrue(Sdk.waitFor(() -> purchaseAnswered("gems_other"), 10000));
        assertTrue(callbacks("onPurchaseIDListener", "gems_other").get(0).startsWith("onPurchaseIDListener[gems_other, false,"));
        // Purchases are off while amaP is set.
        MJSDK.setIsAmaP(1);
        // Play is set to OK again, so only the amaP setting can be what stops this purchase.
        BillingClient.setTestPurchaseResponse(BillingClient.BillingResponseCode.OK);
        MJSDK.MJpae("gems_fake", 1);
        Sdk.pass(3000);
        // amaP is reset before the assertions, so a failed assertion cannot leave purchases off
        // for later tests.
        MJSDK.setIsAmaP(0);
        assertEquals(List.of(), callbacks("onPurchaseIDListener", "gems_fake"));
        // gems_lost is left out because the heartbeat may resend it at any time.
        assertEquals("nothing went to the server", sent, requests.stream().filter(r -> !r.endsWith(" gems_lost")).count());
    }

    /**
     * Matches on the " productId" suffix and keeps the order in which the server received the
     * requests.
     */
    static List<String> requestsFor(String productId) {
        List<String> found = new ArrayList<>();
        for (String request : requests) {
            if (request.endsWith(" " + productId)) {
                found.add(request);
            }
        }
        return found;
    }
}
