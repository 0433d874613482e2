/*
 * Shows the app wall popup: the layout is chosen from two intent extras, scaled to fit the screen,
 * and then filled from an AppWallData extra. A background thread loads the first item's bitmap
 * into a featured image and turns the remaining items into rows for an AppWallAdapter. It then
 * posts messages to the handler, which applies images, click listeners and the adapter on the main
 * thread. Clicks open store links through PromotionHelper and, like closes and exits, are reported
 * to AdPlugInCore.callbackinterface when it is set.
 */
package com.calvonia.appwall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvonia.adplugincore.AdPlugInCore;
import com.calvonia.adplugincore.ResUtils;
import com.calvonia.promotion.PromotionHelper;
import com.calvonia.stringrush.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppWallActivity extends Activity {
	private boolean showExitButton = false;
	private String clickUrl;
	/**
	 * Message codes for the handler; the two list-item codes are public so code outside this class
	 * can post them, while this class itself sends only the first-item and list codes.
	 */
	public static final int COMPLETED_LIST_ITEM_DEFAULT = 4;
	public static final int COMPLETED_LIST_ITEM = 3;
	private static final int COMPLETED_FIRST_ITEM_DEFAULT = 1;
	private static final int COMPLETED_FIRST_ITEM = 0;
	private static final int COMPLETED_LIST = 2;
	
	private AppWallAdapter adapter;
	private GridView gridView;
	private ImageView firstImageView;
	/**
	 * Layout variant from the intent, 0 when absent; 1 picks the alternate layouts, and 0 makes a
	 * first item without an image be skipped rather than given a default picture.
	 */
	private int mode;
	/**
	 * The most recently created wall, kept so the static closeAppWall can finish it; cleared in
	 * closeAppWall and in onDestroy.
	 */
	private static Activity activeInstance;
	
	
	/**
	 * Holds every bitmap the handler shows, keeping a reference to each for the activity's
	 * lifetime.
	 */
	ArrayList loadedBitmaps = new ArrayList();
	/**
	 * Created as a field while the activity is built on the main thread, so messages from the
	 * loader thread are handled on the UI thread, where views may be touched; any exception is
	 * logged instead of ending the activity.
	 */
	public Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			try {
				super.handleMessage(msg);
				
				// obj is the bitmap loaded for the first item; its click goes to clickUrl, which
				// the loader thread sets before posting this message.
				if(msg.what == COMPLETED_FIRST_ITEM)
				{
					loadedBitmaps.add(msg.obj);
					firstImageView.setImageBitmap((Bitmap)msg.obj);
					firstImageView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							openStoreFor(clickUrl);
						}
					});
				}
				else if(msg.what == COMPLETED_FIRST_ITEM_DEFAULT)
				{
					// arg1 carries a drawable id resolved by the loader, and a click opens the
					// default store page.
					firstImageView.setImageResource(msg.arg1);
					firstImageView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							openDefaultStore();
						}
					});
				}
				else if (msg.what == COMPLETED_LIST) 
				{
					// Sent once after the adapter is built, so the grid is only changed on the UI
					// thread.
					gridView.setAdapter(adapter);
				} 
				else if (msg.what == COMPLETED_LIST_ITEM) 
				{
					// obj is a list of the target ImageView, its Bitmap and its store URL, in that
					// order; the URL is stored as the view's tag so the listener reads the link
					// from whichever view was clicked.
					ArrayList list = (ArrayList)msg.obj;
					loadedBitmaps.add(list.get(1));
					((ImageView)list.get(0)).setImageBitmap((Bitmap)list.get(1));
					((ImageView)list.get(0)).setTag((String)list.get(2));
					((ImageView)list.get(0)).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							openStoreFor((String)v.getTag());
						}
					});
				} 
				else if (msg.what == COMPLETED_LIST_ITEM_DEFAULT) 
				{
					((ImageView)msg.obj).setImageResource(msg.arg1);
					((ImageView)msg.obj).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							openDefaultStore();
						}
					});
				} 
			} catch (Exception e) {
				Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
			}
			
		}
	};

    /**
     * Opens the default store page and reports it to the callback with a fixed string instead of a
     * URL.
     */
    private void openDefaultStore()
    {
    	PromotionHelper.openStore(this);
		if( AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onAppWallClickListener(StringDecoder.decode(""));
    }
    
    /**
     * Opens the given store URL and passes the same URL to the callback, so the host learns which
     * entry was clicked.
     */
    private void openStoreFor(String strTemp)
    {
    	PromotionHelper.openStoreUrl(this , strTemp);
		if( AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onAppWallClickListener(strTemp);
    }
   
	private void dismissAppWall() {
		this.finish();
		// Called right after finish so Android applies it to this exit: no enter animation, and an
		// exit animation looked up by name, which is 0 and thus none if the lookup fails.
		super.overridePendingTransition(0,ResUtils.getResourseIdByName(getApplicationContext().getPackageName(), StringDecoder.decode(""), StringDecoder.decode("")));
		
		if( AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onAppWallClose();
	}

	/**
	 * Finishes only this screen, then asks AdPlugInCore to exit the main activity and notifies the
	 * callback.
	 */
	private void exitApplication() {
		this.finish();
		AdPlugInCore.getInstance().exitMainActivity();
		if( AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onAppWallExitApplication();
	}
	
	/**
	 * Finishes the tracked wall from anywhere and does nothing when none is open.
	 */
	public static void closeAppWall() {
		if( activeInstance != null) {
			activeInstance.finish();
			activeInstance = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super; it closes the same way as dismissAppWall, with the same exit
		// animation and close callback.
		Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
		this.finish();
		super.overridePendingTransition(0,ResUtils.getResourseIdByName(getApplicationContext().getPackageName(), StringDecoder.decode(""), StringDecoder.decode("")));
		
		if( AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onAppWallClose();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so closeAppWall can reach this instance even while the content
		// is still loading.
		activeInstance = this;
		showExitButton = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		mode = getIntent().getIntExtra(StringDecoder.decode(""), 0);

		// The two extras pick one of four layouts: exit-button or plain, each in a mode 1 or a
		// default version.
		if (showExitButton) {
	    	 if( 1 == mode ) setContentView(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")));
	    	 else  setContentView(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")));
		} else {
			if( 1 == mode ) setContentView(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")));
	    	else  setContentView(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")));
		}

		// Every one of the four layouts must contain this container, since its layout params are
		// read with no null check.
		View popContainerLayout = (View)findViewById(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")));
    	// The scaling below relies on width and height here being explicit pixel sizes.
    	ViewGroup.LayoutParams params = popContainerLayout.getLayoutParams();
    	WindowManager wm = this.getWindowManager();
    	Display display = wm.getDefaultDisplay();
    	Point outSize = new Point();
    	display.getSize(outSize);

    	// fit the popup into 90% of the screen, keeping its aspect ratio
    	float scaleX = outSize.x * 0.9f / params.width;
    	float scaleY = outSize.y * 0.9f / params.height;
    	// For a 1080 by 1920 screen and a 600 by 800 container, scaleX is 972 / 600 = 1.62 and
    	// scaleY is 1728 / 800 = 2.16, so both axes use 1.62.
    	float scale = Math.min(scaleX, scaleY);
    	popContainerLayout.setScaleX(scale);
    	popContainerLayout.setScaleY(scale);

		((ImageView)findViewById(ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode("")))).
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAppWall();
			}
		});

		// Only exit-button layouts have these two buttons: one leaves through exitApplication, the
		// other just closes the wall.
		if (showExitButton) {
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
					dismissAppWall();
				}
			});
		}

		// Bitmap loading is kept off the UI thread; every view change is sent back through
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() 
			{
				List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
				// Without an AppWallData extra nothing further happens, so the wall shows only its
				// static layout.
				AppWallData at = (AppWallData)(getIntent().getSerializableExtra(StringDecoder.decode("")));
				
				if(at != null)
				{
					for(int i = 0; i < at.getItems().size(); i++)
					{
						// Item 0 becomes the featured image; every later item becomes a grid row
						// holding its image URL and store URL.
						if(i != 0)
						{
							Map<String, Object> listItem = new HashMap<String, Object>();
							listItem.put(StringDecoder.decode(""), ((AppWallData.AppItem) at.getItems().get(i)).getImageUrl());
							listItem.put(StringDecoder.decode(""), ((AppWallData.AppItem) at.getItems().get(i)).getStoreUrl());
							listItems.add(listItem);
						}
						else
						{
							int imageID = ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode(""));
							firstImageView = (ImageView) findViewById(imageID);
							Message msg;
							
							// A null image URL means no bitmap: in mode 0 continue skips the
							// featured image entirely, and other modes show a default drawable.
							if(((AppWallData.AppItem) at.getItems().get(i)).getImageUrl() != null)
							{
								clickUrl = ((AppWallData.AppItem) at.getItems().get(i)).getStoreUrl();
								// Loaded on this worker thread; clickUrl is assigned before the
								// message is sent, so the listener the handler adds sees it.
								Bitmap mbitmap = PromotionHelper.loadBitmap(((AppWallData.AppItem) at.getItems().get(i)).getImageUrl());
								msg = new Message();
								msg.what = COMPLETED_FIRST_ITEM;
								msg.obj = mbitmap;
							}
							else
							{
								if(mode == 0) continue;
								imageID = ResUtils.getResourseIdByName(getApplicationContext().getPackageName(),StringDecoder.decode(""), StringDecoder.decode(""));
								msg = new Message();
								msg.what = COMPLETED_FIRST_ITEM_DEFAULT;
								msg.arg1 = imageID;
							}
							handler.sendMessage(msg);
						}
					}
					
					// pad the grid with empty entries up to four items
					int addItemCount = 4 - listItems.size();
					// With 3 items, 2 go to the grid and 2 blank rows are added; with 5 or more
					// items the count is zero or negative and no rows are added.
					for(int k = 0; k < addItemCount; k++)
					{
						Map<String, Object> listItem = new HashMap<String, Object>();
						// Blank rows set three keys to null, where real rows set two.
						listItem.put(StringDecoder.decode(""), null);
						listItem.put(StringDecoder.decode(""), null);
						listItem.put(StringDecoder.decode(""), null);
						listItems.add(listItem);
					}
					
					adapter = new AppWallAdapter(AppWallActivity.this, listItems);
					
					int gridID = ResUtils.getResourseIdByName(getApplicationContext().getPackageName(), StringDecoder.decode(""), StringDecoder.decode(""));
			        // The adapter and grid are kept in fields and handed over by the
			        // COMPLETED_LIST message rather than joined on this thread.
			        gridView = (GridView) findViewById(gridID);
			        Message msg = new Message();
			        msg.what = COMPLETED_LIST;
			        handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
		// Cleared only when it still points here, so a wall destroyed after a newer one opened
		// does not drop the newer reference.
		if (activeInstance == this)
			activeInstance = null;
		super.onDestroy();
	}

}
