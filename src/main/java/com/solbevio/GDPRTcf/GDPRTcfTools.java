/*
 * Reads a string preference from the default shared preferences of the stored activity's
 * application context, logs it at error level and returns it; setMainActivity must run first, or
 * the null activity throws.
 */
package com.solbevio.GDPRTcf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class GDPRTcfTools {
    private static Activity currentactivity;
    /**
     * The missing-value default is an empty string, so the result is never null.
     */
    public static String getTcfString() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(currentactivity.getApplicationContext());

        String state =  pref.getString("", "");
        pref.getInt("", 0);

        Log.e("",state.toString());
        return state;
    }

    public static void  setMainActivity(Activity activity){
        currentactivity = activity;
    }
}
