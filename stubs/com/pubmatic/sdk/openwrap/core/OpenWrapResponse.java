// Stand-in for the PubMatic OpenWrap response (no published library here): status, errors and id as built.
package com.pubmatic.sdk.openwrap.core;

import java.util.List;

public class OpenWrapResponse {
    private final int status;
    private final List<Error> errors;
    private final String id;

    public OpenWrapResponse(int status, List<Error> errors, String id) {
        this.status = status;
        this.errors = errors;
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public String getId() {
        return id;
    }

    public static class Error {
        private final int errorCode;
        private final String errorMessage;

        public Error(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
