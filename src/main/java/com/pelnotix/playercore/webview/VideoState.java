/*
 * Playback states the player activity tracks from the page's reports.
 */
package com.pelnotix.playercore.webview;

public enum VideoState {
    unstarted,
    ended,
    playing,
    paused,
    buffering,
    videocued
}
