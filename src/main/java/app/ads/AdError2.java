/*
 * Holds an ad error's numeric code and message, and formats them for logs through describe, which
 * toString returns.
 */
package app.ads;

import sdk.helper.StringChecks;

import androidx.annotation.NonNull;

public final class AdError2 {
    public int code;
    public String message;
    public AdError2(int code, @NonNull String message) {
        this.code=code;
        this.message=message;
    }

    @NonNull
    public final String describe() {
        // An empty message is swapped for placeholder text, e.g. code 3 with "" gives {code=3,
        // msg='unknown error msg'}.
        return "{code=" + code
                + ", msg='" + (StringChecks.isEmpty(message) ? "unknown error msg": message)  + '\'' + '}';
    }

    @Override
    public final String toString() {
        return this.describe();
    }
}
