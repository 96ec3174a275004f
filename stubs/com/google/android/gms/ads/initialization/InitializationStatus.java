// Ad service stand-in (no ad is ever served): replaces the ads SDK's start-up status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
