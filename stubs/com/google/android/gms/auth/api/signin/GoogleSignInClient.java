// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of Google Sign-In
// (play-services-auth, not served here). silentSignIn gives the stored account, or fails with
// the real ApiException (SIGN_IN_REQUIRED) when none is stored.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /**
     * Always completes at once from the stored preferences, with no network refresh such as the
     * real client may do.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        // The id token comes only when the options asked for one.
        return Tasks.forResult(options.getServerClientId() != null ? account : new GoogleSignInAccount(null));
    }
}
