/*
 * Fills the adapter's App and Utils fields from their getInstance_ factories with a stored
 * Context. Each getInstance_ call creates a new adapter, and rebind repeats this wiring for a new
 * Context.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.helper.Utils_;

public final class CategoryAdapter_
    extends CategoryAdapter
{

    private Context context_;

    private CategoryAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CategoryAdapter_ getInstance_(Context context) {
        return new CategoryAdapter_(context);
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
