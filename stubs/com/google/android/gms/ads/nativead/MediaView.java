// Stand-in for Google Mobile Ads' MediaView (the SDK is not served): a plain view group for an ad's
// media that keeps the image scale type set on it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scale type is only stored here and nothing is drawn with it, unlike the SDK's MediaView,
     * which renders the ad's image with it.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageScaleType = scaleType;
    }
}
