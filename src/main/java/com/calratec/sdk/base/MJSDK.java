/*
 * A static facade that game code calls for ads, purchases, analytics events, login and sharing,
 * remote files, notifications, leaderboards and device queries. Most methods forward their
 * arguments unchanged to a singleton or static method on SdkBridge, AdsManager, FirebaseBridge,
 * PurchaseManager, ThirdPartyTracker, DeviceInfo, SettingsManager or PlayGameManager; the rest
 * read or write the public static fields that hold configuration flags. Ad initialisation and
 * several tracker calls are posted to TaskExecutor's handler thread, while the other calls run on
 * the caller's thread. PurchaseManager is reached only while amaP is 0, for purchases and
 * lifecycle calls alike. initSDK must run first so that currentActivity and callType are set, and
 * setUnityListener or setJSListener must run before callbacks can be registered, because they
 * create the callback maps.
 */
package com.calratec.sdk.base;

import sdk.helper.KeyValueStore;
import sdk.helper.TaskExecutor;

import android.app.Activity;
import android.content.Intent;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.ar;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;
import com.facebook.analytics.hub.FirebaseBridge;
import com.facebook.analytics.hub.SdkBridge;
import com.facebook.analytics.hub.PurchaseManager;
import com.facebook.analytics.hub.rdm;
import com.facebook.analytics.hub.SettingsManager;

import playgame.PlayGameManager;

import ad.banner.AssetCopier;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MJSDK {

    /**
     * Null until initSDK stores it. isZh reads it directly and so relies on initSDK having run.
     */
    public static Activity currentActivity;
    /**
     * Stays Config.CALLTYPE_NOT_DEFINED until initSDK overwrites it with the caller's value.
     */
    public static int callType = Config.CALLTYPE_NOT_DEFINED;

    public static CallBackInterfaceForUnity callbackUnity;
    /**
     * Maps a method ID to the target that sbUCBFns registered for it. It stays null until
     * setUnityListener runs, and sbUCBFns refuses to register anything while it is null.
     */
    public static Map<Integer, UnityCallbackMethodInfo> mapCallbackUnity;
    public static CallBackInterfaceForJS callbackJS;
    /**
     * Maps a fixed event key such as "onShowBanner" to the caller's method name. It stays null
     * until setJSListener runs, and every setXxx registration below silently does nothing while it
     * is null.
     */
    public static Map<String, String> mapCallbackJS;
    public static CallBackInterfaceExt callbackExt;

    /**
     * Public flags with getIsX/setIsX accessors further down. Fields given true here start on; the
     * rest start false. Because the fields are public, code can also change them directly and
     * bypass the setters.
     */
    public static boolean useFiS = true;
    public static boolean useOGRDg = true;
    public static boolean useOGRDgTM;
    public static boolean useTG = true;
    public static boolean openDebugTaMode;

    public static boolean useFiC = true;
    public static boolean useFiA = true;
    public static boolean useFiCDM;
    public static boolean useFiDB;
    public static boolean useFiDBI;
    public static boolean fiDBIDebugMode;
    public static boolean useFiCF;
    public static boolean useLV;
    public static boolean useFiFL;
    public static boolean useAL = true;
    public static boolean useFa = true;
    public static boolean useRVHP;
    public static boolean usePPS;
    public static boolean cdi;
    public static boolean useMJAct;
    public static boolean useIn = true;
    public static boolean tgswlb = true;
    public static boolean sian = true;
    public static boolean useF = true;
    public static boolean useAdHealth;
    public static boolean useTenjinRoas;
    public static boolean useAdHealthLineItem;
    public static boolean dpws = false;
    public static boolean useT = true;
    /**
     * Starts as an empty string and is read and written only through getFiTLS and setFiTLS in this
     * class.
     */
    public static String fiTLS = "";
    /**
     * Starts at -1 and changes only when setIsNeUr or a direct write gives it another value.
     */
    public static int neUr = -1;

    /**
     * Resource IDs that default to -1. Of the three, only notifyIcon has a getter here.
     */
    public static int notifySmallIcon = -1;
    public static int notifyIcon = -1;
    public static int notifyAudio = -1;
    public static boolean arEt;
    public static boolean testRank;
    public static boolean useFirebaseFirstOpenTime;
    public static int localMediationType;
    /**
     * Starts at Config.GDPR_DEFAULT. setGDPRType stores any int without checking it.
     */
    public static int gdprType = Config.GDPR_DEFAULT;
    public static boolean useAbWp = true;
    /**
     * Purchase gate. Its default of 0 means PurchaseManager calls are forwarded until setIsAmaP
     * stores something else.
     */
    public static int amaP;
    public static boolean useUpArF = true;

    /**
     * Set by setDPSU, which also switches dpws on.
     */
    public static String debugPurchaseUrl = "";

    /**
     * Forwards straight to the SdkBridge singleton with the same arguments and adds no checks of its
     * own.
     */
    public static void MJFB(String url, String pageId) {SdkBridge.getInstance().MJFB(url, pageId);}
    public static void MJIvFb(String appLinkUrl, String imageUrl) {SdkBridge.getInstance().MJIvFb(appLinkUrl, imageUrl);}
    public static void MJSFB(String facebookUrl) {SdkBridge.getInstance().MJSFB(facebookUrl);}
    public static void sLlETFb() {}
    /**
     * Returns SdkBridge's int result unchanged, with no 1/0 mapping.
     */
    public static int MJIPG(String permission) {return SdkBridge.getInstance().MJIPG(permission);}
    public static int MJIPCG() {return SdkBridge.getInstance().MJIPCG();}
    public static void MJGTSe() {SdkBridge.getInstance().MJGTSe();}
    public static void MJDZn() {SdkBridge.getInstance().MJDZn();}

    public static void MJOnU(final String url) {SdkBridge.getInstance().MJOnU(url);}
    public static void MJOLk(String key) {SdkBridge.getInstance().MJOLk(key);}

    public static void MJLgFb() {SdkBridge.getInstance().MJLgFb();}

    public static void sAETFb() {}

    public static void MJLgFbWFd() {SdkBridge.getInstance().MJLgFbWFd();}
    public static void MJSaFb(final String url, final String quote, final String description) {SdkBridge.getInstance().MJSaFb(url, quote, description);}

    public static void MJLgGg() {SdkBridge.getInstance().MJLgGg();}

    public static void MJLtFb() {SdkBridge.getInstance().MJLtFb();}
    public static void MJLtGg() {SdkBridge.getInstance().MJLtGg();}

    public static void cFFATSDC(final String assetName, final String filePath) {SdkBridge.getInstance().cFFATSDC(assetName, filePath);}

    /**
     * Passes syncType to FirebaseBridge without checking its range.
     */
    public static void setSnTe(final int syncType) {FirebaseBridge.getInstance().setSnTe(syncType);}

    /**
     * Only stores the flag. getIsUseFirebaseFirstOpenTime reads it back, and nothing else in this
     * class uses it.
     */
    public static void setIsUseFirebaseFirstOpenTime (boolean isUseFi) {useFirebaseFirstOpenTime = isUseFi;}

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean isZh() {
        boolean isZh = false;
        // Reads the locale of the stored activity. If currentActivity was never set, this
        // dereferences null.
        Locale locale=currentActivity.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // A suffix test on the language code. "zh" gives true and "en" gives false.
        if (language.endsWith("zh")) {
            isZh = true;
        }
        return isZh;
    }

    public static void fDlFiF(String upPathIn, String upPathOut, String config) {FirebaseBridge.getInstance().fDlFiF(upPathIn, upPathOut, config);}

    /**
     * setSII takes seconds and setFhNAIn takes milliseconds. Both pass the number to AdsManager as
     * given, with no unit conversion.
     */
    public static void setSII(long seconds) {AdsManager.getInstance().setSII(seconds);}
    public static void setFhNAIn(long ms) {AdsManager.getInstance().setFhNAIn(ms);}

    public static void setMaTestMode(boolean mediatedNetworkTestMode) {
        // Writes the static testMode field on AssetCopier.TestSettings directly, with no singleton
        // and no thread hop, so the change is visible as soon as this returns.
        AssetCopier.TestSettings.testMode = mediatedNetworkTestMode;
    }

    public static void gAPI(final String[] items, final int subscriptionPeriod) {
            // Purchase calls reach PurchaseManager only while amaP is 0, which is its default. Any other
            // value, such as 1 or -1, drops the call with no log and no callback, so callers
            // cannot tell it was skipped.
            if(getIsAmaP() == 0) {
                PurchaseManager.getInstance().gAPI(items, subscriptionPeriod);
            }
    }
    /**
     * Array variant of gAPI under the same amaP gate. size and the code array are handed on
     * unchanged.
     */
    public static void gAPIN(final String[] items, final int size, final String[] papNCodeArry, final int subscriptionPeriod) {
        if(getIsAmaP() == 0){
            PurchaseManager.getInstance().gAPIN(items, size,  papNCodeArry, subscriptionPeriod);
        }
    }
    /**
     * The FJS variants take the product list as one String and are gated on amaP exactly like the
     * array forms.
     */
    public static void gAPIFJS(final String products){
        if(getIsAmaP() == 0) {
            PurchaseManager.getInstance().gAPIFJS(products);
        }
    }
    public static void gAPINFJS(final String products, String subscriptionPeriod) {
        if(getIsAmaP() == 0) {
            PurchaseManager.getInstance().gAPINFJS(products, subscriptionPeriod);
        }
    }

    /**
     * Static call on ThirdPartyTracker. No instance is fetched here.
     */
    public static void fiSUP(String key, String value) {ThirdPartyTracker.fiSUP(key, value);}
    public static void sRaApN() {SdkBridge.getInstance().sRaApN();}
    public static void sRaAp(String packName, String obj) {SdkBridge.getInstance().sRaAp(packName, obj);}
    /**
     * fE, fiE and the tj calls are static on ThirdPartyTracker and run synchronously on the
     * caller's thread.
     */
    public static void fE(String evName) {ThirdPartyTracker.fE(evName);}
    public static void fiE(String evName) {ThirdPartyTracker.fiE(evName);}
    /**
     * Forwards to the two-argument fiE overload. No method named fiEV is called.
     */
    public static void fiEV(String evName, String evValue) {ThirdPartyTracker.fiE(evName, evValue);}
    public static void tjE(String evName) {ThirdPartyTracker.tjE(evName);}
    public static void tjEWV(String evName, int value) {ThirdPartyTracker.tjEWV(evName, value);}
    public static void fiEBt(String baseKey, String itemId) {ThirdPartyTracker.fiEBt(baseKey, itemId);}

    /**
     * Date parts, titles and texts go to SdkBridge unchanged. Month, day and hour are not
     * range-checked here.
     */
    public static void MJStNca(final int year, int month, int day, int hour, String title, String text) {SdkBridge.getInstance().MJStNca(year, month, day, hour, title, text);}
    public static void MJStNcaN(final int year, int month, int day, int hour, String[] titles, String[] texts) {SdkBridge.getInstance().MJStNcaN(year, month, day, hour, titles, texts);}
    public static void MJStNcaWk(final int year, int month, int day, int hour, String[] titles, String[] texts, int week) {SdkBridge.getInstance().MJStNcaWk(year, month, day, hour, titles, texts, week);}
    public static void ccANca() {SdkBridge.getInstance().ccANca();}
    public static void ccNcaBI(int id) {SdkBridge.getInstance().ccNcaBI(id);}
    /**
     * Firebase file transfers go through the FirebaseBridge singleton, and each passes its path
     * arguments in the same order it received them.
     */
    public static void ulFiEF(String upPathIn, String upPathOut) {FirebaseBridge.getInstance().ulFiEF(upPathIn, upPathOut);}

    public static void fUlFiF(String upPathIn, String upPathOut, String config) {FirebaseBridge.getInstance().fUlFiF(upPathIn, upPathOut, config);}
    public static void setUnityListener(CallBackInterfaceForUnity callbacks) {
        // Replaces the listener on every call, but creates the map only once, so method IDs
        // already registered survive a listener swap.
        callbackUnity = callbacks;
        if (mapCallbackUnity == null) {
            mapCallbackUnity = new HashMap<>();
        }
    }
    public static void setJSListener(CallBackInterfaceForJS callbacks) {
        // Like setUnityListener: the listener is replaced while any existing method-name map is
        // kept.
        callbackJS = callbacks;
        if (mapCallbackJS == null) {
            mapCallbackJS = new HashMap<>();
        }
    }
    public static void addMopubAdnetwork(Map<String, Map<String, String>> adNetworks) {AdsManager.getInstance().addMopubAdnetwork(adNetworks);}
    /**
     * Unlike the Unity and JS setters, the Ext listener has no map to create.
     */
    public static void setExtListener(CallBackInterfaceExt callbacks) {callbackExt = callbacks;}

    public static void sbUCBFns(int methodID, String gameobjectName, String motholdName) {
        // A null map means setUnityListener has not run yet. The request is logged and dropped,
        // not queued.
        if (mapCallbackUnity == null) {
            LogUtil.logError("subscribeUnityCallBackFunctions: --- CallType is Unity ?? --- ");
            return;
        }
        UnityCallbackMethodInfo methodInfo = mapCallbackUnity.get(methodID);
        // The first registration for an ID wins. sbUCBFns(3,"A","x") followed by
        // sbUCBFns(3,"B","y") keeps A/x and logs an error for the second call.
        if (methodInfo != null) {
            LogUtil.logError("subscribeUnityCallBackFunctions: subscribe index have exist!!");
            return;
        }
        methodInfo = new UnityCallbackMethodInfo();
        methodInfo.methodID = methodID;
        methodInfo.gameobjectName = gameobjectName;
        methodInfo.motholdName = motholdName;
        // Keyed by the boxed methodID, so lookups must use the same int.
        mapCallbackUnity.put(methodID, methodInfo);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // JS using
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public static void setBannerShowCallBackForJS(String methodName) {
        // A later call overwrites the same key, so the last method name registered for
        // "onShowBanner" is the one kept. Nothing is logged when the map is null.
        if (mapCallbackJS != null) {
            mapCallbackJS.put("onShowBanner", methodName);
        }
    }

    public static void setBannerClickCallBackForJS(String methodName) {
        if (mapCallbackJS != null) {
            mapCallbackJS.put("onClickBanner", methodName);
        }
    }

    public static void setBannerFailedCallBackForJS(String methodName) {
        if (mapCallbackJS != null) {
            mapCallbackJS.put("onFailedBanner", methodName);
        }
    }

    public static void setPurchaseCallback(String purchaseMethodName, String getPriceMethodName) {
        if (mapCallbackJS != null) {
            // Both keys are written in one call. A null argument is stored as a null value under
            // its key.
            mapCallbackJS.put("onPurchase", purchaseMethodName);
            mapCallbackJS.put("onGetPrice", getPriceMethodName);
        }
    }

    public static void setAdShowAndHideCallBackForJS(String showMethodName, String hideMethodName, String adClickedMethodName) {
        if (mapCallbackJS != null) {
            // Registers three keys at once, so all three names must be given together even if only
            // one changes.
            mapCallbackJS.put("onShowAd", showMethodName);
            mapCallbackJS.put("onHideAd", hideMethodName);
            mapCallbackJS.put("onClickAd", adClickedMethodName);
        }
    }


    public static void setGetGameCenterScoresForJS(String methodName) {
        if (mapCallbackJS != null) {
            mapCallbackJS.put("onGetGameCenterScores", methodName);
        }
    }

    public static void setInfoboxCallbackForJS(String checkMethodName, String sucMethodName, String failMethodName) {
        if (mapCallbackJS != null) {
            // Three keys for the update-info flow, written together under the same null-map rule.
            mapCallbackJS.put("checkIsNeedUpdate", checkMethodName);
            mapCallbackJS.put("getUpdateInfoSuc", sucMethodName);
            mapCallbackJS.put("getUpdateInfoFail", failMethodName);
        }
    }


    public static int sdShArDg() {return SdkBridge.getInstance().sdShArDg();}
    /**
     * Static call on SdkBridge, unlike sdShArDg above, which goes through getInstance().
     */
    public static String sdSCPL() {return SdkBridge.sdSCPL();}
    public static void oGCSp() {SdkBridge.getInstance().oGCSp();}
    public static void oGCSa() {SdkBridge.getInstance().oGCSa();}

    /**
     * These five forward to ar.getInstance() and URdm forwards to rdm.getInstance(), each with its
     * arguments unchanged.
     */
    public static void AMdPy(String pram) {ar.getInstance().AMdPy(pram);}
    public static void AUdSc(String pram, int targetValue) {ar.getInstance().AUdSc(pram, targetValue);}
    public static void GATAR() {ar.getInstance().GATAR();}
    public static void JAc(String count) {ar.getInstance().JAc(count);}
    public static void CmRd() {ar.getInstance().CmRd();}
    public static void URdm(String instructions) {rdm.getInstance().URdm(instructions);}

    public static long gtAMy() {return SdkBridge.getInstance().gtAMy();}
    /**
     * ThirdPartyTracker is reached in two ways here: stTGDID, lgiMjTG, lgoMjTG, setOUW and fiEBtOd
     * go through getInstance(), while the property and event calls are static.
     */
    public static void stTGDID(String userId) {ThirdPartyTracker.getInstance().stTGDID(userId);}
    public static void YAMSUP(String properties) {ThirdPartyTracker.YAMSUP(properties);}
    public static void YAME(String eventName, String properties) {ThirdPartyTracker.YAME(eventName, properties);}
    public static void setTGEPP(String properties) {ThirdPartyTracker.setTGEPP(properties);}
    public static void YAMAUP(String properties) {ThirdPartyTracker.YAMAUP(properties);}
    /**
     * Forwards to TGEwNN, a different method name from the facade's.
     */
    public static void TGE(final String eventName, final String properties) {ThirdPartyTracker.TGEwNN(eventName, properties);}
    public static void cpTCbd(String text) {SdkBridge.getInstance().cpTCbd(text);}
    public static void itLlV(String assetName, int width, int height) {SdkBridge.getInstance().itLlV(assetName, width, height);}
    /**
     * Posted to the handler thread by method reference, so SPLl returns before nSPLl runs.
     */
    public static void SPLl() {TaskExecutor.instance.postToHandlerThread(ThirdPartyTracker::nSPLl);}
    public static void lgiMjTG(String accountId) {ThirdPartyTracker.getInstance().lgiMjTG(accountId);}
    public static void lgoMjTG() {ThirdPartyTracker.getInstance().lgoMjTG();}
    /**
     * The leaderboard calls go through the SettingsManager instance, except sOVs, which is static.
     */
    public static void gMJFLBd(String[] key, int oneOfID, String[] value) {SettingsManager.getInstance().gMJFLBd(key, oneOfID, value);}
    public static void gMJGLBd(String[] value, int oneOfID) {SettingsManager.getInstance().gMJGLBd(value, oneOfID);}
    public static void gMJLLBd(String[] leaderboardIDs, int oneOfID) {SettingsManager.getInstance().gMJLLBd(leaderboardIDs, oneOfID);}
    public static void sMJLBSs(int score) {SettingsManager.getInstance().sMJLBSs(score);}
    public static void sOVs(String leaderboardID) {SettingsManager.sOVs(leaderboardID);}
    public static void gOVs(String[] leaderboardID) {SettingsManager.getInstance().gOVs(leaderboardID);}
    public static void setTGUP(String properties) {ThirdPartyTracker.setTGUP(properties);}
    public static void addTGUP(String properties) {ThirdPartyTracker.addTGUP(properties);}
    public static void setOUW(boolean mIsOutWay) {ThirdPartyTracker.getInstance().setOUW(mIsOutWay);}


    public static void fiEBtOd(String eventKey, String itemId) {ThirdPartyTracker.getInstance().fiEBtOd(eventKey, itemId);}
    /**
     * Show, hide and remove calls for banners and native ads run on the caller's thread, unlike
     * the init calls below, which are posted.
     */
    public static void hNA() {AdsManager.getInstance().hNA();}
    public static void rvB() {AdsManager.getInstance().rvB();}
    public static void hdB() {AdsManager.getInstance().hdB();}
    public static void sNA() {AdsManager.getInstance().sNA();}
    public static void shB() {AdsManager.getInstance().shB();}
    /**
     * Ad init is handed to TaskExecutor's handler thread with no delay instead of calling AdsManager
     * directly. Ad state may not have changed yet when this returns.
     */
    public static void iAzn(String appKey, String bannerSlot, String interstitialSlot) {                                      TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iAzn(appKey, bannerSlot, interstitialSlot));}
    /**
     * Same posting as iAzn, with a video slot added. The TM variants differ only in which
     * AdsManager method the posted lambda calls.
     */
    public static void iAznVo(final String appKey, final String bannerSlot, final String interstitialSlot, final String videoSlot) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iAznVo(appKey, bannerSlot, interstitialSlot, videoSlot));}
    public static void iAznTM(final String appKey, final String bannerSlot, final String interstitialSlot) {                                      TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iAznTM(appKey, bannerSlot, interstitialSlot));}
    public static void iAznVoTM(final String appKey, final String bannerSlot, final String interstitialSlot, final String videoSlot) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iAznVoTM(appKey, bannerSlot, interstitialSlot, videoSlot));}
    public static void shRVG(String placementID) {AdsManager.getInstance().shRVG(placementID);}
    /**
     * The show calls return whatever String AdsManager produces, unchanged.
     */
    public static String shIG(String placementID) {
        return AdsManager.getInstance().shIG(placementID);
    }
    public static String shIGI(String placementID, int seconds) {
        return AdsManager.getInstance().shIGI(placementID, seconds);
    }
    public static String shISG() {
        return AdsManager.getInstance().shISG();
    }
    public static String shISGI(int seconds) {
        return AdsManager.getInstance().shISGI(seconds);
    }
    public static String shIWA() {
        return AdsManager.getInstance().shIWA();
    }
    public static String shIWAI(int seconds) {
        return AdsManager.getInstance().shIWAI(seconds);
    }
    /**
     * The lambda captures the array reference, not a copy, so changes the caller makes to the
     * array before the handler runs are seen by AdsManager.
     */
    public static void iRVG(String[] arr) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iRVG(arr));}
    public static void iIG(String[] arr) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iIG(arr));}
    public static void iRVGFJS(String ids) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iRVGFJS(ids));}
    public static void iIGFJS(String ids) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iIGFJS(ids));}
    /**
     * count travels with the two arrays into the posted lambda. This class does not check it
     * against their lengths.
     */
    public static void iRVWP(final String[] slots, final String[] params, final int count) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iRVWP(slots, params, count));}
    public static void iIWP(final String[] slots, final String[] params, final int count) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iIWP(slots, params, count));}
    public static void iRVWPFJS(String slots, String params) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iRVWPFJS(slots, params));}
    public static void iIWPFJS(String slots, String params) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iIWPFJS(slots, params));}
    /**
     * Returns AdsManager's answer directly. The activity decides what to do with the back press.
     */
    public static boolean MJSDKOnBackPressed() {return AdsManager.getInstance().onAdsBackPressed();}
    public static void iNA(String placementID, int position, int size, float scale) {
        // Posted like the other ad init calls, with all four values captured at call time.
        TaskExecutor.instance.postToHandlerThread(() -> {
            AdsManager.getInstance().iNA(placementID, position, size, scale);
        });
    }
    /**
     * Already an int from AdsManager, so no 1/0 mapping is applied.
     */
    public static int iNACS() {return AdsManager.getInstance().iNACS();}
    /**
     * The boolean from AdsManager becomes 1 or 0 so that callers working in ints get a plain number.
     */
    public static int iCSIG(String placementID) {
        return AdsManager.getInstance().iCSIG(placementID) ? 1 : 0;
    }
    public static int iCSIGI(String placementID, int seconds) {
        // The same 1/0 mapping is used by every iCS* readiness check below.
        return AdsManager.getInstance().iCSIGI(placementID, seconds) ? 1 : 0;
    }
    public static int iCSISG() {
        return AdsManager.getInstance().iCSISG() ? 1 : 0;
    }
    public static int iCSISGI(int seconds) {
        return AdsManager.getInstance().iCSISGI(seconds) ? 1 : 0;
    }
    public static int iCSIWA() {
        return AdsManager.getInstance().iCSIWA() ? 1 : 0;
    }
    public static int iCSIWAI(int seconds) {
        return AdsManager.getInstance().iCSIWAI(seconds) ? 1 : 0;
    }
    public static int iCSRVG(String placementID) {
        return AdsManager.getInstance().iCSRVG() ? 1 : 0;
    }
    public static int iCSRVSG() {
        return AdsManager.getInstance().iCSRVSG() ? 1 : 0;
    }
    public static int iCSRVWA() {
        return AdsManager.getInstance().iCSRVWA() ? 1 : 0;
    }
    /**
     * These three return SdkBridge's int unchanged.
     */
    public static int gIGROK() {return SdkBridge.getInstance().gIGROK();}
    public static int iFAlL() {return SdkBridge.getInstance().iFAlL();}
    public static int iGgAlL() {return SdkBridge.getInstance().iGgAlL();}

    public static void shAm() {SdkBridge.getInstance().shAm();}
    public static String GInPth() {return SdkBridge.getInstance().GInPth();}
    public static void swLV() {SdkBridge.getInstance().swLV();}
    public static void shGC() {SdkBridge.getInstance().shGC();}
    public static int iScLV() {
        // Mapped to 1 or 0 like the ad readiness checks.
        return SdkBridge.getInstance().iScLV() ? 1 : 0;
    }
    public static void sIgTPhAm(String imagePath) {SdkBridge.getInstance().sIgTPhAm(imagePath);}
    public static void rfNTm() {SdkBridge.getInstance().rfNTm();}
    public static void shLb(String category) {SdkBridge.getInstance().shLb(category);}
    public static void sbScTC(int score, String category) {SdkBridge.getInstance().sbScTC(score, category);}
    public static String gFbUId() {return SdkBridge.getInstance().gFbUId();}
    public static void sctFAm() {SdkBridge.getInstance().sctFAm();}
    public static long gtTMy() {return SdkBridge.getInstance().gtTMy();}
    /**
     * getNtUTS, tgMDID and gEtDeTeSFRV are static on SdkBridge and do not go through
     * getInstance().
     */
    public static long getNtUTS() {return SdkBridge.getNtUTS();}
    public static String gtTGDID() {return SdkBridge.tgMDID();}
    public static int MJIPAG() {return SdkBridge.getInstance().MJIPAG();}
    public static String gCnCd() {
        return SdkBridge.getInstance().gCnCd();
    }
    public static String gGgUId() {return SdkBridge.getInstance().gGgUId();}
    public static String gFbUNa() {return SdkBridge.getInstance().gFbUNa();}
    public static String gGgUNa() {return SdkBridge.getInstance().gGgUNa();}
    public static void gFbFdIg(String quote) {SdkBridge.getInstance().gFbFdIg(quote);}
    public static void addESC(String esc) {SdkBridge.getInstance().addESC(esc);}
    public static void gFBUGFd() {SdkBridge.getInstance().gFBUGFd();}
    public static int MJgVe() {
        return SdkBridge.getInstance().MJgVe();
    }
    public static int MJINcaE() { return SdkBridge.getInstance().MJINcaE();}
    public static String gEtDeTeSFRV() {return SdkBridge.gEtDeTeSFRV();}
    public static String gElBd() {
        return SdkBridge.getInstance().gElBd();
    }
    public static int isTestTmp() {
        return SdkBridge.getInstance().isTestTmp();
    }
    public static String MJgVeN() {return SdkBridge.getInstance().MJgVeN();}
    /**
     * Returns SdkBridge's int status for the rename as it is.
     */
    public static int reF(String oldName, String newName) {return SdkBridge.getInstance().reF(oldName, newName);}
    public static void hARNA() {AdsManager.getInstance().hARNA();}
    /**
     * isRV is an int flag here and is passed through without conversion to boolean.
     */
    public static void hARNAI(int isRV) {AdsManager.getInstance().hARNAI(isRV);}
    /**
     * Only stores the value. getLocalMediationType returns it, and nothing else in this class
     * reads it.
     */
    public static void setLocalMediationType(int mediationType) {localMediationType = mediationType;}
    public static void MJRqES() {SdkBridge.getInstance().MJRqES();}
    public static void MJRqMP() {SdkBridge.getInstance().MJRqMP();}
    public static void MJRqAm() {SdkBridge.getInstance().MJRqAm();}
    public static void MJRqP(String permission) {SdkBridge.getInstance().MJRqP(permission);}
    public static void MJRqCa() {SdkBridge.getInstance().MJRqCa();}
    public static void rqImU(String path) {SdkBridge.getInstance().rqImU(path);}
    /**
     * Static check on AdsManager, mapped to 1 or 0.
     */
    public static int isRVHP() {
        return AdsManager.nisRVHP() ? 1 : 0;
    }

    /**
     * Each of these tracker calls is posted to the handler thread and returns before the tracker
     * method runs.
     */
    public static void aDStLl() {TaskExecutor.instance.postToHandlerThread(ThirdPartyTracker::aDStLl);}
    public static void aDClLl() {TaskExecutor.instance.postToHandlerThread(ThirdPartyTracker::aDClLl);}
    /**
     * The lambda captures trLevel at call time.
     */
    public static void nStLl(int trLevel) {TaskExecutor.instance.postToHandlerThread(() -> ThirdPartyTracker.nStLl(trLevel));}

    public static void shRVSG() {AdsManager.getInstance().shRVSG();}
    public static void shRVWA() {AdsManager.getInstance().shRVWA();}

    public static String gFiTGId() {return FirebaseBridge.getInstance().gFiTGId();}
    public static String gFiTTId() {return FirebaseBridge.getInstance().gFiTTId();}
    /**
     * pairIndex goes to FirebaseBridge without a bounds check here.
     */
    public static String gFiTV1(int pairIndex) {return FirebaseBridge.getInstance().gFiTV1(pairIndex);}
    public static String gFiTV2(int pairIndex) {return FirebaseBridge.getInstance().gFiTV2(pairIndex);}
    /**
     * getFiCL, getFiCS and gDID are static on FirebaseBridge. The other getters use the instance.
     */
    public static long getFiCL(String key) {return FirebaseBridge.getFiCL(key);}
    public static String getFiCS(String key) {return FirebaseBridge.getFiCS(key);}
    public static String gDID() {return FirebaseBridge.gDID();}

    /**
     * Plain accessor pair for fiTLS. No FirebaseBridge call is made when the value changes.
     */
    public static String getFiTLS() {return fiTLS;}
    public static void setFiTLS(String value) {
        fiTLS = value;
    }

    /**
     * Low-memory events go only to SdkBridge, not to AdsManager or PurchaseManager.
     */
    public static void onLowMemory() {SdkBridge.getInstance().onLowMemory();}

    public static void sFiRpDC() {FirebaseBridge.getInstance().sFiRpDC();}
    public static void cAPDg() {SdkBridge.getInstance().cAPDg();}

    public static boolean getIsOpenDebugTaMode() {
    // Returns the openDebugTaMode field, which starts false and changes only through its setter or
    // a direct write.
    return openDebugTaMode;
}

    public static void setIsOpenDebugTaMode(boolean isOpenDebugTaMode) {
    openDebugTaMode = isOpenDebugTaMode;
}

    /**
     * Forwards to clearAll2 on the KeyValueStore singleton.
     */
    public static void crAlDt() {KeyValueStore.getInstance().clearAll2();}

    //gpg Game service
    public static void gPySc(String lds) { PlayGameManager.getInstance().loadPlayerScore(lds);}
    public static void gGCPCSc(String lds) {PlayGameManager.getInstance().loadCenteredScores(lds);}
    public static void gGCTSc(String lds) {PlayGameManager.getInstance().loadTopScores(lds);}

    public static void smFiS(String configNameIn, int score) {FirebaseBridge.getInstance().smFiS(configNameIn, score);}

    /**
     * Posted to the handler thread like the other tracker calls.
     */
    public static void gLFi() {TaskExecutor.instance.postToHandlerThread(ThirdPartyTracker::gLFi);}

    public static void MJpaeS(final String productID, final int productAmount, final String purchaseToken) {
        // This variant carries a purchase token. MJpae further down has no token, and both are
        // gated on amaP.
        if(getIsAmaP() == 0) {
            PurchaseManager.getInstance().MJpaeS(productID, productAmount, purchaseToken);
        }
    }

    public static void dcNCP(final String[] priceStr, final int payTime){
        // Both price-config calls are gated on amaP, so with amaP non-zero no price data reaches
        // PurchaseManager.
        if(getIsAmaP() == 0) {
            PurchaseManager.getInstance().dcNCP(priceStr, payTime);
        }
    }
    public static void dcNCPFJS(final String skuConfig) {
        if(getIsAmaP() == 0) {
            PurchaseManager.getInstance().dcNCPFJS(skuConfig);
        }
    }
///////////////////////////////////////////////////////////////////////////////////////////////////
    public static String gtFiRkI() {return FirebaseBridge.getInstance().gtFiRkI();}
    /**
     * The config-name lookups return FirebaseBridge's String directly.
     */
    public static String gtFiDBD(String configNameIn) {return FirebaseBridge.getInstance().gtFiDBD(configNameIn);}
    public static void gtFiMD(String upPathIn, String upPathOut, String config) {FirebaseBridge.getInstance().gtFiMD(upPathIn, upPathOut, config);}
    public static void gtFiSBFBUI(String configNameIn, String facebookUserId) {FirebaseBridge.getInstance().gtFiSBFBUI(configNameIn, facebookUserId);}
    public static void gtFiIbU(String configNameIn, String xboxGameId) {FirebaseBridge.getInstance().gtFiIbU(configNameIn, xboxGameId);}
    public static void gtFiIbV(String configNameIn) {FirebaseBridge.getInstance().gtFiIbV(configNameIn);}

    public static void deFiFe(String upPathIn, String upPathOut) {FirebaseBridge.getInstance().deFiFe(upPathIn, upPathOut);}
    public static void iNDlFiF(String upPathIn, String upPathOut) {FirebaseBridge.getInstance().iNDlFiF(upPathIn, upPathOut);}
    public static void dlFiF(String upPathIn, String upPathOut, String config) {FirebaseBridge.getInstance().dlFiF(upPathIn, upPathOut, config);}
    public static void gtFiS(String configNameIn) {FirebaseBridge.getInstance().gtFiS(configNameIn);}
    /**
     * Both return FirebaseBridge's int unchanged.
     */
    public static int gIbVe() {return FirebaseBridge.getInstance().gIbVe();}
    public static int clDlFiF() {return FirebaseBridge.getInstance().clDlFiF();}


    public static void sLdVT(String tag) {AdsManager.getInstance().sLdVT(tag);}

    public static boolean getIsSIAN() {return sian;}

    public static void setIsSIAN(boolean isSIAN) {sian = isSIAN;}

    /**
     * Returns the stored type, which is Config.GDPR_DEFAULT until setGDPRType changes it.
     */
    public static int getGDPRType() {return gdprType;}

    public static void setGDPRType(int type) {gdprType = type;}

    public static boolean getIsDPWS() {return dpws;}

    public static void setIsDPWS(boolean isDPWS) {dpws = isDPWS;}

    public static String getDPSU() {return debugPurchaseUrl;}

    public static void setDPSU(String dPSU) {
    // Storing a URL also turns dpws on. A later setIsDPWS(false) turns it off again but leaves the
    // URL stored, so getDPSU still returns it.
    debugPurchaseUrl = dPSU;
    dpws = true;
}

    /**
     * Accessors for flags declared at the top of the class. The setters store the value and call
     * nothing else.
     */
    public static boolean getIsTGSWLB() {return tgswlb;}

    public static void setIsTGSWLB(boolean isTGSWLB) {tgswlb = isTGSWLB;}

    public static boolean getIsCDI() {return cdi;}

    public static void setIsCDI(boolean isCDI) {cdi = isCDI;}
    public static void setIncentivizedVedioCallBackForJS(String finishMethodName, String notFinishMethodName) {
        // Both reward-video keys are written together, under the same null-map rule as the other
        // JS registrations.
        if (mapCallbackJS != null) {
            mapCallbackJS.put("onFinishRewardVideo", finishMethodName);
            mapCallbackJS.put("onNotFinishRewardVideo", notFinishMethodName);
        }
    }
    public static void setShowGDPRDialogCallBackForJS(String methodName) {
        // One key. Calling again replaces the stored method name.
        if (mapCallbackJS != null) {
            mapCallbackJS.put("onShowGDPRDialog", methodName);
        }
    }

    /**
     * Each getIsX/setIsX pair from here on reads or writes the public field of matching name and
     * triggers no other work.
     */
    public static boolean getIsUseFiA() {return useFiA;}

    public static void setIsUseFiA(boolean isUseFiA) {useFiA = isUseFiA;}

    public static boolean getIsUseFiC() {
        return useFiC;
    }

    public static void setIsUseFiC(boolean isUseFiC) {useFiC = isUseFiC;}

    public static boolean getIsUseFiFL() {return useFiFL;}

    public static void setIsUseFiFL(boolean isUseFiFL) {useFiFL = isUseFiFL;}

    public static boolean getIsUseT() {return useT;}

    public static void setIsUseT(boolean isUseT) {useT = isUseT;}

    public static boolean getIsUseOGRDg() {
        return useOGRDg;
    }

    public static void setIsUseOGRDg(boolean isUseOGRDg) {useOGRDg = isUseOGRDg;}

    public static boolean getIsUseFiCF() {return useFiCF;}

    public static void setIsUseFiCF(boolean isUseFiCF) {useFiCF = isUseFiCF;}

    public static boolean getIsUseIn() {
        return useIn;
    }

    public static void setIsUseIn(boolean isUseIn) {useIn = isUseIn;}

    public static boolean getIsUseMJAct() {
        return useMJAct;
    }

    public static void setIsUseMJAct(boolean isUseMJAct) {
        useMJAct = isUseMJAct;
    }

    public static boolean getIsUseFa() {
        return useFa;
    }

    public static void setIsUseFa(boolean isUseFa) {
        useFa = isUseFa;
    }

    public static boolean getIsUseLV() {
        return useLV;
    }

    public static void setIsUseLV(boolean isUseLV) {
        useLV = isUseLV;
    }

    public static boolean getIsUseFiS() {
        return useFiS;
    }

    public static void setIsUseFiS(boolean isUseFiS) {
        useFiS = isUseFiS;
    }

    public static boolean getIsArEt() {
        return arEt;
    }

    public static void setIsArEt(boolean isArEt) {
        arEt = isArEt;
    }

    public static boolean getIsTestRank() {
        return testRank;
    }

    public static void setIsTestRank(boolean setIsTestRank) {
        testRank = setIsTestRank;
    }

    public static void rqPshPs() {SdkBridge.getInstance().rqPshPs();}
    /**
     * useUpArF defaults to true, so this setter is how it gets turned off.
     */
    public static void setIsUseUpArF(boolean UpArF) {useUpArF = UpArF;}

    public static boolean getIsUseUpArF() {return useUpArF;}

    /**
     * The rhPmt calls forward an ad unit or slot ID to AdsManager on the caller's thread.
     */
    public static void rhPmtIl(String sdkAdUnitID) {AdsManager.getInstance().rhPmtIl(sdkAdUnitID);}
    public static void rhPmtBr(String sdkAdUnitID) {AdsManager.getInstance().rhPmtBr(sdkAdUnitID);}
    public static void rhPmtReo(String slot) {AdsManager.getInstance().rhPmtReo(slot);}

    public static void MJHaT() {SdkBridge.getInstance().MJHaT();}

    /**
     * The duration in milliseconds goes to SdkBridge unchanged.
     */
    public static void MJVba(long milliseconds) {SdkBridge.getInstance().MJVba(milliseconds);}

    ///////////////////////////////////////
    ///////////////////////////////////////
    public static boolean getIsUseF () {
        return useF;
    }

    public static void setIsUseF (boolean isUse) {
        useF = isUse;
    }

    public static void MJOpSo() {DeviceInfo.getInstance().MJOpSoAAp();}
    /**
     * Static MJOpSo on DeviceInfo, while MJOpSo above goes through the instance's MJOpSoAAp.
     */
    public static void MJOpSoA(String packageName) {DeviceInfo.MJOpSo(packageName);}

    public static int iIneX() {
        // DeviceInfo's boolean becomes 1 or 0.
        return DeviceInfo.getInstance().iIneX() ? 1 : 0;
    }

    /**
     * This value gates every PurchaseManager call: purchases, onResume and activity results. Changing it
     * mid-session stops or resumes forwarding from the next call on.
     */
    public static int getIsAmaP() {
        return amaP;
    }

    /**
     * Any int is accepted. Only exactly 0 lets purchase and PurchaseManager lifecycle calls through.
     */
    public static void setIsAmaP(int isAmaP) {amaP = isAmaP;}

    public static void MJIg(String userName) {SdkBridge.getInstance().MJIg(userName);}

    /**
     * The boolean from DeviceInfo becomes 1 or 0. iNCn already returns an int and is passed through
     * unchanged.
     */
    public static int iIlS(String gamePackageName) {return DeviceInfo.iIlS(gamePackageName) ? 1 : 0;}
    public static int iNCn() {return DeviceInfo.iNCn();}
    public static int isPad() {
        // Mapped to 1 or 0 like the other DeviceInfo checks.
        return DeviceInfo.getInstance().isPad() ? 1 : 0;
    }

    public static int getIsNeUr() {
        // Returns -1 until setIsNeUr is called.
        return neUr;
    }

    public static void setIsNeUr(int isNeUr) {neUr = isNeUr;}
    /**
     * The cache time is in milliseconds and goes to FirebaseBridge as given.
     */
    public static void setFiCE(long cacheMs) { FirebaseBridge.getInstance().setFiCE(cacheMs);}

    public static boolean getIsUseFiCDM() {return useFiCDM;}

    public static void setIsUseFiCDM(boolean isUse) {useFiCDM = isUse;}

    public static boolean getIsUseFiDBI() {return useFiDBI;}

    public static void setIsUseFiDBI(boolean isUseFiDBI) {useFiDBI = isUseFiDBI;}

    public static boolean getIsFiDBIDebugMode() {return fiDBIDebugMode;}

    public static void setIsFiDBIDebugMode(boolean isFiDBIDebugMode) {fiDBIDebugMode = isFiDBIDebugMode;}

    public static boolean getIsUseRVHP() {return useRVHP;}

    public static void setIsUseRVHP(boolean isUseRVHP) {useRVHP = isUseRVHP;}

    public static boolean getIsUseAbWp() {return useAbWp;}

    public static void setIsUseAbWp(boolean isUse) {useAbWp = isUse;}

    public static boolean getIsUseAL() {return useAL;}

    public static void setIsUseAL(boolean isUse) {useAL = isUse;}

    public static boolean getIsUseAdHealth() {
        return useAdHealth;
    }

    public static void setIsUseAdHealth(boolean isAdHealth) {
        useAdHealth = isAdHealth;
    }

    public static boolean getIsUseTenjinRoas() {
        return useTenjinRoas;
    }

    public static void setIsUseTenjinRoas(boolean isTenjinRoas) {
        useTenjinRoas = isTenjinRoas;
    }

    public static boolean getIsUseAdHealthLineItem() {
        return useAdHealthLineItem;
    }

    public static void setIsUseAdHealthLineItem(boolean isAdHealthLineitem) {
        useAdHealthLineItem = isAdHealthLineitem;
    }

    /**
     * Stores usePPS. Its getter, getIsUsePPS, appears further down.
     */
    public static void setIsUsePPS(boolean isUsePPS) {usePPS = isUsePPS;}

    /**
     * Returns false on every call, and no field backs it.
     */
    public static boolean getIsUseAf() {
        return false;
    }

    /**
     * Returns false on every call. setIsUseYAM below stores nothing, so this value cannot be
     * changed.
     */
    public static boolean getIsUseYAM() {return false;}

    public static void setIsUseYAM(boolean isYAM) {}

    public static void setIsUseTG(boolean isUseTG) {
        useTG = isUseTG;
    }

    public static boolean getIsUseTG() {return useTG;}

    public static boolean getIsUsePPS() {return usePPS;}

    public static boolean getIsUseFiDB() {return useFiDB;}

    public static void setIsUseFiDB(boolean isUseFiDB) {useFiDB = isUseFiDB;}

    public static boolean getIsUseOGRDgTM() {return useOGRDgTM;}

    public static void setIsUseOGRDgTM(boolean isUseOGRDgTM) {useOGRDgTM = isUseOGRDgTM;}

    public static boolean getIsUseFirebaseFirstOpenTime() {return useFirebaseFirstOpenTime;}

    public static int getLocalMediationType() {return localMediationType;}

    /**
     * The only getter for the notification resource IDs. The small-icon and audio IDs have none
     * here.
     */
    public static int getNotifyIcon() {return notifyIcon;}

    /**
     * Static on SdkBridge, like getNtUTS.
     */
    public static long getRNtUTS() {return SdkBridge.getRNtUTS();}

    public static String getSDKVersion() {
        // A fixed string that does not depend on any field.
        return "v2.6.9.8";
    }

    /**
     * Stores the activity and call type before starting SdkBridge, so code reached from ia can already
     * see them. appKey is passed twice, and the first and fourth arguments are always empty here.
     */
    public static void initSDK(Activity currentActivity, int callType, String appKey, String channel) {
        MJSDK.currentActivity = currentActivity;
        MJSDK.callType = callType;
        SdkBridge.getInstance().ia("", appKey, appKey, "", channel);
    }

    /**
     * The three executors differ by thread: EoMtd runs on the main thread, EwLopTd on the handler
     * thread, and EwTdPl in TaskExecutor's thread pool.
     */
    public static void EoMtd(Runnable runnable) {TaskExecutor.runOnMainThread(runnable);}

    // Runs the task through an AsyncTask on the executor's thread pool
    public static void EwAsTk(Runnable runnable) {
        TaskExecutor taskExecutor = TaskExecutor.instance;
        // A null runnable is ignored without logging.
        if (runnable != null) {
            try {
                // The try covers only submitting the task. The runnable runs later on the pool, so
                // exceptions it throws are not caught here.
                new TaskExecutor.RunnableTask().executeOnExecutor(taskExecutor.threadPool, new Runnable[]{runnable});
            } catch (Exception e) {
                // A submission failure is logged and printed, and the caller gets no signal of it.
                LogUtil.logError("ExecuteWithAsyncTask exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static void EwLopTd(Runnable runnable) {TaskExecutor.instance.postToHandlerThread(runnable);}
    public static void EwTdPl(Runnable runnable) {TaskExecutor.instance.executeInThreadPool(runnable);}

    public static int MJIHMP() {return SdkBridge.getInstance().MJIHMP();}

    public static void MJSDKOnAppExit() {
        // nOAEt runs only when the SdkBridge check returns true. Otherwise an app exit does
        // nothing here.
        if (SdkBridge.getInstance().gsLdLbS()) {
            SdkBridge.nOAEt();
        }
    }

    /**
     * The new intent goes only to SdkBridge.
     */
    public static void MJSDKOnNewIntent(Intent intent) {SdkBridge.getInstance().oNIt(intent);}

    /**
     * SdkBridge pauses before AdsManager. MJSDKOnResume resumes SdkBridge first as well, then AdsManager, so keep the two orders
     * matched when adding steps.
     */
    public static void MJSDKOnPause() {
        SdkBridge.getInstance().onPause();
        AdsManager.getInstance().onAdsPause();
    }

    public static void MJSDKOnResume() {
        SdkBridge.getInstance().onResume();
        // oGCRs runs after SdkBridge's onResume and before AdsManager resumes.
        SdkBridge.getInstance().oGCRs();
        AdsManager.getInstance().onAdsResume();
        // PurchaseManager resumes last and only while amaP is 0. This matches the gate on the other PurchaseManager calls,
        // so PurchaseManager never gets onResume without also getting purchases.
        if (getIsAmaP() == 0) {
            PurchaseManager.getInstance().onResume();
        }
    }

    public static void MJTt(String userName) {SdkBridge.getInstance().MJTt(userName);}

    public static void MJpae(final String productID, final int productAmount) {
        // The tokenless purchase call, under the same amaP gate as MJpaeS.
        if(getIsAmaP() == 0) {
            PurchaseManager.getInstance().MJpae(productID, productAmount);
        }
    }

    /**
     * Posted to the handler thread, capturing level at call time.
     */
    public static void coCPL(int level) {TaskExecutor.instance.postToHandlerThread(() -> SdkBridge.coCPL(level));}

    /**
     * Banner height comes from AdsManager. Both variants return its int unchanged.
     */
    public static int gBHPx() {return AdsManager.getInstance().gBHPx();}
    public static int gBHPxHP() {return AdsManager.getInstance().gBHPxHP();}

    public static void gcahLP() {SdkBridge.getInstance().gcahLP();}

    /**
     * Both String getters return SdkBridge's value directly.
     */
    public static String gtALLua() {return SdkBridge.getInstance().gtALLua();}
    public static String gtLLua() {return SdkBridge.getInstance().gtLLua();}

    public static void heVPEil(String value) {
        // The instance returned here is not used. The call is kept only for whatever getInstance
        // does on first use, so removing it can change when SdkBridge is created relative to the static
        // call.
        SdkBridge.getInstance();
        SdkBridge.heVPEil(value);
    }

    /**
     * Posted to the handler thread. Only placements, position and bannerType are passed on.
     */
    public static void iB(String[] placements, int placementCount, int position, int bannerType) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iB(placements, position, bannerType));}
    /**
     * The JS variants take placements as one String and have no count parameter.
     */
    public static void iBJS(String placements, int position, int bannerType) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iBJS(placements, position, bannerType));}
    /**
     * Like iB, the navigation variant passes only placements, position and bannerType to
     * AdsManager.
     */
    public static void iBNav(String[] placements, int placementCount, int position, int bannerType) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iBNav(placements, position, bannerType));}
    public static void iBNavJS(String placements, int position, int bannerType) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iBNavJS(placements, position, bannerType));}

    /**
     * These no-argument overloads pass an empty placement ID to the same AdsManager checks the
     * placement-taking versions use.
     */
    public static int iCSIG() {
        return AdsManager.getInstance().iCSIG("") ? 1 : 0;
    }
    public static int iCSIGI(int seconds) {
        return AdsManager.getInstance().iCSIGI("", seconds) ? 1 : 0;
    }
    public static int iCSRVG() {
        return AdsManager.getInstance().iCSRVG() ? 1 : 0;
    }

    /**
     * The remaining ad init calls are posted the same way, with the array or id string captured by
     * reference.
     */
    public static void iISG(String[] arr) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iISG(arr));}
    public static void iIWA(String[] arr) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iIWA(arr));}
    public static void iIWAFJS(String ids) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iIWAFJS(ids));}
    public static void iRVSG(String[] arr) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iRVSG(arr));}
    public static void iRVWA(String[] arr) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iRVWA(arr));}
    public static void iRVWAFJS(String ids) {TaskExecutor.instance.postToHandlerThread(()-> AdsManager.getInstance().iRVWAFJS(ids));}

    public static int isGDPRRegion() {
        // AdsManager's boolean becomes 1 or 0.
        return AdsManager.getInstance().isGDPRRegion() ? 1 : 0;
    }

    /**
     * The single-attachment and multi-attachment mail calls go to different SdkBridge methods,
     * with the other arguments in the same order.
     */
    public static void mlWA(String address, String subject, String body, String attachment) {SdkBridge.getInstance().mlWA(address, subject, body, attachment);}
    public static void mlWMA(String address, String subject, String body, String[] attachments) {SdkBridge.getInstance().mlWMA(address, subject, body, attachments);}

    /**
     * Posted to the handler thread, capturing level.
     */
    public static void nFhLl(int level) {TaskExecutor.instance.postToHandlerThread(() -> ThirdPartyTracker.nFhLl(level));}

    public static void oMJAR(int requestCode, int resultCode, Intent data) {
        SdkBridge.getInstance().oMJAR(requestCode, resultCode, data);
        SdkBridge.getInstance().oGCAR(requestCode, resultCode, data);
        // Every activity result goes to both SdkBridge handlers in this order, whatever the requestCode.
        // PurchaseManager also gets it, but only while amaP is 0.
        if (getIsAmaP() == 0) {
            PurchaseManager.getInstance().oIAAR(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results go only to SdkBridge. PurchaseManager and AdsManager do not receive them here.
     */
    public static void oMJRPR(int requestCode, String[] permissions, int[] grantResults) {SdkBridge.getInstance().oMJRPR(requestCode, permissions, grantResults);}

    /**
     * rtAmI passes the increment as given, with no sign check here.
     */
    public static void rtAm(String achievementId) {SdkBridge.getInstance().rtAm(achievementId);}
    public static void rtAmI(String achievementId, int inc) {SdkBridge.getInstance().rtAmI(achievementId, inc);}

    /**
     * The file version is a long and goes to FirebaseBridge unchanged.
     */
    public static void sFiSLV(long fileVersion) {FirebaseBridge.getInstance().sFiSLV(fileVersion);}

    public static void sGRRlt(int result) {SdkBridge.getInstance().sGRRlt(result);}

    /**
     * All five share one argument list and differ only in which SdkBridge method receives it.
     */
    public static void saA(String msg, String image, String appPackageName, String appName) {SdkBridge.getInstance().saA(msg, image, appPackageName, appName);}
    public static void saAAU(String msg, String image, String appPackageName, String appName) {SdkBridge.getInstance().saAAU(msg, image, appPackageName, appName);}
    public static void saAF(String msg, String image, String appPackageName, String appName) {SdkBridge.getInstance().saAF(msg, image, appPackageName, appName);}
    public static void saAI(String msg, String image, String appPackageName, String appName) {SdkBridge.getInstance().saAI(msg, image, appPackageName, appName);}
    public static void saAT(String msg, String image, String appPackageName, String appName) {SdkBridge.getInstance().saAT(msg, image, appPackageName, appName);}

    /**
     * Posted to the handler thread by method reference.
     */
    public static void saAp() {TaskExecutor.instance.postToHandlerThread(ThirdPartyTracker::saAp);}

    public static void sdMaU(String email, String subject, String defaultText, String extraText) {SdkBridge.getInstance().sdMaU(email, subject, defaultText, extraText);}

    /**
     * Static ThirdPartyTracker call, like setTGUP and addTGUP.
     */
    public static void setTGUPO(String properties) {ThirdPartyTracker.setTGUPO(properties);}

    public static String shIG() {
        // Empty-placement overloads of shIG, shIGI and shRVG, matching the iCS* overloads above.
        return AdsManager.getInstance().shIG("");
    }
    public static String shIGI(int seconds) {
        return AdsManager.getInstance().shIGI("", seconds);
    }
    public static void shRVG() {AdsManager.getInstance().shRVG("");}

    /**
     * Runs on the caller's thread, with nothing returned.
     */
    public static void showCFSecond() {AdsManager.getInstance().showCFSecond();}

    /**
     * The upload variant that carries a config string, beside ulFiEF and fUlFiF above.
     */
    public static void ulFiF(String upPathIn, String upPathOut, String config) {FirebaseBridge.getInstance().ulFiF(upPathIn, upPathOut, config);}
}
