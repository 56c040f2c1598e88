// Stand-in for Google Mobile Ads' interstitial. No ad server can be reached here, so no ad ever
// loads: isLoaded() answers false and the app goes on at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        // No ad server: the ad stays unloaded.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Nothing is loaded, so nothing shows and nothing closes.
    }

    public void setAdListener(AdListener listener) {
        // An ad that never shows never calls its listener.
    }
}
