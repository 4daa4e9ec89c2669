// Stand-in for Google Mobile Ads' VideoController (the SDK is not served). The stand-in's ads carry no
// video, so there is no video content and the lifecycle callbacks are kept but never called.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        // Always false in this stub, unlike the SDK, which answers true for ads with video.
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
