/*
 * Stand-in for com.applovin.sdk.AppLovinAdLoadListener (AppLovin SDK), which is not served.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
