package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.Comment;

import java.util.List;

/**
 * A page of a video's comments, newest first.
 */
public class LoadCommentsResponse {
    public boolean success;
    public String msg;
    public List<Comment> data;
}
