// Stand-in for Google Mobile Ads' VideoController (not rebuilt): the members the native ad code calls.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() { return callbacks; }
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) { this.callbacks = callbacks; }
    public boolean hasVideoContent() { return false; }
    public float getAspectRatio() { return 0f; }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
