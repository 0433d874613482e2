/*
 * Gives a game one entry point to push ads, an app wall, local and cross-promotion videos and
 * store links. Each call hands off to the matching manager singleton or to PromotionHelper. The
 * one shared instance keeps the activity set by setMainActivity, which initLocalVideo and both
 * openStore calls pass on, so setMainActivity has to come first or they pass null. The static
 * callbackinterface is read directly by the app wall and exit screens to report clicks, closes and
 * exits.
 */
package com.calvonia.adplugincore;

import android.app.Activity;
import android.os.Handler;

import com.calvonia.promotion.PromotionHelper;
import com.calvonia.stringrush.StringDecoder;

public class AdPlugInCore {
	private Activity mainActivity = null;
	/**
	 * Static and public so the app wall and exit activities can read it without the instance; it
	 * stays null until setCallBack is called.
	 */
	public static CallBackInterface callbackinterface = null;
	public static Handler handle = new Handler();

	private static AdPlugInCore instance = null;
    
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdPlugInCore getInstance(){
    	if(instance == null)
    		instance = new AdPlugInCore();
    	return instance;
    }
    
    public void DeBugFunction() {
    	System.out.println(StringDecoder.decode("") + Thread.currentThread().getStackTrace()[1].getMethodName());
    }
    
    public String getAdPlugInCoreVersion() {
        String _version = StringDecoder.decode("");
        return _version;
    }
    
    public void setMainActivity(Activity _mainActivity) {
    	mainActivity = _mainActivity;
    	// Besides keeping the activity for this class, hands the same activity to the push-ad and
    	// app-wall managers.
    	PushAdManager.getInstance().setActivity(_mainActivity);
    	AppWallManager.getInstance().setActivity(_mainActivity);
    }
    
    public void initLocalVideo(String gameKey, int xSpace, int ySpace) {
    	LocalVideoManager.getInstance().init(mainActivity, gameKey, xSpace, ySpace);
    }

    /**
     * Takes its activity from the parameter, which shadows the stored field, rather than from
     * setMainActivity.
     */
    public void initCrossPromotionLocalVideo(Activity mainActivity, String gameKey, String sourceID, int xSpace, int ySpace)
    {
    	LocalVideoManager.getInstance().initCrossPromotion(mainActivity, gameKey, sourceID, xSpace, ySpace);
    }
    
    public void initPushAd() {
    	PushAdManager.getInstance().init();
    }
    
    /**
     * 尝试获取推送广告
     */
    public void fetchPushAd(String _strUrl, int _strCategory) {
    	PushAdManager.getInstance().fetchPushAd(_strUrl, _strCategory);
    }
    
    public boolean ifSucFetchPushAd() {
    	return PushAdManager.getInstance().isFetched();
    }
    
    public boolean ifSucLocalVideo() {
    	return LocalVideoManager.getInstance().loaded;
    }
    
    /**
     * Reads the same loaded flag as ifSucLocalVideo, so the two checks cannot tell the plain and
     * cross-promotion videos apart.
     */
    public boolean ifSucCrossPromotionLocalVideo()
    {
    	return LocalVideoManager.getInstance().loaded;
    }
    
    public void addPushAd(String _gameName, int _appStoreID) {
    	PushAdManager.getInstance().addPushAd(_gameName, _appStoreID);
    }
    
    public void showLocalVideo() {
    	LocalVideoManager.getInstance().show();
    }
    
    public void showCrossPromotionLocalVideo()
    {
    	LocalVideoManager.getInstance().showCrossPromotion();
    }
    
    public void showPushAd() {
    	PushAdManager.getInstance().show();
    }
    
    public void showLocalPushAd(String _gameName, String _strImageUrl, int _appStoreID) {
    	PushAdManager.getInstance().showLocal(_gameName, _strImageUrl, _appStoreID);
    }
    
    public void openStore() {
    	PromotionHelper.openStore(mainActivity);
    }
    
    public void openStore(String url) {
    	PromotionHelper.openStoreUrl(mainActivity, url);
    }
    
    public void initAppWall(int _gindex) {
    	AppWallManager.getInstance().init(_gindex);

    }
    
    public boolean ifSucFetchAppWall() {
    	return AppWallManager.getInstance().isFetched();

    }
    
    public void showAppAll() {
    	AppWallManager.getInstance().show();
    }
    
    public void showExitAppAll() {
    	AppWallManager.getInstance().showExit();
    }
    
    public static void closeAppWall() {
    	AppWallManager.closeAppWall();
    }
    
    /**
     * Keeps the first callback registered; while one is set, later calls are ignored, and nothing
     * here clears it.
     */
    public void setCallBack(CallBackInterface intf)
    {
    	if(callbackinterface == null)
    		callbackinterface = intf;
    }

    public void exitMainActivity() {
    }
}
