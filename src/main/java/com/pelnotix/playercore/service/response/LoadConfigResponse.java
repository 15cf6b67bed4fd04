package com.pelnotix.playercore.service.response;

/**
 * The config server's answer: where the video server is and which screens it supports.
 */
public class LoadConfigResponse {
    public String serverUrl;
    public String servicePath;
    public boolean isUseFrontPage;
    public boolean isUseActorImage;
}
