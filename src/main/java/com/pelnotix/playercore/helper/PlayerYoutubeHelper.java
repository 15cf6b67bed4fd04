/*
 * Plays a video's YouTube id by launching the YouTube standalone player when the YouTube API
 * service is available and no cast manager is supplied. Otherwise it shows an error through Utils.
 * Any exception raised during the launch is caught and reported with the same install-or-update
 * message.
 */
package com.pelnotix.playercore.helper;

import android.app.Activity;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.inteface.IYoutubePlayer;
import com.pelnotix.playercore.model.Video;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

public class PlayerYoutubeHelper implements IYoutubePlayer {

    private Video video;
    private boolean isCast;
    private VideoCastManager castManager;
    private Activity activity;
    private Utils util;

    public PlayerYoutubeHelper() {
    }

    @Override
    public void executeVideo(Activity activity, Video video, VideoCastManager castManager) {
        try {
            this.activity = activity;
            this.castManager = castManager;
            // Any non-null cast manager counts as casting, which forces the error path even when
            // the YouTube service is present.
            this.isCast = castManager != null ? true : false;
            util = Utils_.getInstance_(activity);
            this.video = video;
            // Only a SUCCESS result counts as installed, so a service that is missing, disabled or
            // out of date sends control to the else branch.
            boolean isYoutubeInstalled = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity).equals(YouTubeInitializationResult.SUCCESS);
            if (isYoutubeInstalled && !isCast) {
                // The player starts at offset 0, with the autoplay and lightbox flags both false,
                // and the developer key is read from a string resource.
                activity.startActivity(YouTubeStandalonePlayer.createVideoIntent(activity, activity.getString(R.string.youtube_api_key), video.yt_id, 0, false, false));
            } else {
                if (isCast) {
                    String errorMess = "This Video is currently not available for chrome cast. Please wait the update";
                    util.hideLoading();
                    util.showError(activity, errorMess);
                    return;
                }
                // This path shows the error without calling hideLoading; only the cast branch and
                // the exception handler hide the indicator first.
                util.showError(activity, "You must install or update youtube app to play this videos!");
            }
        } catch (Exception ex) {
            util.hideLoading();
            util.showError(activity, "You must install or update youtube app to play this videos!");
        }

    }

}
