package com.pubmatic.sdk.openwrap.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.SdkError;
import com.pubmatic.sdk.openwrap.core.OpenWrapResponse;

import java.util.List;

/**
 * Class to handle {@link OpenWrapResponse} objects.
 */
public class ResponseHandler extends BaseResponseHandler {

    @Nullable
    private OpenWrapListener listener;

    /**
     * Reset reference.
     */
    @Override
    public void clear() {
        // Later responses are ignored until setListener is called again.
        listener = null;
    }

    /**
     * Handle response.
     *
     * @param response an OpenWrapResponse object
     */
    @Override
    public void handleResponse(@Nullable OpenWrapResponse response) {
        // With no listener set, or after clear(), the response is dropped without any callback.
        if (listener == null) {
            return;
        }
        // status 1 means the response carries a usable result
        if (response == null || response.getStatus() != 1) {
            String errorMessage = null;
            if (response != null) {
                List<OpenWrapResponse.Error> errors = response.getErrors();
                if (errors != null && errors.size() > 0) {
                    // build the message from the first error
                    OpenWrapResponse.Error error = errors.get(0);
                    if (error != null) {
                        errorMessage = "OpenWrap error code " + error.getErrorCode() + " - " + error.getErrorMessage();
                    }

                }
            }
            // Reached for a null response, a null or empty error list, or a null first error.
            if (errorMessage == null) {
                errorMessage = "No Ads available for this request";
            }
            // 1002: no ads available
            listener.onFailure(new SdkError(1002, errorMessage));
        } else {
            // Only the id is passed on; it is not checked, so a null id still reaches onSuccess.
            listener.onSuccess(response.getId());
        }
    }

    /**
     * Set listener reference to get notified.
     *
     * @param listener OpenWrapListener object
     */
    @Override
    public void setListener(@NonNull OpenWrapListener listener) {
        this.listener = listener;
    }
}
