// Stand-in for Google sign-in (no published library here): signed out unless a test sets the device's
// account with setTestAccount; an interactive sign-in then yields that account with the asked scopes,
// or fails with an ApiException when no account is set.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

public final class GoogleSignIn {
    /** Status code of a sign-in the user canceled. */
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount deviceAccount;
    private static GoogleSignInAccount lastSignedIn;
    private static Set<Scope> requestedScopes = Collections.emptySet();

    private GoogleSignIn() {
    }

    /** Test hook: the account on the device (null: none); it counts as signed in until signOut. */
    public static synchronized void setTestAccount(GoogleSignInAccount account) {
        deviceAccount = account;
        lastSignedIn = account;
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Result of the sign-in screen started with GoogleSignInClient.getSignInIntent(). */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || deviceAccount == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        deviceAccount.grant(requestedScopes);
        lastSignedIn = deviceAccount;
        return Tasks.forResult(deviceAccount);
    }

    static synchronized void requested(Set<Scope> scopes) {
        requestedScopes = scopes;
    }

    static synchronized void signOut() {
        lastSignedIn = null;
    }
}
