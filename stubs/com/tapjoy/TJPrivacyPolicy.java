// Stand-in for the Tapjoy privacy policy (no published library here): keeps the settings it is given.
package com.tapjoy;

public class TJPrivacyPolicy {
    public Boolean subjectToGDPR;
    public String userConsent;

    public void setSubjectToGDPR(boolean subject) {
        subjectToGDPR = subject;
    }

    public void setUserConsent(String consent) {
        userConsent = consent;
    }
}
