// Ad service stand-in (no ad is ever served): replaces the ads SDK's video controller of a native ad.
package com.google.android.gms.ads;

public class VideoController {
    private VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
