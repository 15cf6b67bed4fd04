/*
 * Implements the location client with one RestTemplate and a root URL fixed at construction.
 * getCurrentLocation appends its path to that URL and reads the JSON answer into LocationResponse.
 */
package com.pelnotix.playercore.service;

import android.content.Context;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.service.response.LocationResponse;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ILocationService_
    implements ILocationService
{

    private String rootUrl;
    private RestTemplate restTemplate;

    /**
     * The root URL is the string setting location_url; nothing changes it later.
     */
    public ILocationService_(Context context) {
        rootUrl = context.getString(R.string.location_url);
        restTemplate = new RestTemplate();
        // Added at the end of the template's converter list, so the JSON answer can be read.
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
    public LocationResponse getCurrentLocation() {
        // There are no query values, so the exchange overload without a variables map is used. A
        // 4xx or 5xx answer throws from the default error handler.
        return restTemplate.exchange(rootUrl.concat("/getCurrentLocation"), HttpMethod.GET, null, LocationResponse.class).getBody();
    }
}
