// Stand-in for Google Mobile Ads' NativeAd (the SDK is not served). Its assets come from the ad unit id
// it was requested with, read as "headline|body|call to action|icon colour": each part by position, a
// part absent or empty is a missing asset, and the icon is a solid drawable of that colour (e.g.
// "#1E88E5"; no icon when the colour is missing or not a colour). The media has no video.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final MediaContent mediaContent = new MediaContent();

    /**
     * The SDK's NativeAd is abstract and built from a served ad; this stub instead derives every
     * asset from the ad unit id string.
     */
    public NativeAd(String adUnitId) {
        String[] parts = adUnitId.split("\\|", -1);
        headline = part(parts, 0);
        body = part(parts, 1);
        callToAction = part(parts, 2);
        String color = part(parts, 3);
        Image image = null;
        if (color != null) {
            try {
                image = new Image(new ColorDrawable(Color.parseColor(color)));
            } catch (IllegalArgumentException e) {
                image = null;
            }
        }
        icon = image;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length && !parts[index].isEmpty() ? parts[index] : null;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
