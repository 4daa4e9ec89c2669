// Stand-in for Google Mobile Ads' MediaContent (the SDK is not served): a native ad's media, whose
// video controller is asked for video.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
