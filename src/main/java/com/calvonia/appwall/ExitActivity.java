/*
 * Shows an exit prompt with two buttons: one finishes the prompt, asks AdPlugInCore to exit the
 * main activity and reports onAppWallExitApplication. The other dismisses it with an exit
 * animation and reports onAppWallClose. The back key acts like dismissing, and a static reference
 * to the live instance lets closeExitActivity finish it from outside.
 */
package com.calvonia.appwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvonia.adplugincore.AdPlugInCore;
import com.calvonia.adplugincore.ResUtils;
import com.calvonia.stringrush.StringDecoder;

public class ExitActivity extends Activity {
	/**
	 * The most recently created prompt, set in onCreate and cleared in closeExitActivity or
	 * onDestroy.
	 */
	private static Activity activeInstance;

	private void dismissExit() {
		this.finish();
		// Called right after finish so the exit animation looked up by name applies; a failed
		// lookup gives 0, meaning no animation.
		super.overridePendingTransition(0,ResUtils.getResourseIdByName(getApplicationContext().getPackageName(), StringDecoder.decode(""), StringDecoder.decode("")));
		
		if( AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onAppWallClose();
	}

	/**
	 * Finishes only this prompt before asking AdPlugInCore to exit the main activity, then
	 * notifies the callback if one is set.
	 */
	private void exitApplication() {
		this.finish();
		AdPlugInCore.getInstance().exitMainActivity();
		if( AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onAppWallExitApplication();
	}
	
	/**
	 * Does nothing when no prompt is open; afterwards the reference stays null until another
	 * onCreate.
	 */
	public static void closeExitActivity() {
		if( activeInstance != null) {
			activeInstance.finish();
			activeInstance = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Skips super and repeats the steps of dismissExit, including the close callback.
		this.finish();
		super.overridePendingTransition(0,ResUtils.getResourseIdByName(getApplicationContext().getPackageName(), StringDecoder.decode(""), StringDecoder.decode("")));
		
		if( AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onAppWallClose();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if no newer prompt has replaced this one.
		if (activeInstance == this)
			activeInstance = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = this;
		
		// The layout and both buttons are found by name, so the layout must contain both
		// ImageViews or the casts below fail on null.
		setContentView(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")));
		((ImageView) findViewById(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")))).
		setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				exitApplication();
			}
		});
		((ImageView) findViewById(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")))).
		setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				dismissExit();
			}
		});
	}

}
