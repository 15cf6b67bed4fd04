/*
 * Wires the adapter's AppManager, App and Utils fields from their getInstance_ factories, using a
 * stored Context. Each getInstance_ call creates a new adapter, and rebind swaps the Context and
 * repeats the same wiring.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;

public final class ActorListAdapter_
    extends ActorListAdapter
{

    private Context context_;

    private ActorListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ActorListAdapter_ getInstance_(Context context) {
        return new ActorListAdapter_(context);
    }

    private void init_() {
        manager = AppManager_.getInstance_(context_);
        app = App_.getInstance_(context_);
        util = Utils_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
