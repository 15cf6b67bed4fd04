/*
 * Stand-in for com.chartboost.sdk.Chartboost (Chartboost SDK), which is not served. There is
 * never an interstitial: caching does nothing, hasInterstitial answers false, showInterstitial
 * shows nothing, and no delegate method is ever called. The lifecycle calls are accepted.
 */
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {

    private static ChartboostDelegate delegate;
    private static boolean activityCallbacks = true;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setActivityCallbacks(boolean enabled) {
        activityCallbacks = enabled;
    }

    /** Kept, but never called. */
    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
    }

    public static void showInterstitial(String location) {
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }
}
