package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.Video;

import java.util.List;

/**
 * The videos whose title matches the requested title (and year).
 */
public class FindVideosResponse {
    public boolean success;
    public List<Video> data;
}
