/*
 * Plain public-field holder for one person's details: birth and death dates, name, profile image
 * path, biography, birthplace and homepage.
 */
package com.pelnotix.playercore.model;

public class Actor {
    public boolean adult;
    public String birthday;
    public String deathday;
    public int id;
    public String name;
    public String profile_path;
    public String biography;
    public String place_of_birth;
    public String homepage;
}
