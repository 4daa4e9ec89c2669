// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of Google Sign-In
// (play-services-auth, a sign-in service not served here). No account is signed in unless a
// caller stores one; the account is kept in the app's shared preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String idToken = prefs(context).getString("idToken", null);
        return idToken == null ? null : new GoogleSignInAccount(idToken);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Keeps the account a sign-in gave, as the signed-in one; null signs out. */
    public static void storeAccount(Context context, GoogleSignInAccount account) {
        prefs(context).edit().putString("idToken", account == null ? null : account.getIdToken()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
