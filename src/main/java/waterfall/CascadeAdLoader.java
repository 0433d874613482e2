/*
 * Keeps a list of full-screen ads loading and shows the first one that is ready. setDelegate gives
 * each ad a callback and starts its load with checkLoadAd; that callback forwards every event to
 * the inherited delegate field and to the callback passed in. After a load failure (except codes
 * 111 and 112), a show failure, a close or an expiry, it also posts another checkLoadAd on the
 * main thread after a delay from computeDelay. onAdShown records lastShowTime, which isReady
 * compares with the caller's minimum gap before looking for an ad whose state is 2. showAd runs
 * that check and shows the first such ad in list order.
 */
package waterfall;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.Config;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.AdsManager;

import java.util.ArrayList;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;
import app.ads.FullScreenAd2;

import sdk.helper.TaskExecutor;

public final class CascadeAdLoader extends CascadeBase
{
    public CascadeAdLoader(
            @NonNull ArrayList<FullScreenAd2> ads )
    {
        super( ads );
    }

    // Retry delay picked from the backoff table by the ad's fail count
    public static int computeDelay( CascadeAdLoader cascadeAdLoader,
                                    FullScreenAd2 fullScreenAd )
    {
        // failCount 1 maps to index 0 (2000 ms) and each further failure moves one entry up the
        // table; callers compute the delay when the event arrives, not when the retry runs.
        int index = fullScreenAd.failCount - 1;

        // Past the end of the table the index clamps or wraps. For example, failCount 8 gives
        // index 7: it clamps to 5 (64000 ms) when AdsManager.getManT() returns 5, and otherwise wraps to 7
        // % 6 = 1 (4000 ms).
        if ( cascadeAdLoader.delays.size() <= index )
        {
            if ( Config.MEDIATION_SOLBEVIO2 == AdsManager.getManT() )
            {
                index = cascadeAdLoader.delays.size() - 1;
            } else
            {
                index %= cascadeAdLoader.delays.size();
            }
        }

        // Only a failCount of 0 or below reaches here with a negative index, since the size check
        // above leaves such an index alone; failCount 0 gives -1, raised to 0, so 2000 ms.
        if ( index < 0 )
        {
            index = 0;
        }

        return cascadeAdLoader.delays.get( index );
    }

    /**
     * Installs a fresh callback on every ad, replacing each ad's listener, and starts a load for
     * each. The argument is not stored in a field: each callback captures it, so events reach it
     * as well as the inherited delegate.
     */
    @Override
    public final void setDelegate( @Nullable AdCallback adCallback )
    {
        for ( FullScreenAd2 fullScreenAd : ads )
        {
            fullScreenAd.listener = new AdCallback()
            {
                @Override
                public void onAdClicked( @NonNull BaseAd ad )
                {
                    {
                        // The inherited delegate is read at event time, so changing the field
                        // later takes effect without calling setDelegate again; it is always
                        // notified before the captured argument.
                        AdCallback delegate = CascadeAdLoader.this.delegate;
                        if ( null != delegate )
                        {
                            delegate.onAdClicked( ad );
                        }
                    }

                    if ( null != adCallback )
                    {
                        adCallback.onAdClicked( ad );
                    }
                }

                @Override
                public void onAdLoadFailed( @NonNull String adUnitId, @NonNull AdError2 error )
                {
                    // Error codes 111 and 112 (a load under way or done) are not retried: a retry
                    // of a loaded ad would fail with 112 again, every 2 s for as long as it stays loaded
                    if ( error.code != 111 && error.code != 112 )
                    {
                        // The retry calls checkLoadAd on the same ad object captured from the
                        // loop, so each ad retries on its own schedule from its own failCount.
                        TaskExecutor.instance.postToMainThread(
                                ()->{ fullScreenAd.checkLoadAd(); },
                                computeDelay( CascadeAdLoader.this, fullScreenAd )
                        );
                    }

                    {
                        AdCallback delegate = CascadeAdLoader.this.delegate;
                        if ( null != delegate )
                        {
                            delegate.onAdLoadFailed( adUnitId, error );
                        }
                    }

                    if ( null != adCallback )
                    {
                        adCallback.onAdLoadFailed( adUnitId, error );
                    }
                }

                @Override
                public void onAdShown( @NonNull BaseAd ad )
                {
                    // Stamped before the listeners run, so a listener that calls isReady already
                    // sees the new gap.
                    CascadeAdLoader.this.lastShowTime = System.currentTimeMillis();

                    {
                        AdCallback delegate = CascadeAdLoader.this.delegate;
                        if ( null != delegate )
                        {
                            delegate.onAdShown( ad );
                        }
                    }

                    if ( null != adCallback )
                    {
                        adCallback.onAdShown( ad );
                    }
                }

                @Override
                public void onAdShowFailed( @NonNull BaseAd ad, @NonNull AdError2 error )
                {
                    // A show failure schedules a reload with the same backoff as a load failure,
                    // with no exception for any error code.
                    TaskExecutor.instance.postToMainThread(
                            ()->{ fullScreenAd.checkLoadAd(); },
                            computeDelay( CascadeAdLoader.this, fullScreenAd )
                    );

                    {
                        AdCallback delegate = CascadeAdLoader.this.delegate;
                        if ( null != delegate )
                        {
                            delegate.onAdShowFailed( ad, error );
                        }
                    }

                    if ( null != adCallback )
                    {
                        adCallback.onAdShowFailed( ad, error );
                    }
                }

                @Override
                public void onAdClosed( @NonNull BaseAd ad )
                {
                    // After a close the next load waits for the backoff delay, so an ad with
                    // several failures on record waits longer before reloading.
                    TaskExecutor.instance.postToMainThread(
                            ()->{ fullScreenAd.checkLoadAd(); },
                            computeDelay( CascadeAdLoader.this, fullScreenAd )
                    );

                    {
                        AdCallback delegate = CascadeAdLoader.this.delegate;
                        if ( null != delegate )
                        {
                            delegate.onAdClosed( ad );
                        }
                    }

                    if ( null != adCallback )
                    {
                        adCallback.onAdClosed( ad );
                    }
                }

                @Override
                public void onAdExpired( @NonNull BaseAd ad )
                {
                    // A displayed (BaseAd.onExpired: the ad may load again while on screen),
                    // display-failed or hidden event schedules another checkLoadAd for this ad
                    // after its backoff delay. Playing (onAdShown) does not: the ad cannot load
                    // then, and the rejected load would be reported and retried.
                    TaskExecutor.instance.postToMainThread(
                            ()->{ fullScreenAd.checkLoadAd(); },
                            computeDelay( CascadeAdLoader.this, fullScreenAd )
                    );

                    {
                        AdCallback delegate = CascadeAdLoader.this.delegate;
                        if ( null != delegate )
                        {
                            delegate.onAdExpired( ad );
                        }
                    }

                    if ( null != adCallback )
                    {
                        adCallback.onAdExpired( ad );
                    }
                }

                @Override
                public void onAdRewarded( @NonNull BaseAd ad )
                {
                    {
                        AdCallback delegate = CascadeAdLoader.this.delegate;
                        if ( null != delegate )
                        {
                            delegate.onAdRewarded( ad );
                        }
                    }

                    if ( null != adCallback )
                    {
                        adCallback.onAdRewarded( ad );
                    }
                }

                @Override
                public void onAdLoaded( @NonNull BaseAd ad )
                {
                    {
                        AdCallback delegate = CascadeAdLoader.this.delegate;
                        if ( null != delegate )
                        {
                            delegate.onAdLoaded( ad );
                        }
                    }

                    if ( null != adCallback )
                    {
                        adCallback.onAdLoaded( ad );
                    }
                }
            };
            // Loading starts right after the listener is set, so the first result already reaches
            // this callback.
            fullScreenAd.checkLoadAd();
        }
    }

    /**
     * Returns the adUnitId of the ad it shows, or an empty string when the gap has not passed or
     * no ad is in state 2.
     */
    public final String showAd( int minGapMs, String placement )
    {
        if ( !isReady( minGapMs ) )
        {
            LogUtil.logError( "show check isCanShow first, now not ready" );
            return "";
        }

        // Ads are tried in list order and the first in state 2 is shown, so earlier ads take
        // priority; the state is checked again here, and the error below is logged when none is in
        // that state any more.
        for ( FullScreenAd2 fullScreenAd : ads )
        {
            if ( 2 == fullScreenAd.state )
            {
                LogUtil.logInfo( "show ad " + fullScreenAd.adUnitId );
                fullScreenAd.show( placement );
                return fullScreenAd.adUnitId;
            }
        }

        LogUtil.logError( "no ads ready to show" );
        return "";
    }

    /**
     * Example: lastShowTime 10000, now 40000 and minGapMs 60000 give 30000 < 60000, so false; at
     * now 70000 the gap reaches 60000 and the ad states decide.
     */
    public final boolean isReady( int minGapMs )
    {
        // minGapMs is in milliseconds. While lastShowTime is still 0 this check passes, so the
        // first show depends only on ad state.
        if ( System.currentTimeMillis() - lastShowTime < minGapMs )
        {
            return false;
        }

        // True as soon as any ad has state 2; an empty list gives false.
        for ( FullScreenAd2 fullScreenAd : ads )
        {
            if ( 2 == fullScreenAd.state )
            {
                return true;
            }
        }

        return false;
    }
}
