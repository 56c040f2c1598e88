// Stand-in for Facebook Audience Network's listener: the app overrides onInterstitialDismissed.
package com.facebook.ads;

public abstract class AbstractAdListener {

    public void onInterstitialDismissed(Ad ad) {
    }
}
