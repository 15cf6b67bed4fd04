/*
 * Public-field record of one review: author, content, a string id and a URL.
 */
package com.pelnotix.playercore.model;

public class TmdbReview {
    public String author;
    public String content;
    public String id;
    public String url;
}
