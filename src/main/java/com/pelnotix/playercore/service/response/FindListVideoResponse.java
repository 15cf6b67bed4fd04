package com.pelnotix.playercore.service.response;

import java.util.List;

/**
 * data holds those of the requested titles that the video server has.
 */
public class FindListVideoResponse {
    public boolean success;
    public List<String> data;
}
