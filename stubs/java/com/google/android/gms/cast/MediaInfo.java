/*
 * Stand-in for com.google.android.gms.cast.MediaInfo (Play services cast), which is not served.
 * The app only declares fields of this type.
 */
package com.google.android.gms.cast;

public final class MediaInfo {

    private MediaInfo() {
    }
}
