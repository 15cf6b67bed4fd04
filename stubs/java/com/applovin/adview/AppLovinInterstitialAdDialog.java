/*
 * Stand-in for com.applovin.adview.AppLovinInterstitialAdDialog (AppLovin SDK), which is not
 * served.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public interface AppLovinInterstitialAdDialog {

    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    void setAdLoadListener(AppLovinAdLoadListener listener);

    void show();
}
