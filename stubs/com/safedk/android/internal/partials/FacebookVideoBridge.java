// Stand-in for SafeDK's media bridge (no published library here): sets the data source as the call it wraps does.
package com.safedk.android.internal.partials;

import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

public class FacebookVideoBridge {
    public static void MediaPlayerSetDataSource(MediaPlayer player, FileDescriptor fd, long offset, long length) throws IOException {
        player.setDataSource(fd, offset, length);
    }
}
