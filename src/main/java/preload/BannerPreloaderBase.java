/*
 * Abstract holder of the banner list and the preload-adapter list that BannerPreloader works on.
 * It extends ListenerHolder, whose listener field the subclass fills.
 */
package preload;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import amazon.adapter.AmazonAdAdapter;

import app.ads.banner.BannerAd;

public abstract class BannerPreloaderBase extends ListenerHolder
{
    /**
     * Both fields are final, so the list objects never change; only their contents can.
     */
    @NonNull
    public final List<BannerAd> banners;
    @NonNull
    public final List<AmazonAdAdapter> preloadAds;

    public BannerPreloaderBase( @NonNull ArrayList<BannerAd> banners,
                                @NonNull ArrayList<AmazonAdAdapter> preloadAds )
    {
        // Both lists are kept by reference, not copied, so later changes made by the caller are
        // visible here.
        this.banners = banners;
        this.preloadAds = preloadAds;
    }
}
