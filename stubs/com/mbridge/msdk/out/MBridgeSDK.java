// Stand-in for the Mintegral SDK (no published library here): keeps the consent status it is given.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBridgeSDK {
    public Integer consentStatus;

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }
}
