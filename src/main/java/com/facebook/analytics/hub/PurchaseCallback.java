/*
 * Handles the reply to one purchase-verification POST that PurchaseManager.reportPurchaseToServer
 * enqueues. A network failure, or any status other than 200, makes the manager send the same
 * purchase again with retryIndex + 1, which selects the next verification URL. A 200 body is
 * passed to PurchaseManager.oPSR on the handler thread.
 */
package com.facebook.analytics.hub;

import com.calratec.sdk.utils.LogUtil;
import com.safedk.android.internal.partials.FacebookNetworkBridge;

import java.io.IOException;

import sdk.helper.TaskExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PurchaseCallback implements Callback {
    public final int retryIndex;
    public final int purchaseType;
    public final PurchaseManager manager;
    public final String purchaseInfo;
    public final String customInfo;
    public final String signature;

    public PurchaseCallback(int retryIndex, int purchaseType, PurchaseManager manager, String purchaseInfo, String customInfo, String signature) {
        this.manager = manager;
        this.retryIndex = retryIndex;
        this.purchaseInfo = purchaseInfo;
        this.customInfo = customInfo;
        this.signature = signature;
        this.purchaseType = purchaseType;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        LogUtil.logError("xy okhttp onFailure" + exception.toString());
        PurchaseManager.sendTestPurchaseEvent(retryIndex, "onfailur:" + exception.toString());
        // The retries stop once gIASSU returns "" for the new index; the game then gets a purchase
        // timeout instead of another request.
        manager.sendPurchaseDetails(purchaseInfo, customInfo, signature, purchaseType, retryIndex + 1);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        PurchaseManager.sendTestPurchaseEvent(retryIndex, "onresponse:" + response.code());
        // Any other status, such as 500 or 302, counts as a failure even though the request
        // completed.
        if (200 != response.code()) {
            LogUtil.logWarn("xy okhttp success, status code:" + response.code());
            manager.sendPurchaseDetails(purchaseInfo, customInfo, signature, purchaseType, retryIndex + 1);
        } else {
            String responseString = FacebookNetworkBridge.okhttp3Response_body(response).string();
            // The body is read to a string before posting, so oPSR only gets plain text.
            TaskExecutor.getInstance().postToHandlerThread(() -> PurchaseManager.oPSR(responseString));
        }
    }
}
