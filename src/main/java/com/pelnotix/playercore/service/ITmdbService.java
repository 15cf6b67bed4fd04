/*
 * Declares six TMDB lookups: a movie search by title, the API configuration, a person, one page of
 * a movie's reviews, a movie's credits and a person's movie credits. Each @Path value fills the
 * {placeholder} of the same name in its @Get path.
 */
package com.pelnotix.playercore.service;

import com.pelnotix.playercore.service.response.LoadTmdbActorResponse;
import com.pelnotix.playercore.service.response.LoadTmdbActorVideosResponse;
import com.pelnotix.playercore.service.response.LoadTmdbReviewsResponse;
import com.pelnotix.playercore.service.response.MovieCreditTmdbResponse;
import com.pelnotix.playercore.service.response.SearchTmdbResponse;
import com.pelnotix.playercore.service.response.TmdbConfigResponse;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Client of TMDB (API 3). The root URL is the string setting tmdb_url; the implementation adds
 * the API key from the string setting tmdb_api_key to every call as the query parameter api_key.
 */
@Rest(converters = {MappingJackson2HttpMessageConverter.class})
public interface ITmdbService {

    RestTemplate getRestTemplate();

    void setRestTemplate(RestTemplate restTemplate);

    // name is the free search text placed in the query.
    @Get("/search/movie?query={name}")
    SearchTmdbResponse searchTmdbVideos(@Path String name);

    @Get("/configuration")
    TmdbConfigResponse LoadTmdbConfig();

    @Get("/person/{castid}")
    LoadTmdbActorResponse LoadTmdbActor(@Path int castid);

    // movie_id is the TMDB movie id, and page picks which page of its reviews is returned.
    @Get("/movie/{movie_id}/reviews?page={page}")
    LoadTmdbReviewsResponse LoadTmdbReviews(@Path int movie_id, @Path int page);

    // vidoId is a movie id. The parameter name and the placeholder must stay spelled the same for
    // the path to be filled.
    @Get("/movie/{vidoId}/credits")
    MovieCreditTmdbResponse getCreditTmdbVideos(@Path int vidoId);

    // Takes the same castid as LoadTmdbActor but returns the movies that person appears in.
    @Get("/person/{castid}/movie_credits")
    LoadTmdbActorVideosResponse LoadTmdbActorVideos(@Path int castid);
}
