package app.core;

import android.media.MediaPlayer;

import com.facebook.analytics.hub.SdkBridge;

/**
 * Marks the player as prepared. Nothing in this class sets isVideoEnabled back to false.
 */
public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SdkBridge state;

    public MediaPreparedListener(SdkBridge state) {
        this.state = state;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        this.state.isVideoEnabled = true;
    }
}
