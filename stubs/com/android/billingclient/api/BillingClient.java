// Stand-in for Google Play Billing (no published library here). It answers unpaid: no product is known and
// no purchase is owned, and a purchase flow answers USER_CANCELED, unless a test's own call says otherwise
// (addTestProduct, setTestPurchaseResponse). A purchase made with response OK is owned until consumed.
// Listeners are called on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final Map<String, ProductDetails> PRODUCTS = new LinkedHashMap<>();
    /** purchase token to owned purchase. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static int purchaseResponse = BillingResponseCode.USER_CANCELED;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test hook: makes the product known to queries, at the given price. */
    public static void addTestProduct(String productId, String productType, String formattedPrice,
            String currencyCode, long priceAmountMicros) {
        synchronized (PRODUCTS) {
            PRODUCTS.put(productId, new ProductDetails(productId, productType, formattedPrice, currencyCode,
                    priceAmountMicros));
        }
    }

    /** Test hook: the answer of the next purchase flows (OK makes them succeed). */
    public static void setTestPurchaseResponse(int responseCode) {
        synchronized (PRODUCTS) {
            purchaseResponse = responseCode;
        }
    }

    /** Test hook: back to unpaid, with no products and no purchases. */
    public static void resetTestState() {
        synchronized (PRODUCTS) {
            PRODUCTS.clear();
            OWNED.clear();
            purchaseResponse = BillingResponseCode.USER_CANCELED;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    /**
     * Posts OK at once without binding any service, so onBillingServiceDisconnected is never
     * called here; the real client connects to the Play Store, which can fail or drop the
     * connection later.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * Answers even if startConnection was never called, unlike the real client, which answers
     * SERVICE_DISCONNECTED when it is not connected.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (PRODUCTS) {
            for (QueryProductDetailsParams.Product p : params.products) {
                ProductDetails details = PRODUCTS.get(p.productId);
                if (details != null && details.getProductType().equals(p.productType)) {
                    found.add(details);
                }
            }
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (PRODUCTS) {
            for (Purchase purchase : OWNED.values()) {
                ProductDetails details = PRODUCTS.get(purchase.getProducts().get(0));
                if (details != null && details.getProductType().equals(params.productType)) {
                    found.add(purchase);
                }
            }
        }
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), found));
    }

    /**
     * Shows no purchase screen and ignores the activity and the offer token; the real client opens
     * Play's purchase dialog over the activity.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final Purchase purchase;
        synchronized (PRODUCTS) {
            if (!PRODUCTS.containsKey(productId)) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE);
            }
            if (purchaseResponse != BillingResponseCode.OK) {
                return result(purchaseResponse);
            }
            for (Purchase owned : OWNED.values()) {
                if (owned.getProducts().contains(productId)) {
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED);
                }
            }
            try {
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", context.getPackageName())
                        .put("productId", productId)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("quantity", 1)
                        .put("acknowledged", false);
                purchase = new Purchase(json.toString(), "");
            } catch (JSONException e) {
                return result(BillingResponseCode.ERROR);
            }
            OWNED.put(purchase.getPurchaseToken(), purchase);
        }
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase)));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (PRODUCTS) {
            Purchase purchase = OWNED.get(params.purchaseToken);
            if (purchase != null) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                    OWNED.put(params.purchaseToken, new Purchase(json.toString(), purchase.getSignature()));
                    code = BillingResponseCode.OK;
                } catch (JSONException e) {
                    code = BillingResponseCode.ERROR;
                }
            }
        }
        final int answer = code;
        main.post(() -> l.onAcknowledgePurchaseResponse(result(answer)));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        final int code;
        synchronized (PRODUCTS) {
            code = OWNED.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        main.post(() -> l.onConsumeResponse(result(code), params.purchaseToken));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Has no effect in this stub; in the real library this lets purchases arrive in the
         * PENDING state.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
