/*
 * Stand-in for com.amazon.device.ads.AdRegistration (Amazon Mobile Ads SDK), which is not served.
 * Keeps the application key and the logging switch; nothing is ever registered anywhere.
 */
package com.amazon.device.ads;

public final class AdRegistration {

    private static String appKey;
    private static boolean loggingEnabled;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }
}
