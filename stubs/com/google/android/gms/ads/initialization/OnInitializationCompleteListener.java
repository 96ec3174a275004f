// Ad service stand-in (no ad is ever served): replaces the ads SDK's start-up callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
