// Stand-in for Google Mobile Ads' NativeAdOptions (the SDK is not served): keeps the options a native
// ad request is made with.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/**
 * This stub only keeps the builder's values and has no getters, unlike the SDK's NativeAdOptions,
 * which exposes them.
 */
public class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2;

    private final int adChoicesPlacement;
    private final int mediaAspectRatio;
    private final boolean requestCustomMuteThisAd;
    private final VideoOptions videoOptions;

    private NativeAdOptions(Builder builder) {
        adChoicesPlacement = builder.adChoicesPlacement;
        mediaAspectRatio = builder.mediaAspectRatio;
        requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
        videoOptions = builder.videoOptions;
    }

    public static class Builder {
        private int adChoicesPlacement;
        private int mediaAspectRatio;
        private boolean requestCustomMuteThisAd;
        private VideoOptions videoOptions;

        public Builder setAdChoicesPlacement(int placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public Builder setMediaAspectRatio(int ratio) {
            mediaAspectRatio = ratio;
            return this;
        }

        public Builder setRequestCustomMuteThisAd(boolean request) {
            requestCustomMuteThisAd = request;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            videoOptions = options;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
