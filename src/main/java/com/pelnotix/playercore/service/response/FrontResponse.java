package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.FrontData;

import java.util.List;

/**
 * One section per requested child category, each with its first videos.
 */
public class FrontResponse {
    public boolean success;
    public String msg;
    public List<FrontData> data;
}
