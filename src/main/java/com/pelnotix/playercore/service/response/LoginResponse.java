package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.User;

/**
 * Result of a login; data is the user (without password) when success is true.
 */
public class LoginResponse {
    public boolean success;
    public String msg;
    public User data;
}
