// Stand-in for Google Mobile Ads' AdLoader (the SDK is not served). loadAd delivers, later on the main
// looper, a NativeAd made from the ad unit id (see NativeAd); with an empty id nothing is delivered.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;
    private final NativeAdOptions options;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener, NativeAdOptions options) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.options = options;
    }

    public void loadAd(AdRequest request) {
        // An empty ad unit id or a missing listener delivers nothing here and reports no failure,
        // whereas the SDK reports failed loads to the builder's AdListener; the request is
        // ignored.
        if (TextUtils.isEmpty(adUnitId) || listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(new NativeAd(adUnitId)));
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener, options);
        }
    }
}
