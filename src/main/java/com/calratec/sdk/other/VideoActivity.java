/*
 * Builds its layout in code: a black FrameLayout with a centred SurfaceView that plays the shared
 * MediaPlayer from SdkBridge. The player is attached to the surface in surfaceCreated, detached in
 * surfaceDestroyed and paused in onPause. This activity never releases the player, so the same
 * player can be shown again on a later launch.
 */
package com.calratec.sdk.other;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.facebook.analytics.hub.SdkBridge;

/**
 * Plays the looping local video that SdkBridge.itLlV prepared, at the size it was given; a tap or back
 * closes it and pauses the video for the next time.
 */
public class VideoActivity extends Activity implements SurfaceHolder.Callback {

    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unless the LocalVideo extra is true and a prepared player exists, the activity finishes
        // at once and no surface is added. The surface callbacks therefore always see a non-null
        // player.
        player = getIntent().getBooleanExtra("LocalVideo", false) ? SdkBridge.getInstance().gPr() : null;
        if (player == null) {
            finish();
            return;
        }
        // Missing extras default to MATCH_PARENT (-1), and any value of 0 or below is also turned
        // into MATCH_PARENT when the surface is added. For example, width 640 with height 0 gives
        // a surface 640 px wide and full height.
        int width = getIntent().getIntExtra("videowidth", FrameLayout.LayoutParams.MATCH_PARENT);
        int height = getIntent().getIntExtra("videoheight", FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // A tap anywhere on the black root closes the activity; onPause then pauses the player.
        root.setOnClickListener(view -> finish());
        SurfaceView surface = new SurfaceView(this);
        surface.getHolder().addCallback(this);
        root.addView(surface, new FrameLayout.LayoutParams(width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT,
                height > 0 ? height : FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // start runs every time the surface is created, so returning to the activity resumes the
        // video that onPause paused.
        player.setDisplay(holder);
        player.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player so it does not keep drawing into a surface that no longer exists.
        player.setDisplay(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check is needed because onPause also runs after the early finish in onCreate,
        // when player is null.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
