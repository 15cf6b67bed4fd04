/*
 * Stand-in for com.google.android.gms.cast.CastDevice (Play services cast), which is not served.
 * The app only declares fields of this type; no device is ever found.
 */
package com.google.android.gms.cast;

public final class CastDevice {

    private CastDevice() {
    }
}
