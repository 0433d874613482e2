/*
 * Callback interface that tells the implementer an ad slot's ad was shown.
 */
package com.calratec.sdk.base;

import androidx.annotation.NonNull;

public interface CallBackInterfaceExt {
    /**
     * 广告曝光时的回调
     *
     * @param codeId 广告位Id
     */
    public void onAdShown(@NonNull String codeId);
}
