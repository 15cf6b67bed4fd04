/*
 * Builds and holds the single AppManager instance. getInstance_ creates it on first use with the
 * application context, and init_ wires Utils and the four REST clients before running afterInject.
 */
package com.pelnotix.playercore.manager;

import android.content.Context;

import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.service.IConfigEssService_;
import com.pelnotix.playercore.service.ILocationService_;
import com.pelnotix.playercore.service.ITmdbService_;
import com.pelnotix.playercore.service.IVideoEssService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppManager_ extends AppManager {
    private static AppManager_ instance_;
    private Context context_;

    private AppManager_(Context context) {
        context_ = context;
    }

    public static AppManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared during construction and restored afterwards, so
            // this bean's setup runs without the caller's notifier in place.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AppManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        util = Utils_.getInstance_(context_);
        restClient = new IVideoEssService_(context_);
        configClient = new IConfigEssService_(context_);
        locationClient = new ILocationService_(context_);
        tmdbClient = new ITmdbService_(context_);

        // afterInject runs last because it reads util and every client assigned just above.
        afterInject();
    }
}
