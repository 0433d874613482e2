/*
 * Declares the JNI entry points through which Java reports ad, billing, login, Facebook, audio,
 * GDPR, deep-link and Firebase events to a Cocos game. Every method is static and native, so the
 * game's native library must be loaded and must define a matching symbol before any of them is
 * called; otherwise the call throws UnsatisfiedLinkError. These methods carry no listener object,
 * which is why they live as statics on one class.
 */
package com.calratec.sdk.base;

/**
 * The callbacks to a Cocos game: static natives that the game's own native side implements.
 */
public class CallBackInterfaceForCocos {
    /**
     * The native side binds by exact method name, so spellings such as nativGetGameCenterScores
     * and the lower-case nativefirebase prefix must stay exactly as written.
     */
    public static native void nativGetGameCenterScores(int type, String scores);
    public static native void nativeClickAd();
    public static native void nativeClickBanner();
    public static native void nativeFacebookGetGameFriendsFailed();
    public static native void nativeFacebookGetGameFriendsSuccess(String friends);
    public static native void nativeFacebookInviteFailed();
    public static native void nativeFacebookInviteSuccess();
    public static native void nativeFacebookLoginFailed();
    public static native void nativeFacebookLoginSuccess();
    public static native void nativeFacebookReqPublishPermissionFailed();
    public static native void nativeFacebookReqPublishPermissionSuccess();
    public static native void nativeFacebookShareFailed();
    public static native void nativeFacebookShareSuccess();
    public static native void nativeFailedBanner();
    public static native void nativeFetchFailedAd();
    public static native void nativeFetchSuccessdAd();
    public static native void nativeFinishAudio();
    public static native void nativeFinishReward(String adUnitId);
    /**
     * Success and failure share this one method, and the boolean tells them apart, unlike most
     * events here, which have separate Success and Failed natives.
     */
    public static native void nativeGetProductPrice(String productId, String currencyCode, String formattedPrice, boolean success);
    public static native void nativeGoogleLoginFailed();
    public static native void nativeGoogleLoginSuccess();
    public static native void nativeHideAd();
    public static native void nativeNotFinishReward(String adUnitId);
    /**
     * The same callback covers new and restored purchases; isRestore is the only thing that
     * separates them.
     */
    public static native void nativePurchaseID(String productId, boolean success, boolean isRestore);
    public static native void nativePurchaseTimeoutID(String productId);
    public static native void nativeSelectAlbumSuccess(String eventTag);
    public static native void nativeShowAd();
    public static native void nativeShowBanner();
    public static native void nativeShowGDPRDialog(int type, String title, String content);
    public static native void nativeStartAudio();
    public static native void nativeTenjinDeeplink(String path);
    /**
     * This is the only Failed native that carries a value: an int reason code. The other Failed
     * natives take no argument.
     */
    public static native void nativefirebaseDownloadFileFailed(int reason);
    public static native void nativefirebaseDownloadFileSuccess();
    public static native void nativefirebaseGetMetaDataFailed();
    public static native void nativefirebaseGetMetaDataSuccess(String json);
    public static native void nativefirebaseGetScoresFailed();
    public static native void nativefirebaseGetScoresSuccess(String scores);
    public static native void nativefirebaseInfoboxGetUpdateFailed();
    public static native void nativefirebaseInfoboxGetUpdateSuccess(String json);
    /**
     * The need-update flags are passed as int rather than boolean.
     */
    public static native void nativefirebaseInfoboxIsNeedUpdate(int isNeed);
    public static native void nativefirebaseIsNeedDownloadFile(int isNeed);
}
