/*
 * Builds a CategoryTVAdapter for a Context. The private constructor, reached through getInstance_,
 * fills mApp and util from App_ and Utils_ for that context. rebind repeats the wiring with a new
 * context.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.helper.Utils_;

public final class CategoryTVAdapter_ extends CategoryTVAdapter {
    private Context context_;

    private CategoryTVAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CategoryTVAdapter_ getInstance_(Context context) {
        return new CategoryTVAdapter_(context);
    }

    private void init_() {
        mApp = App_.getInstance_(context_);
        util = Utils_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
