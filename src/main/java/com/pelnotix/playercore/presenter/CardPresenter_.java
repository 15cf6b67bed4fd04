/*
 * Subclass that builds CardPresenter instances and injects util from Utils_.getInstance_ using the
 * given context; rebind swaps the context and injects util again.
 */
package com.pelnotix.playercore.presenter;

import android.content.Context;

import com.pelnotix.playercore.helper.Utils_;

public final class CardPresenter_
    extends CardPresenter {

    private Context context_;

    private CardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call makes a new presenter, so no instance is shared between callers.
     */
    public static CardPresenter_ getInstance_(Context context) {
        return new CardPresenter_(context);
    }

    private void init_() {
        util = Utils_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
