/*
 * Holds four Video lists (latest, featured, popular and new), each with a matching Total count
 * field, plus an integer list named CheckedIds.
 */
package com.pelnotix.playercore.model;

import java.util.List;

public class HomeData {

    public int TotalFeatured;
    public int TotalNew;
    public int TotalLatest;
    public int TotalPopular;
    public List<Integer> CheckedIds;
    public List<Video> LatestVideos;
    public List<Video> FeaturedVideos;
    public List<Video> PopularVideos;
    public List<Video> NewVideos;
}
