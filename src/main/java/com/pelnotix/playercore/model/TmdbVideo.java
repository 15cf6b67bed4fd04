/*
 * Public-field record of one movie entry: image paths, genre ids, language, titles, overview,
 * release date and popularity and vote figures.
 */
package com.pelnotix.playercore.model;

import java.util.List;

public class TmdbVideo {
    public String backdrop_path;
    public List<Integer> genre_ids;
    public int id;
    public boolean adult;
    public String original_language;
    /**
     * Both title fields start as empty strings, not null, until a value is assigned.
     */
    public String original_title = "";
    public String overview;
    public String release_date;

    public String poster_path;
    public float popularity;
    public String title = "";
    public boolean video;
    public float vote_average;
    public int vote_count;

}
