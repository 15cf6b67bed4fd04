/*
 * Stand-in for com.applovin.adview.AppLovinInterstitialAd (AppLovin SDK), which is not served.
 * An interstitial is never ready. A dialog shown anyway has to load an ad first; that load fails
 * (no fill) and is reported to the load listener on the main looper, as the SDK would, and nothing
 * is displayed.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    /** The real SDK's error code for "no ad to show" (AppLovinErrorCodes.NO_FILL). */
    private static final int NO_FILL = 204;

    private AppLovinInterstitialAd() {
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdLoadListener loadListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                // Never called back: nothing is ever displayed.
            }

            @Override
            public void setAdLoadListener(AppLovinAdLoadListener listener) {
                loadListener = listener;
            }

            @Override
            public void show() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppLovinAdLoadListener listener = loadListener;
                        if (listener != null) {
                            listener.failedToReceiveAd(NO_FILL);
                        }
                    }
                });
            }
        };
    }
}
