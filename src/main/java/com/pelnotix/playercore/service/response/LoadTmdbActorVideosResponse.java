package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.VideoCast;

import java.util.List;

/**
 * TMDB person/{id}/movie_credits answer; msg is set by AppManager when the request failed.
 */
public class LoadTmdbActorVideosResponse {
    public int id;
    public List<VideoCast> cast;
    public String msg;
}
