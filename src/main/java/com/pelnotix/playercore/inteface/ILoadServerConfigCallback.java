/*
 * Callback receiving a selected cast entry together with its view.
 */
package com.pelnotix.playercore.inteface;

import android.view.View;

import com.pelnotix.playercore.model.Cast;

public interface ILoadServerConfigCallback {
    void OnActorSelected(Cast cast, View view);
}
