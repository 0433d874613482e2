package app.core;

import android.content.DialogInterface;

import com.facebook.analytics.hub.h_2;

/**
 * Dialog button that runs the pending action recorded in OooOOo.
 */
public final class PendingActionClickListener implements DialogInterface.OnClickListener {
    public final h_2 state;

    public PendingActionClickListener(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Type 1 calls OooO0O0 and type 2 calls OooO0OO, both with an empty second argument. Any
        // other value does nothing and is left as it is.
        int iType = this.state.OooOOo;
        if (1 == iType) {
            this.state.OooO0O0(this.state.OooOOoo, "", this.state.OooOo0, this.state.OooOo0O);
            // Reset to 0 so that a second click cannot repeat the action.
            this.state.OooOOo = 0;
        } else if (2 == iType) {
            this.state.OooO0OO(this.state.OooOOoo, "", this.state.OooOo0, this.state.OooOo0O);
            this.state.OooOOo = 0;
        }
    }
}
