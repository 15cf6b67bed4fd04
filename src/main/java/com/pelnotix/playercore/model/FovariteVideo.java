/*
 * Video subclass mapped to the fovarite_video table, so its rows are stored apart from
 * watched_video rows.
 */
package com.pelnotix.playercore.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fovarite_video")
public class FovariteVideo extends Video{
}
