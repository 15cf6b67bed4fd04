package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.Video;

import java.util.List;

/**
 * A page of videos from the video server; success is false when the request failed.
 */
public class LoadVideosResponse {
    public boolean success;
    public String msg;
    public List<Video> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Video> getData() {
        return data;
    }
}
