/*
 * Serializable sign-up input whose fields start with defaults: empty strings, gender "male",
 * country -1 and agree "on".
 */
package com.pelnotix.playercore.model;

import java.io.Serializable;

public class UserRequest implements Serializable{
    public String name = "";
    public String username = "";
    public String pass = "";
    public String confirm_pass = "";
    public String gender = "male";
    public String email = "";
    public int country = -1;
    public String agree = "on";

}
