package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.TmdbVideo;

import java.util.List;

/**
 * TMDB search/movie answer.
 */
public class SearchTmdbResponse {
    public int status_code;
    public int page;
    public int total_results;
    public int total_pages;
    public List<TmdbVideo> results;

    /**
     * TMDB sends status_code only with an error; AppManager sets -1 when the request failed.
     */
    public boolean isSuccess() {
        return status_code == 0;
    }
}
