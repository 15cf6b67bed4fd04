/*
 * Public-field record of one crew credit: department, job, person name, id and profile image path.
 */
package com.pelnotix.playercore.model;

public class Crew {
    public String credit_id;
    public String department;
    public int id;
    public String job;
    public String name;
    public String profile_path;
}
