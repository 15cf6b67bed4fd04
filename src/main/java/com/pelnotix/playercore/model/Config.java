/*
 * ORMLite maps this class to the config table, where each row stores one string key with one
 * string value; the static constants are key names for such rows.
 */
package com.pelnotix.playercore.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "config")
public class Config implements Serializable {
    public static final String SERVER_URL_KEY = "server_url";
    public static final String SERVICE_PATH_KEY = "service_path";
    public static final String IS_USE_FRONT_PAGE_KEY = "is_use_front_page";
    public static final String LOCATION_COUNTRY_CODE = "location_country_code";
    public static final String IS_USE_ACTOR_IMAGE = "is_use_actor_image";
    /**
     * ORMLite generates this id on insert; allowGeneratedIdInsert also lets a caller insert a row
     * with its own id already set.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public int id;
    @DatabaseField
    public String key;
    @DatabaseField
    public String value;
}
