/*
 * Video subclass mapped to the watched_video table, keeping its rows apart from fovarite_video
 * rows.
 */
package com.pelnotix.playercore.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "watched_video")
public class WatchedVideo extends Video {
}
