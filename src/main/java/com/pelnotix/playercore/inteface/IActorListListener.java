/*
 * Callback for reacting when a cast entry and its view are selected.
 */
package com.pelnotix.playercore.inteface;

import android.view.View;

import com.pelnotix.playercore.model.Cast;

public interface IActorListListener {
    void OnActorSelected(Cast cast, View view);
}
