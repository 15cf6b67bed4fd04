/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, Play services ads),
 * which is not served. Only the callbacks the app overrides, plus the failed-load callback the
 * stand-in InterstitialAd reports through.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    public void onAdClosed() {
    }

    /** Reported after every load: there is never an ad to show. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
