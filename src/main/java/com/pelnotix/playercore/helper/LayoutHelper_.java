/*
 * Generated singleton subclass of LayoutHelper that builds one instance on the first call, binds
 * it to the application context, and fills the injected fields before returning it.
 */
package com.pelnotix.playercore.helper;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LayoutHelper_
    extends LayoutHelper
{

    private static LayoutHelper_ instance_;
    private Context context_;

    private LayoutHelper_(Context context) {
        context_ = context;
    }

    public static LayoutHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LayoutHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Utils comes from its own singleton accessor, so every LayoutHelper shares the one Utils_
     * instance.
     */
    private void init_() {
        util = Utils_.getInstance_(context_);
        context = context_;
    }

}
