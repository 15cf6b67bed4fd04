/*
 * Listener invoked with a selected video and an extra view.
 */
package com.pelnotix.playercore.inteface;

import android.view.View;

import com.pelnotix.playercore.model.Video;

public interface VideoListFragmentListener {
    public void OnVideoSelected(Video video, View extraView);
}
