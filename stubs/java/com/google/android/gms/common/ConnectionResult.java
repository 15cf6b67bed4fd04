/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Play services base), which is not
 * served. Only the status codes used here, with the real SDK's values.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
