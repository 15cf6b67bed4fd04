/*
 * Subclass of CategoryListActivity that fills the base's fields before the base onCreate runs and
 * binds views once a content view is set. Each setContentView overload notifies this instance's
 * notifier, which calls onViewChanged to find mainLoading and run iniviews. The UI methods are
 * posted to the main thread through UiThreadExecutor, some of them after a delay, while
 * loadAmazonAd and loadCategories run on BackgroundExecutor threads. The database helper is taken
 * in init_ and released in onDestroy. The static intent methods build an IntentBuilder_ that
 * starts this activity from a Context, a framework Fragment or a support Fragment.
 */
package com.pelnotix.playercore.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAd;
import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.LayoutHelper_;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Category;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryListActivity_ extends CategoryListActivity
    implements HasViews, OnViewChangedListener {

    /**
     * During onCreate this notifier is made the current one, so the static register call in init_
     * adds this activity to it; the previous notifier is put back afterwards.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The base onCreate uses util, mApp and layoutHelper before it calls super.onCreate, so
        // everything is injected first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // @EActivity has no layout: the base sets its content view later, in completeInit, and
        // the setContentView overrides below then bind the views and run iniviews.
    }

    /**
     * Runs before the base onCreate, so every field the base reads there is already set. If getDao
     * throws, catDao stays null and the error is only logged, so later base code gets a null DAO.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Read from resources, so the value is whichever R.bool.isTwoPane matches the current
        // device configuration.
        isTwoPane = resources_.getBoolean(R.bool.isTwoPane);
        layoutHelper = LayoutHelper_.getInstance_(this);
        util = Utils_.getInstance_(this);
        // The same App_ instance every holder gets, so the listeners the base sets on mApp are
        // visible to the fragments and adapters.
        mApp = App_.getInstance_(this);
        manager = AppManager_.getInstance_(this);
        // Paired with releaseHelper in onDestroy.
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            catDao = databaseHelper_.getDao(Category.class);
        } catch (SQLException e) {
            Log.e("CategoryListActivity_", "Could not create DAO catDao", e);
        }
    }

    /**
     * The base may use any of the three overloads, so each one notifies; a second call binds the
     * views again and runs iniviews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails only where the result is assigned, as at
        // the RelativeLayout cast in onViewChanged.
        return (T) findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mainLoading is null when the current layout has no R.id.mainLoading.
        mainLoading = ((RelativeLayout) hasViews.internalFindViewById(R.id.mainLoading));
        iniviews();
    }

    @Override
    public void changeCategories(final Category catItem) {
        // The call is posted to the main looper and returns at once, so the base method runs later
        // even when the caller is already on the main thread; catItem is final so the Runnable can
        // capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.changeCategories(catItem);
            }
        }
        , 0L);
    }

    @Override
    public void showPhoneListVideo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.showPhoneListVideo();
            }
        }
        , 0L);
    }

    @Override
    public void showHomeFragment() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.showHomeFragment();
            }
        }
        , 0L);
    }

    @Override
    public void showPhoneFrontFragment() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.showPhoneFrontFragment();
            }
        }
        , 0L);
    }

    @Override
    public void startLoadAd() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.startLoadAd();
            }
        }
        , 0L);
    }

    /**
     * Delayed by 200 ms; like the other posted calls, nothing here cancels it if the activity
     * finishes first.
     */
    @Override
    public void adHidden(final AppLovinAd ad) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.adHidden(ad);
            }
        }
        , 200L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.showLoading();
            }
        }
        , 0L);
    }

    @Override
    public void hideLoading() {
        // The loading view stays about 1000 ms (1 s) longer before the base method hides it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.hideLoading();
            }
        }
        , 1000L);
    }

    @Override
    public void callBackAmzonAdClose() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.callBackAmzonAdClose();
            }
        }
        , 200L);
    }

    @Override
    public void callBackAdClose() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryListActivity_.super.callBackAdClose();
            }
        }
        , 200L);
    }

    /**
     * The base method runs on a worker thread, so it must not touch views itself. Any Throwable
     * goes to the default uncaught-exception handler instead of being swallowed.
     */
    @Override
    public void loadAmazonAd() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CategoryListActivity_.super.loadAmazonAd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background dispatch as loadAmazonAd: the call returns before the categories are loaded.
     */
    @Override
    public void loadCategories() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CategoryListActivity_.super.loadCategories();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the helper taken in init_ before the base teardown runs; the field is cleared
        // so the released helper is not used again.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CategoryListActivity_.class);
        }

        /**
         * A fragment constructor takes its context from fragment.getActivity(), so the fragment
         * must be attached when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CategoryListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CategoryListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, then an Activity
            // context. The support path does not pass lastOptions. With a plain non-Activity
            // context the request code is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
