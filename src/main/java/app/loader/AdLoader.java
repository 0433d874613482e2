/*
 * Holds the banner ads a loader drives and whether display has started. Each subclass decides how
 * pause, resume and stop act on that shared list.
 */
package app.loader;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ads.banner.BannerAd;

import listeners.ListenerBase;

public abstract class AdLoader extends ListenerBase {
    @NonNull
    public final List<BannerAd> ads;
    public boolean started;

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public AdLoader(@NonNull ArrayList<BannerAd> ads, boolean started) {
        this.ads = ads;
        this.started = started;
    }
}
