/*
 * Declares the single location lookup, GET /getCurrentLocation, and the RestTemplate accessors.
 * There is no setRootUrl, so its base cannot be changed through this interface.
 */
package com.pelnotix.playercore.service;

import com.pelnotix.playercore.service.response.LocationResponse;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Client of the location service, which answers the caller's country (root URL: location_url).
 */
@Rest(converters = {MappingJackson2HttpMessageConverter.class})
public interface ILocationService {

    // Returns the live template, so changes made to it apply to later calls.
    RestTemplate getRestTemplate();

    void setRestTemplate(RestTemplate restTemplate);

    @Get("/getCurrentLocation")
    LocationResponse getCurrentLocation();
}
