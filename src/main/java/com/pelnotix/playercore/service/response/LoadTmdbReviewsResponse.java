/*
 * Carries one page of a TMDB movie's reviews as plain public fields; status_code stays 0 unless
 * the parsed answer sets it.
 */
package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.TmdbReview;

import java.util.List;

/**
 * TMDB movie/{id}/reviews answer.
 */
public class LoadTmdbReviewsResponse {
    public int status_code;
    public int id;
    public int page;
    public int total_pages;
    public int total_results;
    public List<TmdbReview> results;
}
