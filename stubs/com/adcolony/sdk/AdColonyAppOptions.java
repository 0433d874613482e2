// Stand-in for the AdColony app options (no published library here): keeps the privacy settings it is given.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    public final Map<String, Boolean> privacyFrameworkRequired = new HashMap<>();
    public final Map<String, String> privacyConsentStrings = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        privacyFrameworkRequired.put(framework, required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        privacyConsentStrings.put(framework, consent);
        return this;
    }
}
