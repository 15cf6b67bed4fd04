package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.HomeData;

/**
 * The home rows; code is the server's error code when success is false.
 */
public class HomeFrontResponse {
    public boolean success;
    public String msg;
    public String code;
    public HomeData data;
}
