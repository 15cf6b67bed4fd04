/*
 * Keeps one App_ in a static field: the first getInstance_ call builds it from the application
 * context, with the current view-change notifier cleared during init_ and restored after, and
 * later calls return that same instance.
 */
package com.pelnotix.playercore;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class App_
    extends App
{

    private static App_ instance_;
    private Context context_;

    private App_(Context context) {
        context_ = context;
    }

    public static App_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new App_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
