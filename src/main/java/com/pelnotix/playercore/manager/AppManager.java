/*
 * Singleton gateway to four remote services: a video backend, the TMDB service, a configuration
 * endpoint and a location lookup, each reached through an injected REST client. afterInject runs
 * once after injection: it loads local server settings from Utils when needed, sets root URLs, and
 * makes each client's Jackson converter ignore unknown JSON fields. The request methods block on
 * their HTTP call. All but loadConfig and getCurrentLocation catch any exception from that call
 * and return a failure result instead: a success flag, a status code, a null cast or a null
 * response. Most video-backend calls also add util.countryCode, so shared Utils state decides
 * request parameters as well as base URLs.
 */
package com.pelnotix.playercore.manager;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.model.UserRequest;
import com.pelnotix.playercore.service.IConfigEssService;
import com.pelnotix.playercore.service.ILocationService;
import com.pelnotix.playercore.service.ITmdbService;
import com.pelnotix.playercore.service.IVideoEssService;
import com.pelnotix.playercore.service.response.FindListVideoResponse;
import com.pelnotix.playercore.service.response.FindVideosResponse;
import com.pelnotix.playercore.service.response.FrontResponse;
import com.pelnotix.playercore.service.response.HomeFrontResponse;
import com.pelnotix.playercore.service.response.LoadCategoriesResponse;
import com.pelnotix.playercore.service.response.LoadCommentsResponse;
import com.pelnotix.playercore.service.response.LoadConfigResponse;
import com.pelnotix.playercore.service.response.LoadTmdbActorResponse;
import com.pelnotix.playercore.service.response.LoadTmdbActorVideosResponse;
import com.pelnotix.playercore.service.response.LoadTmdbReviewsResponse;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.pelnotix.playercore.service.response.LocationResponse;
import com.pelnotix.playercore.service.response.LoginResponse;
import com.pelnotix.playercore.service.response.MovieCreditTmdbResponse;
import com.pelnotix.playercore.service.response.RegisterResponse;
import com.pelnotix.playercore.service.response.SearchTmdbResponse;
import com.pelnotix.playercore.service.response.TmdbConfigResponse;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONArray;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;


@EBean(scope = EBean.Scope.Singleton)
public class AppManager {
    public static Context AppContext = null;
    @RestService
    IVideoEssService restClient;
    @RestService
    ILocationService locationClient;
    @RestService
    IConfigEssService configClient;

    @RestService
    ITmdbService tmdbClient;

    @Bean
    Utils util;

    @AfterInject
    void afterInject() {
        // Local settings must be in place before the root URLs below are built from
        // util.serverUrlWeb, util.serverSubMenu and util.configUrl; the flag skips a second load.
        if (!util.isLoadLocalConfig) {
            util.loadLocalServerConfig();
        }

        // The root URL joins the two settings with a slash, e.g. "host" and "api" give "host/api";
        // reloadUrlRest repeats this after the settings change.
        restClient.setRootUrl(util.serverUrlWeb + "/" + util.serverSubMenu);
        RestTemplate restTemplate = restClient.getRestTemplate();
        // add binding for other/unknown types
        List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
        // Converters are edited in place on the template's own list, and only Jackson converters
        // are touched. Disabling FAIL_ON_UNKNOWN_PROPERTIES lets responses carry fields the
        // response classes lack. Accepting text/html alongside JSON, for this backend only, lets a
        // JSON body labelled as HTML still be parsed.
        for (HttpMessageConverter<?> converter : messageConverters) {
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                MappingJackson2HttpMessageConverter jsonConverter = (MappingJackson2HttpMessageConverter) converter;
                ObjectMapper objectMapper = jsonConverter.getObjectMapper();
                // Falling back to a new mapper keeps the configure call below from running on
                // null.
                if (objectMapper == null) {
                    objectMapper = new ObjectMapper();
                }
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                jsonConverter.setObjectMapper(objectMapper);
                ArrayList<MediaType> lst = new ArrayList<MediaType>();
                lst.add(new MediaType("application", "json", MappingJackson2HttpMessageConverter.DEFAULT_CHARSET));
                lst.add(new MediaType("text", "html", MappingJackson2HttpMessageConverter.DEFAULT_CHARSET));
                jsonConverter.setSupportedMediaTypes(lst);
            }

        }
        restClient.setRestTemplate(restTemplate);
        // TMDB
        restTemplate = tmdbClient.getRestTemplate();
        messageConverters = restTemplate.getMessageConverters();
        for (HttpMessageConverter<?> converter : messageConverters) {
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                MappingJackson2HttpMessageConverter jsonConverter = (MappingJackson2HttpMessageConverter) converter;
                ObjectMapper objectMapper = jsonConverter.getObjectMapper();
                if (objectMapper == null) {
                    objectMapper = new ObjectMapper();
                }
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                jsonConverter.setObjectMapper(objectMapper);
                ArrayList<MediaType> lst = new ArrayList<MediaType>();
                lst.add(new MediaType("application", "json", MappingJackson2HttpMessageConverter.DEFAULT_CHARSET));
                jsonConverter.setSupportedMediaTypes(lst);
            }

        }
        tmdbClient.setRestTemplate(restTemplate);

        // CONFIG
        configClient.setRootUrl(util.configUrl);
        restTemplate = configClient.getRestTemplate();
        messageConverters = restTemplate.getMessageConverters();
        for (HttpMessageConverter<?> converter : messageConverters) {
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                MappingJackson2HttpMessageConverter jsonConverter = (MappingJackson2HttpMessageConverter) converter;
                ObjectMapper objectMapper = jsonConverter.getObjectMapper();
                if (objectMapper == null) {
                    objectMapper = new ObjectMapper();
                }
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                jsonConverter.setObjectMapper(objectMapper);
                ArrayList<MediaType> lst = new ArrayList<MediaType>();
                lst.add(new MediaType("application", "json", MappingJackson2HttpMessageConverter.DEFAULT_CHARSET));
                jsonConverter.setSupportedMediaTypes(lst);
            }

        }
        configClient.setRestTemplate(restTemplate);

        // LOCATION
        restTemplate = locationClient.getRestTemplate();
        messageConverters = restTemplate.getMessageConverters();
        for (HttpMessageConverter<?> converter : messageConverters) {
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                MappingJackson2HttpMessageConverter jsonConverter = (MappingJackson2HttpMessageConverter) converter;
                ObjectMapper objectMapper = jsonConverter.getObjectMapper();
                if (objectMapper == null) {
                    objectMapper = new ObjectMapper();
                }
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                jsonConverter.setObjectMapper(objectMapper);
                ArrayList<MediaType> lst = new ArrayList<MediaType>();
                lst.add(new MediaType("application", "json", MappingJackson2HttpMessageConverter.DEFAULT_CHARSET));
                jsonConverter.setSupportedMediaTypes(lst);
            }

        }
        locationClient.setRestTemplate(restTemplate);

    }

    /**
     * Only the video backend URL is rebuilt, so call this after changing util.serverUrlWeb or
     * util.serverSubMenu; the config client keeps the URL set in afterInject.
     */
    public void reloadUrlRest() {
        restClient.setRootUrl(util.serverUrlWeb + "/" + util.serverSubMenu);
    }

    /**
     * Failure is reported in-band: the exception message goes to msg and success becomes false, so
     * callers check success instead of catching. Most video-backend methods below follow this
     * pattern.
     */
    public LoadVideosResponse loadVideos(int catid, int page) {

        LoadVideosResponse rs;
        try {
            rs = restClient.loadVideos(catid, page, util.countryCode);
        } catch (Exception ex) {
            rs = new LoadVideosResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;

    }

    public LoadVideosResponse loadVideos(int catid, int page, int limit) {

        LoadVideosResponse rs;
        try {
            rs = restClient.loadVideos(catid, page, limit, util.countryCode);
        } catch (Exception ex) {
            rs = new LoadVideosResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;

    }

    /**
     * On failure only success is set; msg keeps the default of a new FindVideosResponse, as in
     * findVideosByYear.
     */
    public FindVideosResponse findVideos(String name) {

        FindVideosResponse rs;
        try {
            rs = restClient.findVideos(name, util.countryCode);
        } catch (Exception ex) {
            rs = new FindVideosResponse();
            rs.success = false;
        }
        return rs;

    }

    public FindVideosResponse findVideosByYear(String name, String year) {

        FindVideosResponse rs;
        try {
            rs = restClient.findVideosByYear(name, year, util.countryCode);
        } catch (Exception ex) {
            rs = new FindVideosResponse();
            rs.success = false;
        }
        return rs;

    }

    public FindListVideoResponse findListVideos(String[] vidList) {

        FindListVideoResponse rs;
        try {

            JSONArray jarrList = new JSONArray();
            String params = "";

            // Builds a form body that repeats the key listq[] once per id, URL-encoded as UTF-8;
            // e.g. {"a b", "c"} gives "listq%5B%5D=a+b&listq%5B%5D=c". An empty array gives an
            // empty body, and a null array throws inside the try and ends as a failure response.
            boolean isfirst = true;
            for (String v : vidList) {
                params += (isfirst ? "" : "&") + URLEncoder.encode("listq[]", "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8");

                isfirst = false;
            }


            // The content type is set on the shared restClient before the call so the body goes
            // out as form data; register sets a different type on the same client.
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded");
            rs = restClient.findListVideos(params, util.countryCode);
        } catch (Exception ex) {
            ex.printStackTrace();
            rs = new FindListVideoResponse();
            rs.success = false;
        }
        return rs;

    }

    public LoadVideosResponse loadRelateVideos(int catid, String keyword, int limit, int ignoreId) {

        LoadVideosResponse rs;
        try {
            rs = restClient.loadRelateVideos(catid, keyword, limit, ignoreId, util.countryCode);

        } catch (Exception ex) {
            rs = new LoadVideosResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;

    }

    public LoadVideosResponse searchVideos(String name) {

        LoadVideosResponse rs;
        try {
            rs = restClient.searchVideos(name, util.countryCode);
        } catch (Exception ex) {
            rs = new LoadVideosResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;

    }

    public LoadCategoriesResponse loadCategories() {

        LoadCategoriesResponse rs;
        try {
            rs = restClient.loadCategories();
        } catch (Exception ex) {
            rs = new LoadCategoriesResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;

    }

    public SearchTmdbResponse searchTmdb(String name) {

        SearchTmdbResponse rs;
        try {
            rs = tmdbClient.searchTmdbVideos(name);
        } catch (Exception ex) {
            rs = new SearchTmdbResponse();
            // TMDB failures use status_code -1 as their marker instead of a success flag;
            // LoadTmdbReviews and getCreditTmdbVideos do the same.
            rs.status_code = -1;
        }
        return rs;

    }

    public TmdbConfigResponse loadTmdbConfig() {
        // Returns null on any failure, as loadTmdbActor does, so callers must check for null
        // before reading the result.
        TmdbConfigResponse rs = null;
        try {
            rs = tmdbClient.LoadTmdbConfig();
        } catch (Exception ex) {

        }
        return rs;

    }

    public LoadTmdbActorResponse loadTmdbActor(int castid) {
        LoadTmdbActorResponse rs = null;
        try {
            rs = tmdbClient.LoadTmdbActor(castid);
        } catch (Exception ex) {

        }
        return rs;
    }

    public LoadTmdbReviewsResponse LoadTmdbReviews(int movie_id, int page) {
        LoadTmdbReviewsResponse rs;
        try {
            rs = tmdbClient.LoadTmdbReviews(movie_id, page);
        } catch (Exception ex) {
            rs = new LoadTmdbReviewsResponse();

            rs.status_code = -1;

        }

        return rs;
    }

    public MovieCreditTmdbResponse getCreditTmdbVideos(int vidoId) {
        MovieCreditTmdbResponse rs;
        try {
            rs = tmdbClient.getCreditTmdbVideos(vidoId);
        } catch (Exception ex) {

            rs = new MovieCreditTmdbResponse();
            rs.status_code = -1;


        }
        return rs;
    }

    public LoginResponse login(String username, String pass) {

        LoginResponse rs;
        try {
            rs = restClient.login(username, pass);
        } catch (Exception ex) {
            rs = new LoginResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;

    }

    /**
     * Errors are swallowed, so the caller gets no sign of whether the count was updated.
     */
    public void updateViewCount(int id) {

        try {
            restClient.updateViewCount(id);
        } catch (Exception ex) {

        }


    }

    public RegisterResponse register(UserRequest user) {

        RegisterResponse rs;
        // This setHeader sits outside the try, so an exception from it reaches the caller; below,
        // user.country + "" sends the country as text.
        restClient.setHeader("Content-Type", "multipart/form-data");
        try {


            rs = restClient.register(user.name, user.username, user.pass, user.confirm_pass, user.gender, user.email, user.country + "", user.agree);


        } catch (Exception ex) {
            rs = new RegisterResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }

        return rs;
    }

    public LoadCommentsResponse loadComments(String uniqid, int updatetime, int limitTime) {
        LoadCommentsResponse rs;
        try {

            // Both ints are sent as decimal strings, e.g. 1500 becomes "1500"; postComments
            // converts time and maxlength the same way.
            rs = restClient.loadComments(uniqid, updatetime + "", limitTime + "");
        } catch (Exception ex) {
            rs = new LoadCommentsResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;
    }

    public LoadTmdbActorVideosResponse loadActorVideos(int castid) {
        LoadTmdbActorVideosResponse rs;
        try {
            rs = tmdbClient.LoadTmdbActorVideos(castid);
        } catch (Exception ex) {
            // Failure here is signalled by a null cast plus msg, not by success = false.
            rs = new LoadTmdbActorVideosResponse();
            rs.cast = null;
            rs.msg = ex.getMessage();
        }

        return rs;
    }

    public LoadCommentsResponse postComments(String uniqid, String uniqidcmt, int time, String comment, int maxlength) {
        LoadCommentsResponse rs;
        try {
            rs = restClient.postComments(uniqid, uniqidcmt, time + "", comment, maxlength + "");
        } catch (Exception ex) {
            rs = new LoadCommentsResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;
    }

    public HomeFrontResponse getHome(int limit, List<String> slugs) {
        HomeFrontResponse rs;
        try {
            boolean isfirst = true;
            String cids = "";
            // Slugs are joined with commas in order, e.g. ["a","b","c"] gives "a,b,c", and null or
            // empty input sends an empty string; limit is sent as text. getFront does the same for
            // an array.
            if (slugs != null) {

                for (String v : slugs) {
                    if (isfirst) {
                        cids = v;
                    } else {
                        cids += "," + v;
                    }
                    isfirst = false;
                }
            }
            rs = restClient.getHome(limit + "", cids, util.countryCode);
        } catch (Exception ex) {
            rs = new HomeFrontResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }
        return rs;
    }

    public FrontResponse getFront(int limit, String[] slugs) {
        FrontResponse rs;
        try {

            boolean isfirst = true;
            String cids = "";
            if (slugs != null) {

                for (String v : slugs) {
                    if (isfirst) {
                        cids = v;
                    } else {
                        cids += "," + v;
                    }
                    isfirst = false;
                }
            }
            rs = restClient.getFront(limit + "", cids, util.countryCode);
        } catch (Exception ex) {
            rs = new FrontResponse();
            rs.msg = ex.getMessage();
            rs.success = false;
        }

        return rs;
    }

    public LoadConfigResponse loadConfig() {
        // There is no catch here or in getCurrentLocation: REST or network exceptions propagate to
        // the caller.
        return configClient.loadConfig();
    }

    public LocationResponse getCurrentLocation() {
        return locationClient.getCurrentLocation();
    }
}
