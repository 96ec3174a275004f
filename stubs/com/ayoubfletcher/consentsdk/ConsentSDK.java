// Consent SDK stand-in (part of the ad service stand-in): gives the plain ad request, with no
// consent form and nothing remembered.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
