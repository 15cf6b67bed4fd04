/*
 * Stand-in for com.google.android.youtube.player.YouTubeApiServiceUtil (YouTube Android Player
 * API), which is not served. The player service lives in the YouTube app: it is available when
 * the PackageManager knows that app's package, and missing otherwise.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public final class YouTubeApiServiceUtil {

    /** Package of the YouTube app, which provides the player service. */
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
