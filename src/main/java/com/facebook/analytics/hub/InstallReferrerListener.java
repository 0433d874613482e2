/*
 * Reads the install referrer once the Play referrer connection is set up and passes it to
 * SdkBridge.nsnIlRrr, then ends the connection. Any response other than OK, or a read that throws,
 * passes "" instead, so SdkBridge gets a value after every finished setup.
 */
package com.facebook.analytics.hub;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Hands the install referrer to SdkBridge once the Play Store answers; "" when it has none to give.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {

    public final InstallReferrerClient client;

    public InstallReferrerListener(InstallReferrerClient client) {
        this.client = client;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        String referrer = "";
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                referrer = client.getInstallReferrer().getInstallReferrer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SdkBridge.nsnIlRrr(referrer);
        client.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // Lost before any answer: "" ends the wait for the referrer.
        if (SdkBridge.getInstance().installReferrer == null) {
            // Skipped once SdkBridge holds an installReferrer, so a late disconnect cannot replace
            // a value that was already delivered.
            SdkBridge.nsnIlRrr("");
        }
    }
}
