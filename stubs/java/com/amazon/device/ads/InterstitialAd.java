/*
 * Stand-in for com.amazon.device.ads.InterstitialAd (Amazon Mobile Ads SDK), which is not served.
 * The app only declares a field of this type and never creates one.
 */
package com.amazon.device.ads;

public class InterstitialAd implements Ad {

    private InterstitialAd() {
    }
}
