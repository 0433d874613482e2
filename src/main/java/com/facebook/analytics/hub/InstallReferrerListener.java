package com.facebook.analytics.hub;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Hands the install referrer to h_2 once the Play Store answers; "" when it has none to give.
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
        h_2.nsnIlRrr(referrer);
        client.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // Lost before any answer: "" ends the wait for the referrer.
        if (h_2.getInstance().installReferrer == null) {
            h_2.nsnIlRrr("");
        }
    }
}
