package preload;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import amazon.adapter.AmazonAdAdapter;

import app.ads.banner.BannerAd;

public abstract class RewardPreloaderBase extends ListenerHolder
{
    @NonNull
    public final List<BannerAd> rewards;
    @NonNull
    public final List<AmazonAdAdapter> preloadAds;

    public RewardPreloaderBase( @NonNull ArrayList<BannerAd> rewards,
                                @NonNull ArrayList<AmazonAdAdapter> preloadAds )
    {
        // Both lists are kept by reference, not copied, so later changes made by the caller are
        // visible here.
        this.rewards = rewards;
        this.preloadAds = preloadAds;
    }
}
