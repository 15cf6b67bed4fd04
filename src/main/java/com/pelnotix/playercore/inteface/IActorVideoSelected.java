/*
 * Callback invoked with the video-cast entry the user selected.
 */
package com.pelnotix.playercore.inteface;

import com.pelnotix.playercore.model.VideoCast;

public interface IActorVideoSelected {
    void onActorVideoSelected(VideoCast video);
}
