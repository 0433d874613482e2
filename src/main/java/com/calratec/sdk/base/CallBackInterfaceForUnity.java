/*
 * Collects every SDK event a Unity game can receive as one plain Java interface, with one method
 * per event and, for most features, separate success and failure methods. Compared with the Cocos
 * natives, several methods here pass more data: the ad type on fetch events, a key on score
 * events, and purchase details such as the original JSON, signature, payload and order id.
 */
package com.calratec.sdk.base;

/**
 * The callbacks a Unity game implements and registers with MJSDK.setUnityListener.
 */
public interface CallBackInterfaceForUnity {
    void onBannerClickListener();
    void onBannerFailedListener();
    void onBannerShowListener();
    void onClickAdListener();
    void onFacebookGetGameFriendsFailedListener();
    void onFacebookGetGameFriendsSuccessListener(String friends);
    void onFacebookInviteFailedListener();
    void onFacebookInviteSuccessListener();
    void onFacebookLoginFailedListener();
    void onFacebookLoginSuccessListener();
    void onFacebookReqPublishPermissionFailedListener();
    void onFacebookReqPublishPermissionSuccessListener();
    void onFacebookShareFailedListener();
    void onFacebookShareSuccessListener();
    void onFetchFailedAdListener(String adType);
    void onFetchSuccessAdListener(String adType);
    void onFinishAudioListener();
    void onFinishRewardListener(String adUnitId);
    void onFirebaseDownloadFileFailedListener(int reason);
    void onFirebaseDownloadFileSuccessListener();
    void onFirebaseGetMetaDataFailedListener();
    void onFirebaseGetMetaDataSuccessListener(String json);
    /**
     * Score callbacks carry a key on both success and failure, which the Cocos natives do not.
     */
    void onFirebaseGetScoresFailedListener(String key);
    void onFirebaseGetScoresSuccessListener(String key, String scores);
    void onFirebaseInfoboxGetUpdateFailedListener();
    void onFirebaseInfoboxGetUpdateSuccessListener(String json);
    void onFirebaseInfoboxIsNeedUpdateListener(int isNeed);
    void onFirebaseIsNeedDownloadFileListener(int isNeed);
    void onGetGameCenterScoresListener(int type, String scores);
    void onGetProductPriceListener(String productId, String currencyCode, String formattedPrice, boolean success);
    void onGoogleLoginFailedListener();
    void onGoogleLoginSuccessListener();
    void onHideAdListener();
    /**
     * This is the only callback for an incoming intent, and it carries the url as text.
     */
    void onNewIntentCallback(String url);
    void onNotFinishRewardListener(String adUnitId);
    /**
     * The three purchase callbacks carry different sets of detail (custom payload, signed JSON, or
     * signed JSON plus order id), and each keeps the success and isRestore flags.
     */
    void onPurchaseCustomIDListener(String productId, boolean success, String payload, String orderId, boolean isRestore);
    void onPurchaseIDListener(String productId, boolean success, String currencyCode, String originalJson, String signature, boolean isRestore);
    void onPurchaseOrderIDListener(String productId, boolean success, String currencyCode, String originalJson, String signature, String orderId, boolean isRestore);
    void onPurchaseTimeoutListener(String productId);
    void onSelectAlbumSuccessListener(String eventTag);
    void onShowAdListener();
    void onShowGDPRDialogListener(int type, String title, String content);
    void onStartAudioListener();
    void onTenjinDeepLinkListener(String path);
}
