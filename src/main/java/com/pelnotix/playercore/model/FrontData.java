/*
 * Pairs a Category and an id with a list of Video items, all as public fields.
 */
package com.pelnotix.playercore.model;

import java.util.List;

public class FrontData {

    public Category cat;
    public int id;
    public List<Video> videos;
}
