/*
 * Public-field record of one cast credit; CardPresenter shows its name, its character in
 * parentheses and its profile image.
 */
package com.pelnotix.playercore.model;

public class Cast {
    public String name;
    public int id;
    public String profile_path;
    public String character;
    public String credit_id;
    public int cast_id;
    public int order;

}
