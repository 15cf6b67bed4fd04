/*
 * Stand-in for com.chartboost.sdk.Model.CBError (Chartboost SDK), which is not served. Only the
 * two error enums that appear in ChartboostDelegate's callbacks.
 */
package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    public enum CBImpressionError {
        INTERNAL,
        NO_AD_FOUND
    }

    public enum CBClickError {
        URI_INVALID,
        INTERNAL
    }
}
