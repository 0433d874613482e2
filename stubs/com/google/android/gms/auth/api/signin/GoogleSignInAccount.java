// Stand-in for Google sign-in (no published library here): a signed-in Google account and the scopes it
// granted. Tests build one and hand it to GoogleSignIn.setTestAccount.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final Set<Scope> grantedScopes;

    public GoogleSignInAccount(String id, String email, String displayName, Scope... grantedScopes) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.grantedScopes = new HashSet<>(Arrays.asList(grantedScopes));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Set<Scope> getGrantedScopes() {
        synchronized (grantedScopes) {
            return new HashSet<>(grantedScopes);
        }
    }

    void grant(Collection<Scope> scopes) {
        synchronized (grantedScopes) {
            grantedScopes.addAll(scopes);
        }
    }
}
