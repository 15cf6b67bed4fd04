/*
 * Image URL settings: a plain and a secure base URL, plus lists of size strings for backdrops,
 * logos, posters, profiles and stills.
 */
package com.pelnotix.playercore.model;

import java.util.List;

public class ImageConfig {

    public String base_url;
    public String secure_base_url;
    public List<String> backdrop_sizes;
    public List<String> logo_sizes;
    public List<String> poster_sizes;
    public List<String> profile_sizes;
    public List<String> still_sizes;
}
