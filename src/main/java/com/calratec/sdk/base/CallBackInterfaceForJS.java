/*
 * Lets a JavaScript-hosted game receive SDK events through one Java object. Each event arrives
 * with the registered function name first, so the implementer can route it to that script
 * function. Payloads are plain strings or JSON text, and only checkIsNeedUpdate carries an int.
 */
package com.calratec.sdk.base;

/**
 * The callbacks a JS game implements and registers with MJSDK.setJSListener; the first argument
 * is the game's function name registered for the event through the MJSDK set...ForJS setters.
 */
public interface CallBackInterfaceForJS {
    void checkIsNeedUpdate(String methodName, int isNeed);
    void getUpdateInfoFail(String methodName);
    void getUpdateInfoSuc(String methodName, String json);
    void onClickAd(String methodName);
    void onClickBanner(String methodName);
    void onFailedBanner(String methodName);
    void onFinishRewardVideo(String methodName, String adUnitId);
    void onGetGameCenterScores(String methodName, String scores);
    /**
     * Price and purchase results each come as one json string, where the Unity and Cocos callbacks
     * pass separate fields.
     */
    void onGetPrice(String methodName, String json);
    void onHideAd(String methodName);
    void onNotFinishRewardVideo(String methodName, String adUnitId);
    void onPurchase(String methodName, String json);
    void onPurchaseTimeout(String methodName, String productId);
    void onShowAd(String methodName);
    void onShowBanner(String methodName);
    void onShowGDPRDialog(String methodName, String dialog);
}
