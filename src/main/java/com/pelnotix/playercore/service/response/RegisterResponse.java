package com.pelnotix.playercore.service.response;

import com.pelnotix.playercore.model.User;

/**
 * Result of a registration; data is the new user when success is true.
 */
public class RegisterResponse {
    public boolean success;
    public String msg;
    public User data;
}
