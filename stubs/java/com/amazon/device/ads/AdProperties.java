/*
 * Stand-in for com.amazon.device.ads.AdProperties (Amazon Mobile Ads SDK), which is not served.
 * Handed with a loaded ad; since no ad ever loads, the stand-ins never create one.
 */
package com.amazon.device.ads;

public final class AdProperties {

    public enum AdType {
        IMAGE_BANNER,
        INTERSTITIAL
    }

    private final AdType adType;

    private AdProperties(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }
}
