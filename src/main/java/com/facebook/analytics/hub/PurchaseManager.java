/*
 * Runs the Google Play Billing side of the SDK as a singleton. It connects a BillingClient, loads
 * product details and prices, launches purchase flows, and turns each purchase result into a
 * callback to the engine named by MJSDK.callType (Cocos2d-x, Unity or JS). Almost all work is
 * posted to TaskExecutor's handler thread, so the maps and flags are mostly read and written
 * there. A purchase comes from purchasesListener or queryExistingPurchases and goes to
 * processPurchase. That method consumes it, or acknowledges and reports it, or, while server
 * verification is on, saves a record and POSTs it through reportPurchaseToServer and
 * PurchaseCallback, with the answer coming back through oPSR. Prices must be queried first,
 * because launchPurchaseFlow needs a productDetailsMap entry.
 */
package com.facebook.analytics.hub;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.collect.ImmutableList;
import com.safedk.android.internal.partials.FacebookNetworkBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.core.ConfigFetchRetry;
import app.core.ConfigFetchTask;

import sdk.helper.KeyValueStore;
import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import json.EventParams;
import json.JsonParamCodec;
import json.JsonList;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pricing.ProductPriceInfo;

public class PurchaseManager {
    /**
     * Built only by initBilling, and only when MJSDK.getIsAmaP() is 0; otherwise it stays null,
     * which is why most billing calls check it first.
     */
    public BillingClient billingClient;
    public static PurchaseManager instance = new PurchaseManager();
    /**
     * Set while a product-details query or a purchase flow is outstanding, so that a second one is
     * refused. It is cleared by productDetailsListener, consumeListener, purchasesListener or a
     * failed launch.
     */
    public boolean purchaseLaunching = false;
    /**
     * True from launchPurchaseFlow until handlePurchaseCallback runs; while it is set, onResume
     * skips queryExistingPurchases.
     */
    public boolean purchaseInProgress = false;
    /**
     * Maps a product id to a ProductPriceInfo. The query methods rebuild it with empty entries,
     * and productDetailsListener fills them in. priceMilli holds thousandths of a unit, so
     * 1,990,000 micros becomes 1990, and 1990 / 1000.0 gives 1.99.
     */
    public HashMap productPrices = new HashMap<>();
    /**
     * Holds the ids of products that are kept and acknowledged rather than consumed, with key
     * equal to value. dcNCP and dcNCPFJS replace it in bulk, and launchPurchaseFlow adds to it for
     * purchaseType 0 or 2. processPurchase consumes any purchase whose first product id is not in
     * it.
     */
    public HashMap pendingProductIds = new HashMap<>();
    /**
     * Product of the most recent launched flow; it is reported when a result arrives without a
     * usable purchase.
     */
    public String lastProductId = "";
    public boolean purchaseEnabled = true;
    /**
     * Caches only a true result of rOVFS; a false result is read again on every call to
     * isPurchaseVerified.
     */
    public boolean purchaseVerified = false;
    /**
     * Stays 0 until onBillingSetupFinished reports OK, then becomes 1. It falls back to 0 on a
     * disconnect or a SERVICE_DISCONNECTED result, and product queries and purchases run only
     * while it is 1.
     */
    public int connectionState = 0;
    /**
     * Holds ProductDetails by id from successful queries. launchPurchaseFlow needs an entry to
     * build the flow, and processPurchase reads the product type from it to detect subscriptions.
     */
    public HashMap productDetailsMap = new HashMap<>();
    /**
     * queryExistingPurchases does nothing until this is set, either by a product query or by dcNCP
     * or dcNCPFJS.
     */
    public boolean productsQueried = false;
    /**
     * Maps a purchase token to its Purchase. processPurchase fills it before consuming, because
     * consumeListener gets only the token back.
     */
    public HashMap purchaseTokenMap = new HashMap<>();

    public ProductDetailsResponseListener productDetailsListener = new ProductDetailsResponseListener() {
        @Override
        public final void onProductDetailsResponse(@NonNull BillingResult result, @NonNull List<ProductDetails> productDetailsList) {
            // Both queries from ProductQueryTask answer here, so purchaseLaunching clears after
            // the first of the two replies. Posting moves the map updates onto the handler thread.
            TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                purchaseLaunching = false;
                handleBillingResult(result);

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && productDetailsList != null && productDetailsList.size() > 0) {

                    Iterator<ProductDetails> iterator = productDetailsList.iterator();
                    while (iterator.hasNext()) {
                        ProductDetails details = iterator.next();

                        productDetailsMap.put(details.getProductId(), details);
                        ProductPriceInfo priceInfo = (ProductPriceInfo) productPrices.get(details.getProductId());
                        if (priceInfo != null) {
                            // A one-time product has a single offer. A subscription uses its first
                            // offer with exactly one pricing phase, so offers with several phases,
                            // such as a trial followed by the base price, are passed over.
                            ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = details.getOneTimePurchaseOfferDetails();
                            if (oneTimeOffer != null) {
                                priceInfo.formattedPrice = oneTimeOffer.getFormattedPrice();
                                priceInfo.currencyCode = oneTimeOffer.getPriceCurrencyCode();
                                priceInfo.priceMilli = oneTimeOffer.getPriceAmountMicros() / 1000L;
                            } else {
                                List<ProductDetails.SubscriptionOfferDetails> subOffers = details.getSubscriptionOfferDetails();
                                if (subOffers != null && !subOffers.isEmpty()) {
                                    Iterator<ProductDetails.SubscriptionOfferDetails> subIterator = subOffers.iterator();
                                    while (subIterator.hasNext()) {
                                        ProductDetails.SubscriptionOfferDetails offer = subIterator.next();
                                        if (offer.getPricingPhases().getPricingPhaseList().size() == 1) {
                                            priceInfo.formattedPrice = ((ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
                                            priceInfo.currencyCode = ((ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(0)).getPriceCurrencyCode();
                                            priceInfo.priceMilli = ((ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(0)).getPriceAmountMicros() / 1000L;
                                            break;
                                        }
                                    }
                                }
                            }

                            LogUtil.logDebug("<=======> getProductPriceCallback::::" + details.getProductId() + "::::" + priceInfo.formattedPrice + "::::" + priceInfo.priceMilli + "::::" + priceInfo.priceMilli / 1000.0);
                            // Only ids already in productPrices get a price callback; a returned
                            // product that was not requested this round is cached in
                            // productDetailsMap but not reported.
                            notifyProductPriceFor(details.getProductId(), priceInfo.currencyCode, priceInfo.formattedPrice, true);
                        }

                    }
                } else {
                    // A non-OK result or an empty list sends a single "INVALID" callback, not one
                    // for each product.
                    notifyProductPriceFor("INVALID", "INVALID", "INVALID", false);
                }
            }, 0L);
        }
    };

    public ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public final void onConsumeResponse(BillingResult result, String purchaseToken) {
            // Consumption ends the flow for products outside pendingProductIds, so their result is
            // sent only here, once Play confirms the consume.
            TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                LogUtil.logDebug("csl enter");

                purchaseLaunching = false;
                handleBillingResult(result);

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A token missing from purchaseTokenMap cannot be traced back to a receipt, so
                    // the game is told lastProductId succeeded, with no receipt data.
                    Purchase purchase = (Purchase) purchaseTokenMap.get(purchaseToken);
                    if (purchase == null) {
                        notifyPurchaseWithPrice(lastProductId, true, 0.0, "INVALID", "INVALID", "INVALID", "INVALID", false);
                    } else {

                        String productId = "";
                        if (!purchase.getProducts().isEmpty()) {
                            productId = (String) purchase.getProducts().get(0);
                        }

                        if (StringChecks.isEmpty(productId)) {
                            notifyPurchaseWithPrice(lastProductId, true, 0.0, "INVALID", "INVALID", "INVALID", "INVALID", false);
                        } else {
                            ProductPriceInfo priceInfo = (ProductPriceInfo) productPrices.get(productId);
                            if (priceInfo != null) {
                                // While verification is on, the purchase is not reported now. It
                                // is recorded with purchasetype 1 and isrestore 0, and oPSR later
                                // delivers the result.
                                if (isPurchasePending()) {
                                    handlePurchaseRestore(purchase);
                                } else {
                                    notifyPurchaseWithPrice(productId, true, (double) priceInfo.priceMilli / 1000.0, priceInfo.currencyCode, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                                    ThirdPartyTracker.tjPE(productId, priceInfo.currencyCode, 1, (double) priceInfo.priceMilli / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                    ePFh(productId);
                                }
                            } else {
                                if (isPurchasePending()) {
                                    handlePurchaseRestore(purchase);
                                } else {
                                    notifyPurchaseWithPrice(productId, true, 0.0, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                                    ThirdPartyTracker.tjPE(productId, "USD", 1, 0.0, purchase.getOriginalJson(), purchase.getSignature());
                                    ePFh(productId);
                                }
                            }
                        }
                    }
                } else {
                    // A failed consume is reported for lastProductId, not for the product behind
                    // the token.
                    notifyPurchaseFailed(lastProductId, false, false);
                }
            }, 0L);
        }
    };

    public static PurchaseManager getInstance() {
        return instance;
    }

    /**
     * True while server verification is on (see rOVFS); callers then send the purchase to the
     * server instead of reporting it straight away.
     */
    private boolean isPurchasePending() {
        return isPurchaseVerified();
    }

    /**
     * Sends one price to the engine named by MJSDK.callType. JS gets the fields joined by "::::"
     * with ret as 1 or 0, for example "gem_100::::USD::::$0.99::::1". The tick taken before the
     * dispatch goes to ThirdPartyTracker.tgFiTCBPE along with the callback name.
     */
    public static void notifyProductPrice(String product_id, String currencyCode, String formattedPrice, boolean ret) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> {
            long tick = System.currentTimeMillis();
            if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                CallBackInterfaceForCocos.nativeGetProductPrice(product_id, currencyCode, formattedPrice, ret);
            } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                if (MJSDK.callbackUnity != null) {
                    MJSDK.callbackUnity.onGetProductPriceListener(product_id, currencyCode, formattedPrice, ret);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                if (MJSDK.callbackJS != null) {
                    if (MJSDK.mapCallbackJS != null) {
                        String callback = (String) MJSDK.mapCallbackJS.get("onGetPrice");
                        if (callback != null) {
                            String jsData = product_id + "::::" + currencyCode + "::::" + formattedPrice + "::::" + (ret ? 1 : 0);
                            MJSDK.callbackJS.onGetPrice(callback, jsData);
                        } else {
                            LogUtil.logWarn("not regist onGetPrice");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }

            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            ThirdPartyTracker.tgFiTCBPE(tick, "getProductPriceCallback");
        }, 0L);
    }

    /**
     * Copies every key/value pair of the named store into purchaseRecords under the same key, so
     * records saved by sPVI are back in memory after a restart.
     */
    public static void iDPAC(String storeKey) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> {
            for (Object item : KeyValueStore.getInstance().getAll(storeKey).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                aDTDPAC((String) entry.getKey(), (String) entry.getValue());
            }
        }, 0L);
    }

    /**
     * True when the named store holds no entries.
     */
    public static boolean iSPE(String storeKey) {
        return KeyValueStore.getInstance().getAll(storeKey).isEmpty();
    }

    /**
     * Does nothing unless MJSDK.getIsAmaP() is 0. After building the client and starting a
     * connection, it starts ConfigFetchTask at once if the key-value store is ready; otherwise it
     * posts ConfigFetchRetry to run after 1000 ms.
     */
    public static void initBilling(String config) {
        PurchaseManager manager = getInstance();
        if (MJSDK.getIsAmaP() == 0) {
            manager.billingClient = BillingClient.newBuilder(MJSDK.currentActivity).enablePendingPurchases().setListener(manager.purchasesListener).build();
            manager.connectBilling();
            if (KeyValueStore.getInstance().ready) {
                new ConfigFetchTask(manager).start();
            } else {
                TaskExecutor.instance.postToHandlerThreadInternal(new ConfigFetchRetry(manager), 1000L);
            }
        }
    }

    /**
     * True when the product is kept and acknowledged rather than consumed.
     */
    public static boolean ncmCPI(String productId) {
        return getInstance().pendingProductIds.containsKey(productId);
    }

    /**
     * Static route to sendPurchaseDetails on the singleton; pThR uses it to resend records
     * starting from retry index 0.
     */
    public static void sTTj(String purchaseInfo, String customInfo, String signature, int purchaseType, int retryIndex) {
        getInstance().sendPurchaseDetails(purchaseInfo, customInfo, signature, purchaseType, retryIndex);
    }

    public final boolean isPurchaseVerified() {
        if (purchaseVerified) {
            return true;
        }

        boolean verified = rOVFS();
        purchaseVerified = verified;
        return verified;
    }

    /**
     * Asks Play for the owned in-app and subscription purchases and passes each to processPurchase
     * with logFlag 1. processPurchase turns that flag into isRestore, so these results reach the
     * game as restores.
     */
    public final void queryExistingPurchases() {
        if (MJSDK.getIsAmaP() != 0 || billingClient == null || !productsQueried) {
            return;
        }

        // These listeners are not posted to the handler thread, but handlePurchaseWithFlag posts
        // the per-purchase work there.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public final void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                handleBillingResult(result);

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        handlePurchaseWithFlag(purchase, 1);
                    }
                }
            }
        });

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public final void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                handleBillingResult(result);

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Collects the declared kept products that count as subscriptions, recognised
                    // only by "week", "month" or "year" in the id. Each one that Play still
                    // reports as owned is removed below.
                    HashMap subsProducts = new HashMap();
                    Iterator it = pendingProductIds.keySet().iterator();
                    while (it.hasNext()) {
                        String id = (String) it.next();
                        if (id.contains("week") || id.contains("month") || id.contains("year")) {
                            subsProducts.put(id, id);
                        }
                    }

                    for (Purchase purchase : purchases) {
                        handlePurchaseWithFlag(purchase, 1);
                        if (!purchase.getProducts().isEmpty()) {
                            subsProducts.remove(purchase.getProducts().get(0));
                        }
                    }

                    // Every id left over is not owned and gets a failed restore callback. For
                    // example, with {coins, vip_week, vip_month} declared and only vip_week owned,
                    // one failure goes out, for vip_month.
                    Iterator productIt = subsProducts.keySet().iterator();
                    while (productIt.hasNext()) {
                        String productId = (String) productIt.next();
                        notifyPurchaseWithPrice(productId, false, 0.0, "INVALID", "INVALID", "INVALID", "INVALID", true);
                    }
                }
            }
        });
    }

    /**
     * Posts a server-verified result to the game; notifyPurchaseResultStatic looks the price up
     * again.
     */
    public static void pCb(String productId, boolean isSuccess, String originalJson, String signature, String orderId, boolean isRestore) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> notifyPurchaseResultStatic(productId, isSuccess, originalJson, signature, orderId, isRestore), 0L);
    }

    /**
     * Called once gIASSU has no URL left for a purchase. costId is the productId read from the
     * receipt, or "" when that read gives nothing.
     */
    public static void notifyPurchaseTimeout(String costId) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> {
            LogUtil.logDebug("purchaseTimeoutCallback:" + costId);
            if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                CallBackInterfaceForCocos.nativePurchaseTimeoutID(costId);
            } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                if (MJSDK.callbackUnity != null) {
                    MJSDK.callbackUnity.onPurchaseTimeoutListener(costId);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                if (MJSDK.callbackJS != null) {
                    if (MJSDK.mapCallbackJS != null) {
                        String callback = (String) MJSDK.mapCallbackJS.get("onPurchaseTimeout");
                        if (callback != null) {
                            MJSDK.callbackJS.onPurchaseTimeout(callback, costId);
                        } else {
                            LogUtil.logWarn("not regist onPurchaseTimeout");
                        }
                    } else {
                        LogUtil.logWarn("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logWarn("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
        }, 0L);
    }

    /**
     * Starts a purchase with no custom payload. launchPurchaseFlow handles its own failures;
     * anything thrown outside its handler is only logged here.
     */
    public void MJpae(String productId, int purchaseType) {

        try {
            launchPurchaseFlow(purchaseType, productId, "");
        } catch (Exception e) {
            LogUtil.logDebug("Exception: purchase?? ");
            e.printStackTrace();
        }
    }

    /**
     * The payload is stored per product by launchPurchaseFlow and given back to Unity through
     * onPurchaseCustomIDListener.
     */
    public void MJpaeS(String productId, int purchaseType, String payload) {
        try {
            launchPurchaseFlow(purchaseType, productId, payload);
        } catch (Exception e) {
            LogUtil.logDebug("Exception: purchase?? ");
            e.printStackTrace();
        }
    }

    /**
     * Writes purchaseRecords to the store on the handler thread.
     */
    public static void scheduleProductSync() {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> {
            sPVI();
            LogUtil.logDebug("sPVI end");
        }, 0L);
    }

    /**
     * When SdkBridge.iGPSt() is true, this replaces pendingProductIds with the first skuCount ids
     * and enables queryExistingPurchases. A skuCount larger than the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void dcNCP(String[] appSKUConfigItems, int skuCount) {
        if (SdkBridge.iGPSt()) {
            pendingProductIds.clear();
            for (int i = 0; i < skuCount; i++) {
                pendingProductIds.put(appSKUConfigItems[i], appSKUConfigItems[i]);
            }
            productsQueried = true;
        }
    }

    /**
     * Comma-separated form of dcNCP. An empty string splits into one "" item, which is stored as
     * an id.
     */
    public void dcNCPFJS(String skuConfig) {
        String[] skus = skuConfig.split(",");
        int count = skus.length;
        if (SdkBridge.iGPSt()) {
            pendingProductIds.clear();
            for (int i = 0; i < count; i++) {
                pendingProductIds.put(skus[i], skus[i]);
            }
            productsQueried = true;
        }
    }

    /**
     * Queries in-app prices only when SdkBridge.iGPSt() is true; exceptions are logged and not
     * reported to the game.
     */
    public void gAPI(String[] skuArray, int skuCount) {
        try {
            if (SdkBridge.iGPSt()) {
                queryProductsAsync(skuArray, skuCount);
            }
        } catch (Exception e) {
            LogUtil.logDebug("Exception: getAllProductsInfo?? ");
            e.printStackTrace();
        }
    }

    /**
     * Unlike dcNCPFJS, a null or empty list does nothing here.
     */
    public void gAPIFJS(String skuConfig) {
        if (skuConfig != null && !skuConfig.isEmpty()) {
            String[] skus = skuConfig.split(",");
            int count = skus.length;
            try {
                if (SdkBridge.iGPSt()) {
                    queryProductsAsync(skus, count);
                }
            } catch (Exception e) {
                LogUtil.logDebug("Exception: getAllProductsInfo?? ");
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries in-app and subscription ids as two lists, again only when SdkBridge.iGPSt() is true.
     */
    public void gAPIN(String[] inappSkuArray, int inappSkuCount, String[] subSkuArray, int subSkuCount) {
        try {
            if (SdkBridge.iGPSt()) {
                queryProductsTwoListsAsync(inappSkuArray, inappSkuCount, subSkuArray, subSkuCount);
            }
        } catch (Exception e) {
            LogUtil.logDebug("Exception: getAllProductsInfoNew?? ");
            e.printStackTrace();
        }
    }

    /**
     * "".split(",") yields one empty item, so an empty list is forced to a count of 0. For
     * example, ("a,b", "") queries two in-app ids and no subscriptions. A null argument throws
     * before the try.
     */
    public void gAPINFJS(String inappSkuConfig, String subSkuConfig) {
        String[] inappSkus = inappSkuConfig.split(",");
        String[] subSkus = subSkuConfig.split(",");
        int inappCount = 0;
        int subCount = 0;
        if (!inappSkuConfig.isEmpty()) {
            inappCount = inappSkus.length;
        }

        if (!subSkuConfig.isEmpty()) {
            subCount = subSkus.length;
        }

        try {
            if (SdkBridge.iGPSt()) {
                queryProductsTwoListsAsync(inappSkus, inappCount, subSkus, subCount);
            }
        } catch (Exception e) {
            LogUtil.logDebug("Exception: getAllProductsInfoNew?? ");
            e.printStackTrace();
        }
    }

    public void oIAAR(int requestCode, int resultCode, Intent data) {
        try {
            SdkBridge.iGPSt();
        } catch (Exception e) {
            LogUtil.logDebug("Exception: onIAPActivityResult?? ");
            e.printStackTrace();
        }
    }

    /**
     * When the app comes back and no purchase flow is open, owned purchases are checked again and
     * reach the game as restores.
     */
    public void onResume() {
        if (MJSDK.getIsAmaP() == 0) {
            LogUtil.logDebug("i onResume enter " + purchaseInProgress);
            if (!purchaseInProgress) {
                TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                    @Override
                    public final void run() {
                        queryExistingPurchases();
                    }
                }, 0L);
            }
        }
    }

    /**
     * Marks products as queried even when the request is refused. The query runs only while
     * connected and with nothing else launching; otherwise it only reconnects if needed, and the
     * caller has to ask again because nothing is queued.
     */
    public final void queryProductsAsync(String[] skuList, int skuCount) {
        productsQueried = true;
        if (billingClient != null && 1 == connectionState && !purchaseLaunching) {
            purchaseLaunching = true;
            TaskExecutor.instance.postToHandlerThreadInternal(() -> queryInAppProducts(skuCount, skuList), 0L);
        } else {
            if (1 != connectionState) {
                connectBilling();
            }
        }
    }

    public final void queryProductsTwoListsAsync(String[] inappSkuList, int inappCount, String[] subSkuList, int subCount) {
        productsQueried = true;
        if (billingClient != null && 1 == connectionState && !purchaseLaunching) {
            purchaseLaunching = true;
            TaskExecutor.instance.postToHandlerThreadInternal(() -> queryInAppAndSubsProducts(inappCount, inappSkuList, subCount, subSkuList), 0L);
        } else {
            if (1 != connectionState) {
                connectBilling();
            }
        }

    }

    private void markConnected() {
        connectionState = 1;
    }

    /**
     * Does nothing when getIsAmaP() is not 0 or there is no client. Each call starts a new
     * connection attempt, and the listener only moves connectionState between 0 and 1.
     */
    public final void connectBilling() {
        if (MJSDK.getIsAmaP() != 0) {
            return;
        }

        if (billingClient != null && connectionState != 2) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public final void onBillingServiceDisconnected() {
                    connectionState = 0;
                }

                @Override
                public final void onBillingSetupFinished(@NonNull BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        markConnected();
                    }
                }
            });
        }
    }

    /**
     * Needs a client, connectionState 1, no other launch in flight and cached ProductDetails for
     * the sku. Without them the game gets an immediate failure with isNewPurchase false, so no
     * payload is looked up, and a reconnect is tried when disconnected.
     */
    public final void launchPurchaseFlow(int purchaseType, String productSku, String customPayload) {
        if (MJSDK.getIsAmaP() != 0) {
            return;
        }

        if (billingClient == null || 1 != connectionState || purchaseLaunching || productDetailsMap == null || productDetailsMap.get(productSku) == null) {
            LogUtil.logDebug("not delcare?" + (productDetailsMap == null || productDetailsMap.get(productSku) == null));
            notifyPurchaseResult(productSku, false, "INVALID", false, false, 0.0, "INVALID", "INVALID", "INVALID");
            if (1 != connectionState) {
                connectBilling();
            }
        } else {
            // Types 0 and 2 make the product kept (acknowledged) rather than consumed when its
            // purchase arrives; other types leave pendingProductIds unchanged.
            if (purchaseType == 0 || 2 == purchaseType) {
                pendingProductIds.put(productSku, productSku);
            }

            lastProductId = productSku;
            purchaseLaunching = true;
            purchaseInProgress = true;

            try {
                String payload = "";
                if (!StringChecks.isEmpty(customPayload)) {
                    // Keep the custom payload per product until the purchase result is delivered
                    String existingData = KeyValueStore.getInstance().getString("mjothers_tmp", "mjipcsd", "");
                    // Each launch adds one entry, which handlePurchaseCallback and
                    // handlePurchaseRecord later find by product id to get the payload back. Two
                    // launches of the same sku leave two entries, and the earlier one matches
                    // first.
                    JsonList list = new JsonList();
                    if (!StringChecks.isEmpty(existingData)) {
                        list = JsonParamCodec.parseArray(existingData);
                    }

                    EventParams entry = new EventParams();
                    entry.put(customPayload, productSku);
                    list.add(entry);
                    KeyValueStore.getInstance().putString("mjothers_tmp", "mjipcsd", list.toString());
                }
                ProductDetails productDetails = (ProductDetails) productDetailsMap.get(productSku);
                BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
                builder.setProductDetails(productDetails);
                // A subscription needs an offer token, and the first offer's token is used.
                if (2 == purchaseType) {
                    List<ProductDetails.SubscriptionOfferDetails> subOffers = productDetails.getSubscriptionOfferDetails();
                    builder.setOfferToken(subOffers != null && !subOffers.isEmpty() ? subOffers.get(0).getOfferToken() : payload);
                }

                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(builder.build())).build();
                BillingResult result = billingClient.launchBillingFlow(MJSDK.currentActivity, flowParams);
                // A disconnect starts a background reconnect, but this purchase still fails below
                // and the game has to retry it.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    connectionState = 0;
                    connectBilling();
                }

                // The flags are cleared only on failure. After OK they stay set until
                // purchasesListener and handlePurchaseCallback run.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    purchaseLaunching = false;
                    purchaseInProgress = false;
                    notifyPurchaseResult(productSku, false, "INVALID", false, true, 0.0, "INVALID", "INVALID", "INVALID");
                }
            } catch (Exception e) {
                purchaseLaunching = false;
                purchaseInProgress = false;
                LogUtil.logError("purchase exception:" + e.getMessage());
                notifyPurchaseResult(productSku, false, "INVALID", false, true, 0.0, "INVALID", "INVALID", "INVALID");
            }
        }
    }

    private void handlePurchaseWithFlag(Purchase purchase, int flagConfig) {
        handlePurchaseAsync(purchase, flagConfig);
    }

    /**
     * Records the purchase for server verification with purchasetype 1 and isrestore 0.
     */
    private void handlePurchaseRestore(Purchase purchase) {
        postHandlePurchase(purchase, 1, 0);
    }

    /**
     * logFlag is 0 for a purchase from a live flow and 1 for one found by queryExistingPurchases;
     * processPurchase reports logFlag > 0 as a restore.
     */
    public final void handlePurchaseAsync(@NonNull Purchase purchase, int logFlag) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> processPurchase(purchase, logFlag), 0L);
    }

    /**
     * Builds the verification record for one purchase and keys it by order id, or by the purchase
     * time when Play gives no order id. It then saves the record and POSTs it at retry index 0. An
     * order that already has a record stops here, so it is sent only once.
     */
    private void handlePurchaseRecord(Purchase purchase, int restoreFlag, int purchaseType) {
        if (purchase != null && !purchase.getProducts().isEmpty()) {
            JSONObject message = new JSONObject();

            try {
                message.put("purchasestate", 1);
                message.put("purchaseinfo", purchase.getOriginalJson());
                String pendingOrdersData = KeyValueStore.getInstance().getString("mjothers_tmp", "mjipcsd", "");
                JsonList pendingOrders = new JsonList();
                if (!StringChecks.isEmpty(pendingOrdersData)) {
                    pendingOrders = JsonParamCodec.parseArray(pendingOrdersData);
                }
                String matchedCustomInfo = "";
                Iterator it = pendingOrders.iterator();
                while (it.hasNext()) {
                    EventParams entry = (EventParams) it.next();
                    // The payload is matched by the first product id and is read but not removed,
                    // so handlePurchaseCallback can still find it later.
                    if (entry.containsKey(purchase.getProducts().get(0))) {
                        matchedCustomInfo = entry.getString((String) purchase.getProducts().get(0));
                        message.put("custominfo", matchedCustomInfo);

                        break;
                    }
                }

                message.put("signature", purchase.getSignature());
                message.put("isrestore", restoreFlag);
                message.put("purchasetype", purchaseType);
                String orderId = purchase.getOrderId();
                if (StringChecks.isEmpty(orderId)) {
                    orderId = String.valueOf(purchase.getPurchaseTime());
                }

                String existingRecord = gPBOId(orderId);
                if (!existingRecord.isEmpty()) {

                    return;
                }

                irtP(orderId, message.toString());
                // Saving is queued before the request, so an unanswered record is still in the
                // store for pThR after a restart.
                scheduleProductSync();
                sendPurchaseDetails(purchase.getOriginalJson(), matchedCustomInfo, purchase.getSignature(), purchaseType, 0);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            return;
        } else {
            LogUtil.logError("helper or purchase is null");
            return;
        }
    }

    /**
     * subsFlag becomes the record's purchasetype and logFlag the retry index. The lambda passes
     * them on in a different order, and both finally reach gIASSU and PurchaseCallback.
     */
    public final void sendPurchaseDetails(String purchaseInfo, String customInfo, String signature, int subsFlag, int logFlag) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> reportPurchaseToServer(customInfo, signature, subsFlag, logFlag, purchaseInfo), 0L);
    }

    public static void sendTestPurchaseEvent(int logFlag, String message) {
    }

    /**
     * POSTs the receipt, the custom info and a device and app description to the URL for retry
     * index logFlag. Nothing is sent, and no retry follows, when the advertising-id info or the
     * current activity is missing, or when building this JSON throws.
     */
    private void reportPurchaseToServer(String customInfo, String signature, int subsFlag, int logFlag, String purchaseInfo) {
        JSONObject orderInfo = new JSONObject();
        AdvertisingIdClient.Info adInfo = DeviceInfo.getInstance().getAIdC();
        if (adInfo != null && MJSDK.currentActivity != null) {
            try {
                orderInfo.put("advertiseid", adInfo.getId());
                orderInfo.put("bundleid", MJSDK.currentActivity.getApplicationContext().getPackageName());
                orderInfo.put("limitadtrack", adInfo.isLimitAdTrackingEnabled() ? "1" : "0");
                orderInfo.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
                orderInfo.put("appversion", MJSDK.currentActivity.getApplicationContext().getPackageManager().getPackageInfo(MJSDK.currentActivity.getApplicationContext().getPackageName(), 0).versionName + "." + MJSDK.currentActivity.getApplicationContext().getPackageManager().getPackageInfo(MJSDK.currentActivity.getApplicationContext().getPackageName(), 0).versionCode);
                orderInfo.put("country", MJSDK.currentActivity.getResources().getConfiguration().locale.getCountry());
                orderInfo.put("osversionrelease", String.valueOf(Build.VERSION.RELEASE));
                orderInfo.put("buildid", String.valueOf(Build.ID));
                orderInfo.put("locale", Locale.getDefault().toString());
                orderInfo.put("devicemodel", Build.MODEL);
                if (MJSDK.getIsUseTG()) {
                    // tgaappid and tgadistinctid come from the getTgRAId app when that id is
                    // non-empty, and from the getTgMAId app otherwise; a null distinct id is sent
                    // as "0".
                    if (!ThirdPartyTracker.getInstance().getTgRAId().isEmpty()) {
                        orderInfo.put("tgaappid", ThirdPartyTracker.getInstance().getTgRAId());
                    } else {
                        orderInfo.put("tgaappid", ThirdPartyTracker.getInstance().getTgMAId());
                    }

                    orderInfo.put("tgamainappid", ThirdPartyTracker.getInstance().getTgMAId());
                    String mainDistinctID = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTgMAId()).getDistinctId();
                    if (!ThirdPartyTracker.getInstance().getTgRAId().isEmpty()) {
                        mainDistinctID = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTgRAId()).getDistinctId();
                    }

                    if (mainDistinctID == null) {
                        mainDistinctID = "0";
                    }

                    orderInfo.put("tgadistinctid", mainDistinctID);
                }

                orderInfo.put("sendplatform", 1);
            } catch (JSONException jsonException) {
                sendTestPurchaseEvent(logFlag, "exception0:" + jsonException.getMessage());
                LogUtil.logError("xy okhttp exception:" + jsonException.getMessage());
                jsonException.printStackTrace();
                return;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                sendTestPurchaseEvent(logFlag, "exception1:" + nameNotFoundException.getMessage());
                LogUtil.logError("xy okhttp exception1:" + nameNotFoundException.getMessage());

                nameNotFoundException.printStackTrace();
                return;
            }

            try {
                // customuuid is added only when the custom info parses and has Primarykey. Any
                // failure here is ignored, and the request still goes out.
                if (!StringChecks.isEmpty(customInfo)) {
                    EventParams params = JsonParamCodec.parse(customInfo);
                    if (params.containsKey("Primarykey")) {
                        orderInfo.put("customuuid", params.getString("Primarykey"));
                    }
                }
            } catch (Exception ignored) {
            }

            JSONArray productArray = new JSONArray();

            // Every known product price is attached, bought or not, with the price in units as a
            // string; for example, priceMilli 990 gives "0.99".
            try {
                Set productEntries = productPrices.entrySet();
                Iterator it = productEntries.iterator();

                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String productKey = (String) entry.getKey();
                    ProductPriceInfo priceInfo = (ProductPriceInfo) entry.getValue();
                    JSONObject productInfo = new JSONObject();
                    productInfo.put("name", productKey);
                    productInfo.put("price", String.valueOf((double) priceInfo.priceMilli / 1000.0));
                    productInfo.put("currency", priceInfo.currencyCode);
                    productArray.put(productInfo);
                }

                orderInfo.put("products", productArray);

                orderInfo.put("signature", signature);
                String url = gIASSU(subsFlag, logFlag);
                // With no URL for this index the retries end: the productId field is read from the
                // receipt and a purchase timeout is sent to the game.
                if (url.isEmpty()) {
                    LogUtil.logWarn("xy okhttp url is empty:" + logFlag);

                    try {
                        EventParams params = JsonParamCodec.parse(purchaseInfo);
                        String productId = params.getString("productId");
                        if (StringChecks.isEmpty(productId)) {
                            productId = "";
                        }

                        notifyPurchaseTimeout(productId);
                    } catch (Exception exception) {

                    }

                } else {
                    ConnectionSpec spec = (new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)).tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).build();
                    OkHttpClient.Builder clientBuilder = (new OkHttpClient.Builder()).connectionSpecs(Util.immutableList(new ConnectionSpec[]{spec, ConnectionSpec.CLEARTEXT}));
                    // Each attempt builds a new client with 60-second connect, read and write
                    // timeouts.
                    OkHttpClient client = clientBuilder.readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build();
                    FormBody postBody = (new FormBody.Builder()).add("userinfo", orderInfo.toString()).add("purchaseinfo", purchaseInfo).add("custominfo", customInfo).build();
                    Request request = (new Request.Builder()).post(postBody).url(url).build();
                    Call call = client.newCall(request);
                    sendTestPurchaseEvent(logFlag, "start");
                    // PurchaseCallback keeps every argument needed to call sendPurchaseDetails
                    // again with logFlag + 1.
                    FacebookNetworkBridge.okhttp3CallEnqueue(call, new PurchaseCallback(logFlag, subsFlag, this, purchaseInfo, customInfo, signature));
                }
            } catch (JSONException jsonException) {
                sendTestPurchaseEvent(logFlag, "exception0:" + jsonException.getMessage());
                LogUtil.logError("xy okhttp exception:" + jsonException.getMessage());
                jsonException.printStackTrace();
                return;
            }

        } else {
            LogUtil.logDebug("no adinfo");
        }
    }

    /**
     * Sends a purchase with no product id, or one not in the PURCHASED state, back as a failure. A
     * kept product is acknowledged if needed and then reported or sent for verification. Any other
     * product is consumed, and consumeListener reports the result.
     */
    private void processPurchase(Purchase purchase, int logFlag) {
        String productId = "";
        if (!purchase.getProducts().isEmpty()) {
            productId = (String) purchase.getProducts().get(0);
        }

        if (StringChecks.isEmpty(productId)) {
            notifyPurchaseResult("INVALID", false, "INVALID", logFlag > 0, true, 0.0, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
        } else if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            // A pending purchase is not paid yet; Play reports it again once it is.
            notifyPurchaseResult(productId, false, "INVALID", logFlag > 0, true, 0.0, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
        } else {
            // Stored before the consume so that consumeListener can find the purchase from the
            // token alone.
            purchaseTokenMap.put(purchase.getPurchaseToken(), purchase);
            if (pendingProductIds.containsKey(productId)) {
                // Only unacknowledged purchases are acknowledged. The reply only triggers the
                // reconnect check, and the reporting below does not wait for it.
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public final void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                            handleBillingResult(result);
                        }
                    });
                }

                // A product counts as a subscription when its cached details say "subs", or, with
                // no details, when its id contains week, month or year. For example, "pack_month"
                // with no details counts as a subscription.
                Boolean isSubscription = true;
                ProductDetails productDetails = (ProductDetails) productDetailsMap.get(productId);
                if (productDetails == null) {
                    if (!productId.contains("week") && !productId.contains("month") && !productId.contains("year")) {
                        isSubscription = false;
                    }
                } else if (!productDetails.getProductType().contentEquals("subs")) {
                    isSubscription = false;
                }

                ProductPriceInfo priceInfo = (ProductPriceInfo) productPrices.get(productId);
                if (priceInfo != null) {
                    if (isPurchasePending()) {
                        // The flag, 2 for a subscription and 1 otherwise, becomes the record's
                        // purchasetype, and the game hears the result later through oPSR.
                        int flag = isSubscription ? 2 : 1;
                        postHandlePurchase(purchase, flag, logFlag);
                    } else {
                        notifyPurchaseResult(productId, true, priceInfo.currencyCode, logFlag > 0, true, (double) priceInfo.priceMilli / 1000.0, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                        if (MJSDK.getIsUseT()) {
                            if (isSubscription) {
                                // A product id ending in "week" sends the tjPE and ePFh events
                                // only while no subscription order has been marked by sSOISP.
                                if (productId.endsWith("week")) {
                                    boolean isWeekTrialUsed = iIASSPE();
                                    if (!isWeekTrialUsed) {
                                        ThirdPartyTracker.tjPE(productId, priceInfo.currencyCode, 1, (double) priceInfo.priceMilli / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                        ePFh(productId);
                                    }
                                } else {
                                    ThirdPartyTracker.tjPE(productId, priceInfo.currencyCode, 1, (double) priceInfo.priceMilli / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                    ePFh(productId);
                                }

                                // Every reported subscription order is marked, so later week
                                // purchases skip the events above.
                                sSOISP(purchase.getOrderId(), 1);
                            } else if (gsIPPF(purchase.getOrderId())) {
                                ThirdPartyTracker.tjPE(productId, priceInfo.currencyCode, 1, (double) priceInfo.priceMilli / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                ePFh(productId);
                            }
                        }
                    }

                    // The subscription play event is sent whether or not the purchase goes to
                    // verification, and for restores too.
                    if (isSubscription) {
                        sFSE(priceInfo.currencyCode, (double) priceInfo.priceMilli / 1000.0);
                    }

                } else {
                    if (isPurchasePending()) {
                        int flag = isSubscription ? 2 : 1;
                        postHandlePurchase(purchase, flag, logFlag);
                    } else {
                        // With no price known, the game gets "INVALID" and 0.0 while the tracker
                        // gets "USD" and 0.0.
                        notifyPurchaseResult(productId, true, "INVALID", logFlag > 0, true, 0.0, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                        if (gsIPPF(purchase.getOrderId())) {
                            ThirdPartyTracker.tjPE(productId, "USD", 1, 0.0, purchase.getOriginalJson(), purchase.getSignature());
                            ePFh(productId);
                        }
                    }

                    if (isSubscription) {
                        sFSE("USD", 0.0);
                    }

                }
            } else {
                // A product that is not kept is consumed. If consumeAsync throws, the game gets a
                // failure, with the price when it is known.
                try {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.consumeAsync(consumeParams, consumeListener);
                } catch (Exception e) {
                    ProductPriceInfo priceInfo = (ProductPriceInfo) productPrices.get(productId);
                    if (priceInfo != null) {
                        notifyPurchaseResult(productId, false, priceInfo.currencyCode, logFlag > 0, true, (double) priceInfo.priceMilli / 1000.0, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                    } else {
                        notifyPurchaseResult(productId, false, "INVALID", logFlag > 0, true, 0.0, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                    }
                }

            }
        }
    }

    /**
     * Resets productPrices to empty entries for exactly the requested ids, so only those ids get
     * price callbacks. The details query is started on the UI thread.
     */
    private void queryInAppProducts(int productCount, String[] productIds) {
        productPrices.clear();

        for (int i = 0; i < productCount; ++i) {
            ProductPriceInfo priceInfo = new ProductPriceInfo();
            String productId = productIds[i];
            productPrices.put(productId, priceInfo);
        }

        MJSDK.currentActivity.runOnUiThread(new SingleProductQueryTask(productIds, productCount));
        // productsQueried is already true by now, so this check of owned purchases is not skipped.
        queryExistingPurchases();
    }

    /**
     * In-app and subscription ids share one productPrices map, so an id that appears in both lists
     * keeps a single entry.
     */
    private void queryInAppAndSubsProducts(int inappCount, String[] inappProductIds, int subCount, String[] subProductIds) {
        productPrices.clear();

        int i;
        for (i = 0; i < inappCount; ++i) {
            ProductPriceInfo priceInfo = new ProductPriceInfo();
            String productId = inappProductIds[i];
            productPrices.put(productId, priceInfo);
        }

        for (i = 0; i < subCount; ++i) {
            ProductPriceInfo priceInfo = new ProductPriceInfo();
            String productId = subProductIds[i];
            productPrices.put(productId, priceInfo);
        }

        MJSDK.currentActivity.runOnUiThread(new ProductQueryTask(inappProductIds, inappCount, subProductIds, subCount));
        queryExistingPurchases();
    }

    /**
     * Only SERVICE_DISCONNECTED is handled here, by resetting the state and reconnecting; callers
     * deal with every other code.
     */
    private void handleBillingResult(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            connectionState = 0;
            connectBilling();
        }

    }

    /**
     * Queries details for the given ids as in-app products only; exceptions from the query are
     * swallowed.
     */
    public final class SingleProductQueryTask implements Runnable {
        public int productCount;
        public String[] productIds;

        public SingleProductQueryTask(String[] productIds, int productCount) {
            this.productIds = productIds;
            this.productCount = productCount;
        }

        @Override
        public final void run() {
            ArrayList<QueryProductDetailsParams.Product> inappProducts = new ArrayList<>();

            for (int i = 0; i < productCount; ++i) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productIds[i]).setProductType(BillingClient.ProductType.INAPP).build();
                inappProducts.add(product);
            }

            if (billingClient != null) {
                try {
                    QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(inappProducts).build();
                    billingClient.queryProductDetailsAsync(params, productDetailsListener);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Sends separate in-app and subscription queries, each only when its list is non-empty, and
     * both answer to productDetailsListener.
     */
    public final class ProductQueryTask implements Runnable {
        public String[] productIds;
        public int productCount;
        public String[] subscriptionIds;
        public int subscriptionCount;

        public ProductQueryTask(String[] productIds, int inappCount, String[] subscriptionIds, int subCount) {
            this.productIds = productIds;
            this.productCount = inappCount;
            this.subscriptionIds = subscriptionIds;
            this.subscriptionCount = subCount;
        }

        @Override
        public final void run() {
            ArrayList<QueryProductDetailsParams.Product> inappProducts = new ArrayList<>();

            int i;
            for (i = 0; i < productCount; ++i) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productIds[i]).setProductType(BillingClient.ProductType.INAPP).build();
                inappProducts.add(product);
            }

            ArrayList<QueryProductDetailsParams.Product> subProducts = new ArrayList<>();

            for (i = 0; i < subscriptionCount; ++i) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(subscriptionIds[i]).setProductType(BillingClient.ProductType.SUBS).build();
                subProducts.add(product);
            }

            if (billingClient != null) {
                try {
                    QueryProductDetailsParams params;
                    if (!inappProducts.isEmpty()) {
                        params = QueryProductDetailsParams.newBuilder().setProductList(inappProducts).build();
                        billingClient.queryProductDetailsAsync(params, productDetailsListener);
                    }

                    if (!subProducts.isEmpty()) {
                        params = QueryProductDetailsParams.newBuilder().setProductList(subProducts).build();
                        billingClient.queryProductDetailsAsync(params, productDetailsListener);
                    }
                } catch (Exception e) {
                    LogUtil.logError("query product exception " + e.getMessage());
                }

            }
        }
    }

    /**
     * Server verification records by order id (the JSON built in handlePurchaseRecord). "result"
     * is added when the server has answered; records without it are sent again by pThR. Kept on
     * the handler thread and saved in the store named by mjsdk.purchase.store.
     */
    public static HashMap<String, String> purchaseRecords = new HashMap<>();

    /**
     * Stores one loaded record under its store key and replaces any record already held under that
     * key.
     */
    public static void aDTDPAC(String productId, String purchaseData) {
        purchaseRecords.put(productId, purchaseData);
    }

    // A purchase event of a product whose revenue went to Tenjin
    public static void ePFh(String productId) {
        ThirdPartyTracker.reportPlayEvent("purchase_finish", new EventParams().put(productId, "product_id").toJson());
    }

    /**
     * The verification URL for this attempt: the game's debug URL while setDPSU is on, else entry
     * retryIndex of the comma list mjsdk.purchase.urls. "" once the list is used up, which ends the
     * retries with a purchase timeout.
     */
    public static String gIASSU(int purchaseType, int retryIndex) {
        // An entry is trimmed before use. For example, urls "a, b" give "a" for index 0, "b" for 1
        // and "" for 2.
        String[] urls = (MJSDK.getIsDPWS() ? MJSDK.getDPSU() : SdkBridge.nativeSetting("mjsdk.purchase.urls")).split(",");
        return retryIndex < urls.length ? urls[retryIndex].trim() : "";
    }

    /**
     * An empty result means no record, and callers test isEmpty() for that.
     */
    public static String gPBOId(String orderId) {
        String record = purchaseRecords.get(orderId);
        return record == null ? "" : record;
    }

    // True the first time an order is seen, so a restored order sends no second purchase event
    public static boolean gsIPPF(String orderId) {
        // Keys are "ippf_" plus the order id in mjothers_tmp; the flag is written on every call.
        boolean first = !KeyValueStore.getInstance().getBoolean("mjothers_tmp", "ippf_" + orderId, false);
        KeyValueStore.getInstance().putBoolean("mjothers_tmp", "ippf_" + orderId, true);
        return first;
    }

    // True once a subscription order was reported (see sSOISP)
    public static boolean iIASSPE() {
        // Any key with the soisp_ prefix counts, whatever its stored state or product.
        for (Object key : KeyValueStore.getInstance().getAll("mjothers_tmp").keySet()) {
            if (((String) key).startsWith("soisp_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds or replaces the record for an order in memory only; sPVI or scheduleProductSync writes
     * it to the store.
     */
    public static void irtP(String orderId, String orderData) {
        purchaseRecords.put(orderId, orderData);
    }

    // Loads the saved verification records once the heartbeat starts; getAll reads a store only
    // once it is open
    public static void nIPT() {
        KeyValueStore.getInstance().openStore(SdkBridge.nativeSetting("mjsdk.purchase.store"));
        iDPAC(SdkBridge.nativeSetting("mjsdk.purchase.store"));
    }

    /**
     * Takes the verification server's answer, a JSON object {"orderId": key of the record,
     * "result": 1 when the purchase is valid}. The first answer for a record is kept in it and
     * goes to the game through pCb; later answers for the same order are ignored.
     */
    public static void oPSR(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            String orderId = answer.optString("orderId");
            String record = gPBOId(orderId);
            // An unknown order, or one that already has a result, is dropped, so repeated answers
            // to retried requests reach the game only once.
            if (record.isEmpty() || new JSONObject(record).has("result")) {
                LogUtil.logWarn("purchase answer for no open record: " + orderId);
                return;
            }
            JSONObject message = new JSONObject(record);
            boolean valid = 1 == answer.optInt("result");
            message.put("result", valid ? 1 : 0);
            irtP(orderId, message.toString());
            // Saved right after the result is stored, so after a restart pThR does not resend a
            // record that has been answered.
            sPVI();
            String purchaseInfo = message.getString("purchaseinfo");
            String signature = message.optString("signature");
            // The product is the first id in the stored receipt. A receipt with no products throws
            // and ends in the catch, and the game then gets no callback.
            String productId = (String) new Purchase(purchaseInfo, signature).getProducts().get(0);
            boolean isRestore = 1 == message.optInt("isrestore");
            ProductPriceInfo priceInfo = (ProductPriceInfo) getInstance().productPrices.get(productId);
            // Revenue events are sent here only for a valid new purchase with a known price.
            // handlePurchaseCallback still adds pcE for every successful non-restore result.
            if (valid && !isRestore && priceInfo != null) {
                ThirdPartyTracker.tjPE(productId, priceInfo.currencyCode, 1, (double) priceInfo.priceMilli / 1000.0, purchaseInfo, signature);
                ePFh(productId);
            }
            pCb(productId, valid, purchaseInfo, signature, orderId, isRestore);
        } catch (Exception e) {
            LogUtil.logError("purchase answer not read: " + e.getMessage());
        }
    }

    public static void onlyForLoadClass() {
    }

    // Sends again, from the first URL, every record the server has not answered yet
    public static void pThR() {
        // Loops over a copy so that records added while it runs do not disturb the iteration. A
        // record with no URL at index 0 is skipped rather than turned into a timeout.
        for (Map.Entry<String, String> entry : new HashMap<>(purchaseRecords).entrySet()) {
            try {
                JSONObject message = new JSONObject(entry.getValue());
                if (!message.has("result") && !gIASSU(message.optInt("purchasetype"), 0).isEmpty()) {
                    sTTj(message.getString("purchaseinfo"), message.optString("custominfo"), message.optString("signature"), message.optInt("purchasetype"), 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // A completed purchase that is not a restore: Facebook purchase plus a play event
    public static void pcE(String productId, double price, String currencyCode) {
        ThirdPartyTracker.fLP(price, currencyCode);
        ThirdPartyTracker.reportPlayEvent("purchase", new EventParams().put(productId, "product_id").put(price, "price").put(currencyCode, "currency").toJson());
    }

    /**
     * Server verification is on unless mjsdk.purchase.verify is "0"; while on, a purchase reaches
     * the game only through the server's answer (oPSR).
     */
    public static boolean rOVFS() {
        return !"0".equals(SdkBridge.nativeSetting("mjsdk.purchase.verify"));
    }

    // A subscription bought or restored
    public static void sFSE(String currencyCode, double price) {
        ThirdPartyTracker.reportPlayEvent("subscription", new EventParams().put(price, "price").put(currencyCode, "currency").toJson());
    }

    // Saves the verification records
    public static void sPVI() {
        // Writes every record each time, not just the changed ones; nothing here removes records
        // from the map or the store.
        for (Map.Entry<String, String> entry : purchaseRecords.entrySet()) {
            KeyValueStore.getInstance().putString(SdkBridge.nativeSetting("mjsdk.purchase.store"), entry.getKey(), entry.getValue());
        }
    }

    /**
     * Stores the state under "soisp_" plus the order id in mjothers_tmp; iIASSPE only checks
     * whether such a key exists.
     */
    public static void sSOISP(String orderId, int state) {
        KeyValueStore.getInstance().putInt("mjothers_tmp", "soisp_" + orderId, state);
    }

    /**
     * Takes the price and currency from productPrices, or uses 0.0 and "INVALID" when unknown. A
     * null or empty product id sends nothing.
     */
    private static void notifyPurchaseResultStatic(String productId, boolean isSuccess, String originalJson, String signature, String orderId, boolean isRestore) {
        LogUtil.logDebug("purchasecallback enter");
        if (productId != null && !productId.isEmpty()) {
            ProductPriceInfo priceInfo = (ProductPriceInfo) PurchaseManager.getInstance().productPrices.get(productId);
            double price = 0.0;
            String currency = "INVALID";
            if (priceInfo != null) {
                currency = priceInfo.currencyCode;
                price = (double) priceInfo.priceMilli / 1000.0;
            }

            PurchaseManager.getInstance().notifyPurchaseResult(productId, isSuccess, currency, isRestore, true, price, originalJson, signature, orderId);
        }
    }


    private void notifyProductPriceFor(String product_id, String currencyCode, String formattedPrice, boolean ret) {
        notifyProductPrice(product_id, currencyCode, formattedPrice, ret);
    }

    private void notifyPurchaseWithPrice(String productId, Boolean success, double price, String currencyCode, String originalJson, String signature, String orderId, Boolean isRestore) {
        notifyPurchaseResult(productId, success, currencyCode, isRestore, true, price, originalJson, signature, orderId);
    }

    /**
     * The argument order is purchaseType then restoreFlag here, the reverse of
     * handlePurchaseRecord's order.
     */
    public final void postHandlePurchase(Purchase purchase, int purchaseType, int restoreFlag) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> handlePurchaseRecord(purchase, restoreFlag, purchaseType), 0L);
    }

    /**
     * Every result callback passes through here onto the handler thread. isNewPurchase true,
     * unless isRestore, makes handlePurchaseCallback find and remove the stored payload for the
     * product.
     */
    public final void notifyPurchaseResult(String productId, Boolean success, String currencyCode, Boolean isRestore, boolean isNewPurchase, double price, String originalJson, String signature, String orderId) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> handlePurchaseCallback(productId, success, currencyCode, isRestore, isNewPurchase, price, originalJson, signature, orderId), 0L);
    }

    /**
     * isNewPurchase is false, so a stored payload for the product stays in the list.
     */
    private void notifyPurchaseFailed(String productId, Boolean success, Boolean isRestore) {
        notifyPurchaseResult(productId, success, "INVALID", isRestore, false, 0.0, "INVALID", "INVALID", "INVALID");
    }

    private void handlePurchaseCallback(String productId, Boolean success, String currencyCode, Boolean isRestore, boolean isNewPurchase, double price, String originalJson, String signature, String orderId) {
        // Cleared for every result, success or failure, so onResume resumes its checks of owned
        // purchases.
        purchaseInProgress = false;
        long tick = System.currentTimeMillis();
        LogUtil.logDebug("purchasecallback:" + productId + "," + success + "," + currencyCode + "," + isRestore);
        String payload = "";
        if (isNewPurchase && !isRestore) {
            String storedData = KeyValueStore.getInstance().getString("mjothers_tmp", "mjipcsd", "");
            JsonList list = new JsonList();
            if (!StringChecks.isEmpty(storedData)) {
                list = JsonParamCodec.parseArray(storedData);
            }

            Iterator it = list.items.iterator();

            while (it.hasNext()) {
                Object item = it.next();
                EventParams entry = (EventParams) item;
                if (entry.containsKey(productId)) {
                    payload = entry.getString(productId);
                    // The loop breaks right after the removal, so the iterator is never advanced
                    // again after it.
                    list.items.remove(item);
                    KeyValueStore.getInstance().putString("mjothers_tmp", "mjipcsd", list.toJsonString());
                    break;
                }
            }
        }

        // pcE fires for every successful non-restore result, whichever path produced it.
        if (success && !isRestore) {
            pcE(productId, price, currencyCode);
        }

        // Cocos gets only the id, success and restore flags. Unity gets three callbacks that add
        // currency, receipt, signature, order id and payload. JS gets text such as
        // "gem_100::::1::::0".
        if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
            CallBackInterfaceForCocos.nativePurchaseID(productId, success, isRestore);
        } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
            if (MJSDK.callbackUnity != null) {
                MJSDK.callbackUnity.onPurchaseIDListener(productId, success, currencyCode, originalJson, signature, isRestore);
                MJSDK.callbackUnity.onPurchaseOrderIDListener(productId, success, currencyCode, originalJson, signature, orderId, isRestore);
                MJSDK.callbackUnity.onPurchaseCustomIDListener(productId, success, payload, orderId, isRestore);
            } else {
                LogUtil.logError("MJSDK.callbackUnity == null");
            }
        } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
            if (MJSDK.callbackJS != null) {
                if (MJSDK.mapCallbackJS != null) {
                    String callback = (String) MJSDK.mapCallbackJS.get("onPurchase");
                    if (callback != null) {
                        String jsData = productId + "::::" + (success ? 1 : 0) + "::::" + (isRestore ? 1 : 0);
                        MJSDK.callbackJS.onPurchase(callback, jsData);
                    } else {
                        LogUtil.logWarn("not regist onPurchase");
                    }
                } else {
                    LogUtil.logWarn("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logWarn("MJSDK.callbackJS == null");
            }
        } else {
            LogUtil.logError("NO CALL TYPE");
        }

        ThirdPartyTracker.tgFiTCBPE(tick, "purchaseCallback");
    }

    /**
     * Takes the result of a launched flow. On OK with purchases, each goes to processPurchase as a
     * new purchase with logFlag 0. On a failure that still lists purchases, each is reported as
     * failed. Anything else, such as an error with a null list, reports a failure for
     * lastProductId.
     */
    public PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public final void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
            TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                purchaseLaunching = false;
                handleBillingResult(result);
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        handlePurchaseWithFlag(purchase, 0);
                    }
                } else if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        if (!purchase.getProducts().isEmpty()) {
                            ProductPriceInfo priceInfo = (ProductPriceInfo) productPrices.get(purchase.getProducts().get(0));
                            if (priceInfo != null) {
                                notifyPurchaseWithPrice((String) purchase.getProducts().get(0), false, (double) priceInfo.priceMilli / 1000.0, priceInfo.currencyCode, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                            } else {
                                notifyPurchaseWithPrice((String) purchase.getProducts().get(0), false, 0.0, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                            }
                        } else {
                            notifyPurchaseWithPrice("INVALID", false, 0.0, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                        }
                    }
                } else {
                    notifyPurchaseWithPrice(lastProductId, false, 0.0, "INVALID", "INVALID", "INVALID", "INVALID", false);
                }
            }, 0L);
        }
    };

}
