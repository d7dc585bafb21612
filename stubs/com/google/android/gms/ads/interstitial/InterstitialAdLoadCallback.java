// Plain stand-in for the mobile ads SDK's interstitial load callback (ad services are not rebuilt).
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(InterstitialAd ad);

    public void onAdFailedToLoad(String message) {
    }
}
