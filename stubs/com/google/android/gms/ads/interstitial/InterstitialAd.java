// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served). load fails with a LoadAdError
// when the ad unit id is empty and otherwise delivers an ad; either comes later on the main looper.
// show(activity) puts a plain full-screen dialog naming the ad unit id over the activity and reports
// the ad shown later on the main looper; a tap on it (or back) dismisses it, which is reported through
// the FullScreenContentCallback. An ad shows once: showing it again, or on no activity or a finished
// one, fails to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The context and request are ignored and nothing is fetched, unlike the SDK, which requests
     * an ad over the network.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(adUnitId))
            handler.post(() -> loadCallback.onAdFailedToLoad(new LoadAdError(1, "The ad unit id is empty.", DOMAIN)));
        else
            handler.post(() -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdError error = new AdError(shown ? 1 : 3, shown ? "The ad has already been shown." : "No activity to show the ad on.", DOMAIN);
            handler.post(() -> {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(error);
            });
            return;
        }
        shown = true;
        // The dialog only shows the ad unit id as text, whereas the SDK shows the served creative
        // in its own ad activity.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView content = new TextView(dialog.getContext());
        content.setGravity(Gravity.CENTER);
        content.setTextSize(24);
        content.setText(adUnitId);
        content.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        handler.post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
        });
    }
}
