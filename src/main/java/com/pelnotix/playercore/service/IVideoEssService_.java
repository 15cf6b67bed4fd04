/*
 * Sends each catalogue request through one RestTemplate, using the current rootUrl plus a fixed
 * path. GET calls fill their query from a map of named values. POST calls send a url-encoded form,
 * a multipart form or a raw string body. setRootUrl and setHeader change shared state that every
 * later call reads, so the root must be set before requests reach the configured server, and a
 * Content-Type must be stored before findListVideos or register. A 4xx or 5xx answer makes the
 * template's default error handler throw instead of returning a body.
 */
package com.pelnotix.playercore.service;

import android.content.Context;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.service.response.FindListVideoResponse;
import com.pelnotix.playercore.service.response.FindVideosResponse;
import com.pelnotix.playercore.service.response.FrontResponse;
import com.pelnotix.playercore.service.response.HomeFrontResponse;
import com.pelnotix.playercore.service.response.LoadCategoriesResponse;
import com.pelnotix.playercore.service.response.LoadCommentsResponse;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.pelnotix.playercore.service.response.LoginResponse;
import com.pelnotix.playercore.service.response.RegisterResponse;

import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class IVideoEssService_
    implements IVideoEssService
{

    /**
     * This is the base that every path is appended to with concat. For base_web_url A and
     * base_submenu B, loadCategories requests A/B/loadCategories.
     */
    private String rootUrl;
    /**
     * Holds the values stored by setHeader. Only the Content-Type entry is ever read, by
     * findListVideos and register.
     */
    private HashMap<String, String> availableHeaders = new HashMap<String, String>();
    private RestTemplate restTemplate;

    /**
     * The root URL starts as base_web_url + "/" + base_submenu. The converters keep the order of
     * @Rest: forms and plain strings are written before JSON is considered.
     */
    public IVideoEssService_(Context context) {
        rootUrl = context.getString(R.string.base_web_url) + "/" + context.getString(R.string.base_submenu);
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    /**
     * Takes effect on the next request, since every method rebuilds its URL from this field.
     */
    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Kept until it is set again; only the methods that require the header send it.
     */
    @Override
    public void setHeader(String name, String value) {
        // findListVideos and register read the same Content-Type entry, so a caller switching
        // between them must store the matching type first.
        availableHeaders.put(name, value);
    }

    @Override
    public LoadVideosResponse loadVideos(int catid, int page, String countryCode) {
        // Each map key must match a {placeholder} in the template below, or the expansion fails.
        // For catid 3, page 2 and countryCode US, the request is
        // rootUrl/loadVideos?catid=3&page=2&countryCode=US.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("catid", catid);
        urlVariables.put("page", page);
        urlVariables.put("countryCode", countryCode);
        return restTemplate.exchange(rootUrl.concat("/loadVideos?catid={catid}&page={page}&countryCode={countryCode}"), HttpMethod.GET, null, LoadVideosResponse.class, urlVariables).getBody();
    }

    @Override
    public LoadVideosResponse loadVideos(int catid, int page, int limit, String countryCode) {
        // Matches the three-argument overload with one more key. For catid 3, page 1, limit 20 and
        // US, the query ends &page=1&limit=20&countryCode=US.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("catid", catid);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("countryCode", countryCode);
        return restTemplate.exchange(rootUrl.concat("/loadVideos?catid={catid}&page={page}&limit={limit}&countryCode={countryCode}"), HttpMethod.GET, null, LoadVideosResponse.class, urlVariables).getBody();
    }

    @Override
    public FindVideosResponse findVideos(String name, String countryCode) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("name", name);
        urlVariables.put("countryCode", countryCode);
        return restTemplate.exchange(rootUrl.concat("/findVideos?name={name}&countryCode={countryCode}"), HttpMethod.GET, null, FindVideosResponse.class, urlVariables).getBody();
    }

    @Override
    public FindVideosResponse findVideosByYear(String name, String year, String countryCode) {
        // year is a plain string put into the query without any check, so 2014 gives &year=2014.
        // The path here is /findVideos2, not /findVideos.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("name", name);
        urlVariables.put("year", year);
        urlVariables.put("countryCode", countryCode);
        return restTemplate.exchange(rootUrl.concat("/findVideos2?name={name}&year={year}&countryCode={countryCode}"), HttpMethod.GET, null, FindVideosResponse.class, urlVariables).getBody();
    }

    @Override
    public FindListVideoResponse findListVideos(String params, String countryCode) {
        // countryCode is the only template variable. The payload travels in the request entity,
        // not in the URL.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("countryCode", countryCode);
        HttpHeaders httpHeaders = new HttpHeaders();
        // The header is copied only when setHeader stored one. Otherwise it is left unset, and the
        // converter that writes the string chooses the type.
        String contentType = availableHeaders.get("Content-Type");
        if (contentType != null) {
            httpHeaders.set("Content-Type", contentType);
        }
        // params is written unchanged as the body; nothing in this method encodes it.
        HttpEntity<String> requestEntity = new HttpEntity<String>(params, httpHeaders);
        return restTemplate.exchange(rootUrl.concat("/findListVideos?countryCode={countryCode}"), HttpMethod.POST, requestEntity, FindListVideoResponse.class, urlVariables).getBody();
    }

    @Override
    public LoadVideosResponse loadRelateVideos(int catid, String keyword, int limit, int ignoreId, String countryCode) {
        // Five query values are filled by name. The int values expand as decimal text, so limit 10
        // gives &limit=10.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("catid", catid);
        urlVariables.put("keyword", keyword);
        urlVariables.put("limit", limit);
        urlVariables.put("ignoreId", ignoreId);
        urlVariables.put("countryCode", countryCode);
        return restTemplate.exchange(rootUrl.concat("/loadRelateVideos?catid={catid}&keyword={keyword}&limit={limit}&ignoreId={ignoreId}&countryCode={countryCode}"), HttpMethod.GET, null, LoadVideosResponse.class, urlVariables).getBody();
    }

    @Override
    public LoadVideosResponse searchVideos(String name, String countryCode) {
        // Same map as findVideos, but sent to /searchVideos and read as LoadVideosResponse.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("name", name);
        urlVariables.put("countryCode", countryCode);
        return restTemplate.exchange(rootUrl.concat("/searchVideos?name={name}&countryCode={countryCode}"), HttpMethod.GET, null, LoadVideosResponse.class, urlVariables).getBody();
    }

    @Override
    public LoadCategoriesResponse loadCategories() {
        // With no query variables, the exchange overload without a map is used and the path is
        // appended straight to rootUrl.
        return restTemplate.exchange(rootUrl.concat("/loadCategories"), HttpMethod.GET, null, LoadCategoriesResponse.class).getBody();
    }

    @Override
    public LoginResponse login(String username, String pass) {
        // Both values are strings and no Content-Type is set, so the form converter writes an
        // application/x-www-form-urlencoded body such as username=a&pass=b.
        LinkedMultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
        formParams.add("username", username);
        formParams.add("pass", pass);
        HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(formParams);
        return restTemplate.exchange(rootUrl.concat("/login"), HttpMethod.POST, requestEntity, LoginResponse.class).getBody();
    }

    @Override
    public void updateViewCount(int id) {
        // Form values go out as strings; any other value type would make the form multipart.
        LinkedMultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
        formParams.add("id", Integer.toString(id));
        HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(formParams);
        // No response type is given and the ResponseEntity is dropped, so the answer body is not
        // read. A 4xx or 5xx answer still throws.
        restTemplate.exchange(rootUrl.concat("/updateViewCount"), HttpMethod.POST, requestEntity, null);
    }

    @Override
    public RegisterResponse register(String name, String username, String pass, String confirm_pass, String gender, String email, String country, String agree) {
        // Every part is a String, so the multipart layout comes from the stored Content-Type. With
        // no Content-Type stored, these same values would go out url-encoded instead.
        LinkedMultiValueMap<String, Object> multipartParams = new LinkedMultiValueMap<String, Object>();
        multipartParams.add("name", name);
        multipartParams.add("username", username);
        multipartParams.add("pass", pass);
        multipartParams.add("confirm_pass", confirm_pass);
        multipartParams.add("gender", gender);
        multipartParams.add("email", email);
        multipartParams.add("country", country);
        multipartParams.add("agree", agree);
        HttpHeaders httpHeaders = new HttpHeaders();
        String contentType = availableHeaders.get("Content-Type");
        if (contentType != null) {
            httpHeaders.set("Content-Type", contentType);
        }
        // The copied header travels in the request entity. When writing multipart, the form
        // converter sets the boundary in the type itself.
        HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(multipartParams, httpHeaders);
        return restTemplate.exchange(rootUrl.concat("/register"), HttpMethod.POST, requestEntity, RegisterResponse.class).getBody();
    }

    @Override
    public LoadCommentsResponse loadComments(String uniqid, String updatetime, String limitTime) {
        // All three values are strings and go into the query in whatever format the caller built
        // them.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("uniqid", uniqid);
        urlVariables.put("updatetime", updatetime);
        urlVariables.put("limitTime", limitTime);
        return restTemplate.exchange(rootUrl.concat("/loadComments?uniqid={uniqid}&updatetime={updatetime}&limitTime={limitTime}"), HttpMethod.GET, null, LoadCommentsResponse.class, urlVariables).getBody();
    }

    @Override
    public LoadCommentsResponse postComments(String uniqid, String uniqidcmt, String time, String comment, String maxlength) {
        // Five string fields go out url-encoded, as in login, because no Content-Type is set.
        LinkedMultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
        formParams.add("uniqid", uniqid);
        formParams.add("uniqidcmt", uniqidcmt);
        formParams.add("time", time);
        formParams.add("comment", comment);
        formParams.add("maxlength", maxlength);
        HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(formParams);
        return restTemplate.exchange(rootUrl.concat("/postComments"), HttpMethod.POST, requestEntity, LoadCommentsResponse.class).getBody();
    }

    @Override
    public HomeFrontResponse getHome(String limit, String cids, String countryCode) {
        // limit and cids are strings and go into the query exactly as the caller passes them.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("limit", limit);
        urlVariables.put("cids", cids);
        urlVariables.put("countryCode", countryCode);
        return restTemplate.exchange(rootUrl.concat("/getHome?limit={limit}&cids={cids}&countryCode={countryCode}"), HttpMethod.GET, null, HomeFrontResponse.class, urlVariables).getBody();
    }

    @Override
    public FrontResponse getFront(String limit, String cids, String countryCode) {
        // Builds the same map as getHome; only the path, /getFront, and the answer type differ.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("limit", limit);
        urlVariables.put("cids", cids);
        urlVariables.put("countryCode", countryCode);
        return restTemplate.exchange(rootUrl.concat("/getFront?limit={limit}&cids={cids}&countryCode={countryCode}"), HttpMethod.GET, null, FrontResponse.class, urlVariables).getBody();
    }
}
