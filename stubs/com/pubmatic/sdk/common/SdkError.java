// Stand-in for the PubMatic SDK error (no published library here).
package com.pubmatic.sdk.common;

public class SdkError {
    public final int errorCode;
    public final String errorMessage;

    public SdkError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
