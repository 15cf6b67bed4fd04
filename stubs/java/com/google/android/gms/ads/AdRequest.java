/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), which is not served.
 * Only the builder the app uses, and the error code a failed load reports.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The real SDK's code for "the request worked but there was no ad to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
