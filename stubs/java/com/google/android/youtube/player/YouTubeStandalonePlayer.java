/*
 * Stand-in for com.google.android.youtube.player.YouTubeStandalonePlayer (YouTube Android Player
 * API), which is not served. Builds the intent that asks the YouTube app to play one video in its
 * standalone player, with the developer key, the video id, the start time and the autoplay and
 * lightbox flags as extras.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

public final class YouTubeStandalonePlayer {

    /** Action of the YouTube app's standalone player activity. */
    private static final String ACTION_START = "com.google.android.youtube.api.StandalonePlayerActivity.START";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        if (videoId == null) {
            throw new NullPointerException("The videoId cannot be null");
        }
        if (developerKey == null) {
            throw new NullPointerException("The developerKey cannot be null");
        }
        boolean fullscreen = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        Intent intent = new Intent(ACTION_START);
        intent.setPackage(YouTubeApiServiceUtil.YOUTUBE_PACKAGE);
        intent.putExtra("video_id", videoId);
        intent.putExtra("developer_key", developerKey);
        intent.putExtra("start_time_millis", timeMillis);
        intent.putExtra("autoplay", autoplay);
        intent.putExtra("lightbox_mode", lightboxMode);
        intent.putExtra("window_has_status_bar", !fullscreen);
        intent.putExtra("app_package", activity.getPackageName());
        return intent;
    }
}
