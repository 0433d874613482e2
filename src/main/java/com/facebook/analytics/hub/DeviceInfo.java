/*
 * Static helpers over shared state. The advertising and app-set ids each come with a done flag set
 * by the lookup callbacks, so callers can tell a finished lookup that found no id from one still
 * running. Stored numbers go through KeyValueStore by store name, and the first network time is
 * cached in a static field after its first nonzero read. Most device lookups go through
 * MJSDK.currentActivity and so need an activity to be set. Some of them return a default when it
 * is null, while others throw.
 */
package com.facebook.analytics.hub;

import json.JsonParamCodec;

import sdk.helper.KeyValueStore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.calratec.sdk.base.MJSDK;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Device and app state: stored ints and longs per KeyValueStore store, package name, country,
 * advertising and app-set ids, store page, installed packages and network state.
 */
public final class DeviceInfo {
    /**
     * Eager singleton for the instance methods; the static members do not use it.
     */
    private static final DeviceInfo instance = new DeviceInfo();

    /**
     * Both ids start as "" and their setters map null to "", so the getters never return null.
     */
    private static String gAID = "";
    private static boolean isGAID = false;
    private static String gApsID = "";
    private static boolean isGApsID = false;
    /**
     * Cache of the first network time, where 0 means not loaded yet, so a stored 0 is read again
     * on every call.
     */
    private static long fts = 0L;

    /**
     * Advertising id info, held only on the singleton and reached through setAIdC and getAIdC.
     */
    private AdvertisingIdClient.Info aIdC = null;

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Values are kept in the KeyValueStore store of that name; nothing is stored before it is ready.
     */
    public static void setSPI(String store, String key, int value) {
        KeyValueStore.getInstance().putInt(store, key, value);
    }

    /**
     * 0 when the key is not set or the store is not ready.
     */
    public static int getSPI(String store, String key) {
        return KeyValueStore.getInstance().getInt(store, key, 0);
    }

    public static void setSPL(String store, String key, long value) {
        KeyValueStore.getInstance().putLong(store, key, value);
    }

    public static long getSPL(String store, String key) {
        return KeyValueStore.getInstance().getLong(store, key, 0L);
    }

    public static String gPN() {
        // This throws NullPointerException when no activity is set, unlike getAddD and iNCn, which
        // check for null.
        return MJSDK.currentActivity.getPackageName();
    }

    /**
     * Country of the locale, e.g. "US"; "" when the locale has none.
     */
    public static String getLC() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The country found by IP, or the locale's while there is none.
     */
    public static String getCny() {
        String country = SdkBridge.getNtC();
        // Null and empty both fall back to the locale. For example, a country of "" with locale
        // en_US gives "US".
        return country == null || country.isEmpty() ? getLC() : country;
    }

    /**
     * First network time in seconds, kept in the gUILFN store; 0 until SdkBridge.nFRNUT sets it.
     */
    public static long getFTS() {
        if (0L == fts) {
            // The store is read only while the cache is 0; once a nonzero value is loaded or set,
            // it is not consulted again.
            fts = getSPL(SdkBridge.getInstance().gUILFN(), "firstNetTime");
        }
        return fts;
    }

    public static void setFTS(long time) {
        // The cache is updated before the store, so getFTS returns the new time even if the store
        // write is not kept.
        fts = time;
        setSPL(SdkBridge.getInstance().gUILFN(), "firstNetTime", time);
    }

    public static String getgAID() {
        return gAID;
    }

    public static void setgAID(String id) {
        gAID = id == null ? "" : id;
    }

    /**
     * True once the advertising id lookup has finished, whether or not it found an id.
     */
    public static boolean getIsGAID() {
        return isGAID;
    }

    public static void setIsGAID(boolean done) {
        isGAID = done;
    }

    public static String getgApsID() {
        return gApsID;
    }

    public static void setgApsID(String id) {
        gApsID = id == null ? "" : id;
    }

    /**
     * True once the app-set id lookup has finished, whether or not it found an id.
     */
    public static boolean getIsGApsID() {
        return isGApsID;
    }

    public static void setIsGApsID(boolean done) {
        isGApsID = done;
    }

    /**
     * The Android id of the device; "" when it cannot be read.
     */
    public static String getAddD() {
        if (MJSDK.currentActivity == null) {
            return "";
        }
        String id = Settings.Secure.getString(MJSDK.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * No source for this id is known; "" leaves it out of the id lists.
     */
    public static String getCmCmD() {
        return "";
    }

    /**
     * The Play Games app id from the manifest meta-data; "" when absent, which keeps Play Games off.
     */
    public static String getManifestMetaDataString() {
        try {
            Bundle metaData = MJSDK.currentActivity.getPackageManager().getApplicationInfo(gPN(), PackageManager.GET_META_DATA).metaData;
            // The value is read with get rather than getString, so numeric meta-data also becomes
            // text, and trim drops surrounding spaces.
            Object appId = metaData == null ? null : metaData.get("com.google.android.gms.games.APP_ID");
            return appId == null ? "" : appId.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens the store page of a package in the store app, or in the browser without one.
     */
    public static void MJOpSo(String packageName) {
        try {
            // The market scheme is tried first, and only an ActivityNotFoundException from this
            // call leads to the https page. For example, package "a.b" opens details?id=a.b.
            SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * True when the package manager knows the package; any exception, including a missing
     * activity, gives false.
     */
    public static boolean iIlS(String packageName) {
        try {
            MJSDK.currentActivity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 1 while a network is connected, otherwise 0.
     */
    public static int iNCn() {
        if (MJSDK.currentActivity == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) MJSDK.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public AdvertisingIdClient.Info getAIdC() {
        return aIdC;
    }

    public void setAIdC(AdvertisingIdClient.Info info) {
        aIdC = info;
    }

    /**
     * Nothing in the SDK tells what this holds; the Tenjin deep link call gets "".
     */
    public String gOnAdtD() {
        return "";
    }

    /**
     * Check and set: whether these properties were already handed on (kept in "mjothers_tmp"),
     * marking them handed on from now.
     */
    public boolean casTaP(String properties) {
        // The read comes before the write, so the first call for a given string returns false and
        // every later one true. For example, casTaP("x") gives false, then true, under key
        // "tap_x".
        boolean exists = KeyValueStore.getInstance().getBoolean("mjothers_tmp", "tap_" + properties, false);
        KeyValueStore.getInstance().putBoolean("mjothers_tmp", "tap_" + properties, true);
        return exists;
    }

    /**
     * A JSON object as event parameters: whole numbers as long, other numbers as double, the rest
     * as text. Empty or invalid JSON gives an empty Bundle.
     */
    public Bundle jsonStringToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                // Integer and Long become long, other numbers double, and the rest text. For
                // example, {"a":3,"b":1.5,"c":true} gives a=3L, b=1.5 and c="true", while nested
                // objects and arrays are stored as their JSON text.
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (Exception e) {
        }
        return bundle;
    }

    /**
     * A JSON object as a Map, nested objects as Maps and arrays as Lists. Invalid JSON gives an
     * empty Map.
     */
    public Map jsonStringToMap(String json) {
        Map map = JsonParamCodec.toMap(json);
        // A null result from the codec is replaced by a new empty HashMap, so callers never get
        // null.
        return map != null ? map : new HashMap<String, Object>();
    }

    public boolean isPad() {
        // Masks the size bits of screenLayout, so large and xlarge screens count as a pad while
        // normal and small ones do not.
        int size = MJSDK.currentActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Nothing in the SDK tells what this checks; it answers false.
     */
    public boolean iIneX() {
        return false;
    }

    /**
     * Opens the store page of this app.
     */
    public void MJOpSoAAp() {
        // Uses the same market-then-https path as MJOpSo, with this app's own package name.
        MJOpSo(gPN());
    }
}
