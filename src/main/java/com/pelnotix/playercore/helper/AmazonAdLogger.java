package com.pelnotix.playercore.helper;

import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;

/**
 * Implementation of the DefaultAdListener class that logs ad events.
 */
public class AmazonAdLogger extends DefaultAdListener {
    /** Default logging tag used by the ad logger. */
    private static final String LOG_TAG = "VideoEss";

    /*
     * Called when an ad is successfully loaded into the ad view.
     */
    @Override
    public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
    }

    /*
     * Called when an ad fails to load.
     */
    @Override
    public void onAdFailedToLoad(final Ad ad, final AdError error) {
    }

    /*
     * Called when an ad is expanded.
     */
    @Override
    public void onAdExpanded(final Ad ad) {
        // Logged at info level under the shared LOG_TAG, so expand and collapse events can be
        // filtered together in logcat.
        Log.i(LOG_TAG, "Ad expanded.");
    }

    /*
     * Called when an expanded ad is closed.
     */
    @Override
    public void onAdCollapsed(final Ad ad) {
        // Pairs with the expand message, so each expand/close cycle leaves two matching lines.
        Log.i(LOG_TAG, "Ad collapsed.");
    }
}
