/*
 * Creates the two interstitial ads once per process and starts loading each, then publishes itself
 * through Constant.myApp so that activities reach the ads and the shared turn counter. The load
 * and show methods pass straight to the ad objects; when to show is left to callers.
 */
package com.cyvetec;

import android.app.Application;

import com.cyvetec.constant.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MyApplication extends Application {

    // Counts the ad turns, so that they alternate between the two networks.
    public int adcounterGlobal;
    public InterstitialAd mInterstitialAd;
    public com.facebook.ads.InterstitialAd fInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        Constant.myApp = this;
        mInterstitialAd = new InterstitialAd(this);
        loadInterAd();
        fInterstitialAd = new com.facebook.ads.InterstitialAd(this);
        floadInterAd();
    }

    public void loadInterAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        mInterstitialAd.show();
    }

    public void floadInterAd() {
        fInterstitialAd.loadAd();
    }

    public void fshowInterstitial() {
        fInterstitialAd.show();
    }
}
