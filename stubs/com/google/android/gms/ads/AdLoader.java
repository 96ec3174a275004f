// Ad service stand-in (no ad is ever served): replaces the ads SDK's native-ad loader. A load never
// delivers a UnifiedNativeAd; it ends in onAdFailedToLoad with the no-fill code.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always false here, even right after loadAd. The SDK's loader is true while a load runs.
     */
    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        AdRequest.failLater(listener);
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
