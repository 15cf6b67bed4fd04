package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.Cast;
import com.pelnotix.playercore.model.Crew;

import java.util.List;

/**
 * TMDB movie/{id}/credits answer.
 */
public class MovieCreditTmdbResponse {
    public int status_code;
    public int id;
    public List<Cast> cast;
    public List<Crew> crew;

    /**
     * TMDB sends status_code only with an error; AppManager sets -1 when the request failed.
     */
    public boolean isSuccess() {
        return status_code == 0;
    }
}
