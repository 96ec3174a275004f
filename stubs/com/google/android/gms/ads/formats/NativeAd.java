// Ad service stand-in (no ad is ever served): replaces the ads SDK's native-ad image asset.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private NativeAd() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
