package com.pelnotix.playercore.service.response;

/**
 * The location service's answer: the caller's country code.
 */
public class LocationResponse {
    public String country;
    public String ip;
}
