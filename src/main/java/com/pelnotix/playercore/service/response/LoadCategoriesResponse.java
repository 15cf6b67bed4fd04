/*
 * Jackson fills success, msg and data from the category answer, and the two getters return those
 * same fields to callers.
 */
package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.Category;

import java.util.List;

/**
 * The top-level categories, each with its children.
 */
public class LoadCategoriesResponse {
    public boolean success;
    public String msg;
    public List<Category> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Category> getData() {
        return data;
    }
}
