/*
 * Stand-in for com.applovin.sdk.AppLovinSdk (AppLovin SDK), which is not served. One instance per
 * process; initialising it does nothing, since there is no ad service to reach.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    private static AppLovinSdk sInstance;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public static void initializeSdk(Context context) {
        getInstance(context);
    }
}
