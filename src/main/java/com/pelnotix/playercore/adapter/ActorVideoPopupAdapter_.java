/*
 * Supplies the adapter's Context, AppManager and Utils fields, taking the beans from their
 * getInstance_ factories with the stored Context. Every getInstance_ call returns a new adapter,
 * and rebind repeats the wiring for a new Context.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;

import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;

public final class ActorVideoPopupAdapter_
    extends ActorVideoPopupAdapter
{

    private Context context_;

    private ActorVideoPopupAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ActorVideoPopupAdapter_ getInstance_(Context context) {
        return new ActorVideoPopupAdapter_(context);
    }

    private void init_() {
        manager = AppManager_.getInstance_(context_);
        util = Utils_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
