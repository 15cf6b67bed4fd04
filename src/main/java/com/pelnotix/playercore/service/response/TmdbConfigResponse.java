package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.ImageConfig;

/**
 * TMDB configuration answer; images gives the image base URL and sizes.
 */
public class TmdbConfigResponse {
    public ImageConfig images;
}
