/*
 * Holds a country string and an IP address string, both null until set.
 */
package com.pelnotix.playercore.model;

public class Location {
    public String country;
    public String ip;
}
