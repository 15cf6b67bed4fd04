/*
 * Implements the config client with one RestTemplate. The constructor sets the root URL and adds a
 * JSON converter, and loadConfig appends /loadConfig to whatever root URL is current when it runs.
 */
package com.pelnotix.playercore.service;

import android.content.Context;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.service.response.LoadConfigResponse;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class IConfigEssService_
    implements IConfigEssService
{

    private String rootUrl;
    private RestTemplate restTemplate;

    /**
     * The root URL starts as the string setting config_url.
     */
    public IConfigEssService_(Context context) {
        rootUrl = context.getString(R.string.config_url);
        restTemplate = new RestTemplate();
        // Added at the end of the template's converter list, so the JSON answer can be read into
        // LoadConfigResponse.
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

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

    @Override
    public LoadConfigResponse loadConfig() {
        // Because the URL is rebuilt here on every call, setRootUrl takes effect on the next
        // request. A 4xx or 5xx answer makes the template's default error handler throw.
        return restTemplate.exchange(rootUrl.concat("/loadConfig"), HttpMethod.GET, null, LoadConfigResponse.class).getBody();
    }
}
