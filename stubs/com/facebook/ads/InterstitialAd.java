// Stand-in for Facebook Audience Network's interstitial. No ad server can be reached here, so no
// ad ever loads: isAdLoaded() answers false and the app goes on at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
        // No ad server: the ad stays unloaded.
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        // Nothing is loaded, so nothing shows.
        return false;
    }

    public void setAdListener(AbstractAdListener listener) {
        // An ad that never shows is never dismissed.
    }
}
