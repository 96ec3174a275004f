// Ad service stand-in (no ad is ever served): replaces the ads SDK's AdListener, the callbacks of a load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
