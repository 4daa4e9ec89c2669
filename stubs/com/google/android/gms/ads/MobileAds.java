// Stand-in for Google Mobile Ads' MobileAds (the SDK is not served): initialize reports completion
// later on the main looper, as the SDK does; setAppMuted keeps the flag.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean appMuted;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setAppMuted(boolean muted) {
        // The flag is only stored here and never read, whereas the SDK mutes ad audio with it.
        appMuted = muted;
    }
}
