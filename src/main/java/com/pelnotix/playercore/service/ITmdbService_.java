/*
 * Implements the TMDB client. Every method builds a map of named values that always includes
 * api_key, then passes it with a URL template to RestTemplate.exchange, which fills each
 * {placeholder} from the map by name. The key and the root URL are read once in the constructor
 * and have no setters, so they stay fixed for the object's life. Each call reads its JSON answer
 * into the response type it names.
 */
package com.pelnotix.playercore.service;

import android.content.Context;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.service.response.LoadTmdbActorResponse;
import com.pelnotix.playercore.service.response.LoadTmdbActorVideosResponse;
import com.pelnotix.playercore.service.response.LoadTmdbReviewsResponse;
import com.pelnotix.playercore.service.response.MovieCreditTmdbResponse;
import com.pelnotix.playercore.service.response.SearchTmdbResponse;
import com.pelnotix.playercore.service.response.TmdbConfigResponse;

import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ITmdbService_
    implements ITmdbService
{

    private String rootUrl;
    private String apiKey;
    private RestTemplate restTemplate;

    /**
     * The root URL is the string setting tmdb_url and the key tmdb_api_key; every request sends
     * the key as api_key.
     */
    public ITmdbService_(Context context) {
        rootUrl = context.getString(R.string.tmdb_url);
        apiKey = context.getString(R.string.tmdb_api_key);
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public SearchTmdbResponse searchTmdbVideos(String name) {
        // Map keys must match the template's placeholders exactly, because a placeholder with no
        // key makes the expansion fail. For name Heat the request is rootUrl/search/movie with
        // api_key set to the key and query=Heat.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("api_key", apiKey);
        urlVariables.put("name", name);
        return restTemplate.exchange(rootUrl.concat("/search/movie?api_key={api_key}&query={name}"), HttpMethod.GET, null, SearchTmdbResponse.class, urlVariables).getBody();
    }

    @Override
    public TmdbConfigResponse LoadTmdbConfig() {
        // Only api_key is needed, since the configuration path has no other variables.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("api_key", apiKey);
        return restTemplate.exchange(rootUrl.concat("/configuration?api_key={api_key}"), HttpMethod.GET, null, TmdbConfigResponse.class, urlVariables).getBody();
    }

    @Override
    public LoadTmdbActorResponse LoadTmdbActor(int castid) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("api_key", apiKey);
        // castid is an int and expands as decimal text, so castid 287 gives /person/287 followed
        // by the api_key query.
        urlVariables.put("castid", castid);
        return restTemplate.exchange(rootUrl.concat("/person/{castid}?api_key={api_key}"), HttpMethod.GET, null, LoadTmdbActorResponse.class, urlVariables).getBody();
    }

    @Override
    public LoadTmdbReviewsResponse LoadTmdbReviews(int movie_id, int page) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("api_key", apiKey);
        // One map carries both the path and the query values. For movie_id 550 and page 2, the URL
        // ends /movie/550/reviews?api_key=…&page=2.
        urlVariables.put("movie_id", movie_id);
        urlVariables.put("page", page);
        return restTemplate.exchange(rootUrl.concat("/movie/{movie_id}/reviews?api_key={api_key}&page={page}"), HttpMethod.GET, null, LoadTmdbReviewsResponse.class, urlVariables).getBody();
    }

    @Override
    public MovieCreditTmdbResponse getCreditTmdbVideos(int vidoId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("api_key", apiKey);
        // The key must be spelled vidoId to match the {vidoId} placeholder in the template.
        urlVariables.put("vidoId", vidoId);
        return restTemplate.exchange(rootUrl.concat("/movie/{vidoId}/credits?api_key={api_key}"), HttpMethod.GET, null, MovieCreditTmdbResponse.class, urlVariables).getBody();
    }

    @Override
    public LoadTmdbActorVideosResponse LoadTmdbActorVideos(int castid) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("api_key", apiKey);
        // Builds the same map as LoadTmdbActor; only the path and the answer type differ.
        urlVariables.put("castid", castid);
        return restTemplate.exchange(rootUrl.concat("/person/{castid}/movie_credits?api_key={api_key}"), HttpMethod.GET, null, LoadTmdbActorVideosResponse.class, urlVariables).getBody();
    }
}
