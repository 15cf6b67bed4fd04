/*
 * Stand-in for com.amazon.device.ads.Ad (Amazon Mobile Ads SDK), which is not served. The ad
 * handed to listener callbacks.
 */
package com.amazon.device.ads;

public interface Ad {
}
