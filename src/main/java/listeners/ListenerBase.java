/*
 * Abstract base with an optional AdCallback delegate field and an abstract setDelegate for
 * subclasses to implement.
 */
package listeners;

import androidx.annotation.Nullable;

import app.ads.AdCallback;

public abstract class ListenerBase
{
    @Nullable
    public AdCallback delegate;

    public abstract void setDelegate( @Nullable AdCallback adCallback );
}
