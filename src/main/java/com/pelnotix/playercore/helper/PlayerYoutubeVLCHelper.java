/*
 * Launches a video's YouTube id in the YouTube standalone player when the YouTube API service is
 * available and nothing is being cast. When the service is unavailable, it falls back to
 * WebviewPlayerActivity and passes the id as an extra. When a cast manager is supplied, it hides
 * the loading indicator and shows an error instead. Unlike PlayerYoutubeHelper, it has no
 * exception handler, so a failure propagates to the caller.
 */
package com.pelnotix.playercore.helper;

import android.app.Activity;
import android.content.Intent;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.inteface.IYoutubePlayer;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.webview.WebviewPlayerActivity;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

public class PlayerYoutubeVLCHelper implements IYoutubePlayer {

    private Video video;
    private boolean isCast;
    private VideoCastManager castManager;
    private Activity activity;
    private Utils util;

    public PlayerYoutubeVLCHelper() {
    }

    @Override
    public void executeVideo(Activity activity, Video video, VideoCastManager castManager) {
        this.activity = activity;
        this.castManager = castManager;
        // Any non-null cast manager counts as casting, whatever state the cast session is in.
        this.isCast = castManager != null ? true : false;
        util = Utils_.getInstance_(activity);
        this.video = video;
        boolean isYoutubeInstalled = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity).equals(YouTubeInitializationResult.SUCCESS);
        // The standalone player takes priority whenever the service reports SUCCESS and no cast
        // manager was given.
        if (isYoutubeInstalled && !isCast) {
            activity.startActivity(YouTubeStandalonePlayer.createVideoIntent(activity, activity.getString(R.string.youtube_api_key), video.yt_id, 0, false, false));
        } else {
            // Reached either when the YouTube service is unavailable or when casting; the cast
            // flag alone decides between the web fallback and the error.
            if (!isCast) {
                // Fall back to the web player when the YouTube app is unavailable
                Intent intent = new Intent(activity, WebviewPlayerActivity.class);
                // The id is sent as a String extra under the key VIDEO_PARAM.
                intent.putExtra("VIDEO_PARAM", video.yt_id);
                activity.startActivity(intent);
            } else {
                String errorMess = "This Video is currently not available for chrome cast. Please wait the update";
                util.hideLoading();
                util.showError(activity, errorMess);
            }
            return;
        }
    }

}
