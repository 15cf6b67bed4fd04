/*
 * Subclass that builds LoadmorePresenter instances and injects util from Utils_.getInstance_ with
 * the given context; rebind replaces the context and injects util again, and each getInstance_
 * call returns a new presenter.
 */
package com.pelnotix.playercore.presenter;

import android.content.Context;

import com.pelnotix.playercore.helper.Utils_;

public final class LoadmorePresenter_
    extends LoadmorePresenter {

    private Context context_;

    private LoadmorePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static LoadmorePresenter_ getInstance_(Context context) {
        return new LoadmorePresenter_(context);
    }

    private void init_() {
        util = Utils_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
