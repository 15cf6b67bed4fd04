/*
 * Contract for starting playback of a video from an activity, given a companion-library cast
 * manager.
 */
package com.pelnotix.playercore.inteface;

import android.app.Activity;

import com.pelnotix.playercore.model.Video;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

public interface IYoutubePlayer {

    void executeVideo(Activity activity, Video video, VideoCastManager mCastManager);
}
