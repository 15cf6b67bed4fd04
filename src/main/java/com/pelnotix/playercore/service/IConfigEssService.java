/*
 * Declares the single config-server call, GET /loadConfig, plus accessors that let the root URL
 * and the RestTemplate be swapped before calling it.
 */
package com.pelnotix.playercore.service;

import com.pelnotix.playercore.service.response.LoadConfigResponse;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Client of the config server, which names the video server (root URL: config_url).
 */
@Rest(converters = {MappingJackson2HttpMessageConverter.class})
public interface IConfigEssService {

    // Replaces the base that /loadConfig is appended to on the next call.
    void setRootUrl(String rootUrl);

    RestTemplate getRestTemplate();

    void setRestTemplate(RestTemplate restTemplate);

    @Get("/loadConfig")
    LoadConfigResponse loadConfig();
}
