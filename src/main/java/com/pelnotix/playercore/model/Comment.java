/*
 * Public-field record of one user comment, with author id and names, score, report count and up
 * and down vote counts.
 */
package com.pelnotix.playercore.model;

public class Comment {
    public String uniq_id;
    public String comment;
    public int id;
    public int user_id;
    public int report_count;
    public String username;
    public String score;
    public String name;
    public int up_vote_count;
    public int down_vote_count;
}
