/*
 * Jackson fills each public field from the JSON key of the same name.
 */
package com.pelnotix.playercore.service.response;

/**
 * TMDB person/{id} answer.
 */
public class LoadTmdbActorResponse {
    public int id;
    public String name;
    public String birthday;
    public String deathday;
    public String place_of_birth;
    public String profile_path;
}
