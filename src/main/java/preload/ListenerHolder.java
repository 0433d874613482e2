/*
 * Abstract base with one optional AdCallback, the listener field that BackoffPreloader fills.
 */
package preload;

import androidx.annotation.Nullable;

import app.ads.AdCallback;

public abstract class ListenerHolder
{
    @Nullable
    public AdCallback listener;
}
