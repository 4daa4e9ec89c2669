// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount of Google Sign-In
// (play-services-auth, not served here): a signed-in account with the id token it was given.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only the id token; the real account also carries email, id and display name.
 */
public class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
