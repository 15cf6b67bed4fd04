/*
 * Builds a FrontAdapter for a Context. The private constructor, reached through getInstance_,
 * fills util and app from Utils_ and App_. rebind repeats this with a new context.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.helper.Utils_;

public final class FrontAdapter_ extends FrontAdapter {
    private Context context_;

    private FrontAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FrontAdapter_ getInstance_(Context context) {
        return new FrontAdapter_(context);
    }

    private void init_() {
        util = Utils_.getInstance_(context_);
        app = App_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
