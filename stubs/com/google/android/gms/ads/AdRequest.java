// Stand-in for Google Mobile Ads' request, which the stand-in InterstitialAd takes and ignores.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
