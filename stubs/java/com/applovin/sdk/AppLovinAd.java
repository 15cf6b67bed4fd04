/*
 * Stand-in for com.applovin.sdk.AppLovinAd (AppLovin SDK), which is not served. The ad handed to
 * listener callbacks; no ad ever exists.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
