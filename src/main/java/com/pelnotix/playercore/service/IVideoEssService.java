/*
 * Declares the catalogue server's calls. The GET lookups carry their arguments in the query
 * string, and the POST calls send form fields, multipart parts or a raw string body. The root URL
 * and any stored headers are set through setRootUrl and setHeader and apply to all later calls.
 * register and findListVideos also need a Content-Type stored before they are called.
 */
package com.pelnotix.playercore.service;

import com.pelnotix.playercore.service.response.FindListVideoResponse;
import com.pelnotix.playercore.service.response.FindVideosResponse;
import com.pelnotix.playercore.service.response.FrontResponse;
import com.pelnotix.playercore.service.response.HomeFrontResponse;
import com.pelnotix.playercore.service.response.LoadCategoriesResponse;
import com.pelnotix.playercore.service.response.LoadCommentsResponse;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.pelnotix.playercore.service.response.LoginResponse;
import com.pelnotix.playercore.service.response.RegisterResponse;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Field;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Part;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Client of the video catalogue server. The root URL is base_web_url + "/" + base_submenu until
 * AppManager points it at the server named by the config service.
 */
@Rest(converters = {FormHttpMessageConverter.class, StringHttpMessageConverter.class, MappingJackson2HttpMessageConverter.class})
public interface IVideoEssService {

    // Replaces the base for every later request. Paths are appended to it as they are, so a
    // trailing slash would produce a double slash.
    void setRootUrl(String rootUrl);

    // Returns the live template, so changes made to its converters or error handling apply to
    // later calls.
    RestTemplate getRestTemplate();

    void setRestTemplate(RestTemplate restTemplate);

    // Stores a header for the methods marked @RequiresHeader. Setting the same name again replaces
    // the stored value.
    void setHeader(String name, String value);

    @Get("/loadVideos?catid={catid}&page={page}&countryCode={countryCode}")
    LoadVideosResponse loadVideos(@Path int catid, @Path int page, @Path String countryCode);

    // Works like the three-argument overload, with limit added to the query.
    @Get("/loadVideos?catid={catid}&page={page}&limit={limit}&countryCode={countryCode}")
    LoadVideosResponse loadVideos(@Path int catid, @Path int page, @Path int limit, @Path String countryCode);

    // The title and the country code both go into the query string.
    @Get("/findVideos?name={name}&countryCode={countryCode}")
    FindVideosResponse findVideos(@Path String name, @Path String countryCode);

    // Returns the same answer type as findVideos, but uses a different path, /findVideos2, and
    // adds year to the query.
    @Get("/findVideos2?name={name}&year={year}&countryCode={countryCode}")
    FindVideosResponse findVideosByYear(@Path String name, @Path String year, @Path String countryCode);

    /**
     * params is an already encoded form body ("listq%5B%5D=a&listq%5B%5D=b"), sent with the
     * Content-Type set through setHeader.
     */
    @Post("/findListVideos?countryCode={countryCode}")
    @RequiresHeader("Content-Type")
    FindListVideoResponse findListVideos(@Body String params, @Path String countryCode);

    // keyword, limit and ignoreId join the category and country in the query. The answer has the
    // same type as loadVideos.
    @Get("/loadRelateVideos?catid={catid}&keyword={keyword}&limit={limit}&ignoreId={ignoreId}&countryCode={countryCode}")
    LoadVideosResponse loadRelateVideos(@Path int catid, @Path String keyword, @Path int limit, @Path int ignoreId, @Path String countryCode);

    // Sends the same two query values as findVideos to /searchVideos, but reads the answer as
    // LoadVideosResponse.
    @Get("/searchVideos?name={name}&countryCode={countryCode}")
    LoadVideosResponse searchVideos(@Path String name, @Path String countryCode);

    // The only GET here that sends no query values.
    @Get("/loadCategories")
    LoadCategoriesResponse loadCategories();

    // The @Field values go out as a url-encoded form body, not in the URL.
    @Post("/login")
    LoginResponse login(@Field String username, @Field String pass);

    // The id is posted as a form field, and nothing is returned to the caller.
    @Post("/updateViewCount")
    void updateViewCount(@Field int id);

    /**
     * Sent as multipart/form-data, the Content-Type set through setHeader.
     */
    @Post("/register")
    @RequiresHeader("Content-Type")
    RegisterResponse register(@Part String name, @Part String username, @Part String pass, @Part String confirm_pass, @Part String gender, @Part String email, @Part String country, @Part String agree);

    // All three values are strings, sent in the query as the caller gives them.
    @Get("/loadComments?uniqid={uniqid}&updatetime={updatetime}&limitTime={limitTime}")
    LoadCommentsResponse loadComments(@Path String uniqid, @Path String updatetime, @Path String limitTime);

    // Sent as url-encoded form fields, and answered with the same type as loadComments.
    @Post("/postComments")
    LoadCommentsResponse postComments(@Field String uniqid, @Field String uniqidcmt, @Field String time, @Field String comment, @Field String maxlength);

    // Sends the same three query values as getFront, but to /getHome, and reads the answer as
    // HomeFrontResponse.
    @Get("/getHome?limit={limit}&cids={cids}&countryCode={countryCode}")
    HomeFrontResponse getHome(@Path String limit, @Path String cids, @Path String countryCode);

    @Get("/getFront?limit={limit}&cids={cids}&countryCode={countryCode}")
    FrontResponse getFront(@Path String limit, @Path String cids, @Path String countryCode);
}
