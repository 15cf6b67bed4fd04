/*
 * Subclass of LoginActivity that fills layoutHelper, util, manager and userDao before the base
 * onCreate runs. Whenever a content view is set, onViewChanged binds the username, password and
 * loading views and wires the two buttons to btnRegister and btnLogin. gotoCategory, showLoading
 * and hideLoading are posted to the main thread, while doLogin runs on a BackgroundExecutor
 * thread. The database helper taken in init_ is released in onDestroy. The static intent methods
 * start the activity from a Context or either kind of fragment.
 */
package com.pelnotix.playercore.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.LayoutHelper_;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.User;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registration in init_ attaches to
        // it; the previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The base onCreate uses layoutHelper before it calls super.onCreate, so everything is
        // injected first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // @EActivity has no layout: the base sets R.layout.activity_login right after
        // super.onCreate, and the setContentView overrides below then bind the views and clicks.
    }

    /**
     * If getDao throws, userDao stays null and the failure is only logged, so the base login code
     * then gets a null DAO.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        layoutHelper = LayoutHelper_.getInstance_(this);
        util = Utils_.getInstance_(this);
        manager = AppManager_.getInstance_(this);
        // Paired with releaseHelper in onDestroy.
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            userDao = databaseHelper_.getDao(User.class);
        } catch (SQLException e) {
            Log.e("LoginActivity_", "Could not create DAO userDao", e);
        }
    }

    /**
     * Every overload notifies, so the binding runs after whichever one the base uses, and again on
     * any later call.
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
        // A field is null when the layout lacks that id; the button listeners below are set only
        // for buttons that exist.
        username = ((EditText) hasViews.internalFindViewById(R.id.username));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        loading = ((RelativeLayout) hasViews.internalFindViewById(R.id.loading));
        View view_btnRegister = hasViews.internalFindViewById(R.id.btnRegister);
        View view_btnlogin = hasViews.internalFindViewById(R.id.btnlogin);
        if (view_btnRegister!= null) {
            view_btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are forwarded to the base handler on the main thread; no double-click
                    // filtering is done here.
                    LoginActivity_.this.btnRegister();
                }
            });
        }
        if (view_btnlogin!= null) {
            view_btnlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btnLogin();
                }
            });
        }
    }

    @Override
    protected void gotoCategory() {
        // Posted to the main looper and returns at once, so work can call it from the background
        // doLogin thread; the base runs after the current message.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.gotoCategory();
            }
        }
        , 0L);
    }

    @Override
    public void hideLoading() {
        // Also posted, so a hideLoading right after showLoading keeps their order on the main
        // looper.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.hideLoading();
            }
        }
        , 0L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showLoading();
            }
        }
        , 0L);
    }

    @Override
    protected void doLogin(final String user, final String pass) {
        // user and pass are captured as finals; the base doLogin runs off the main thread and must
        // report back through the posted methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginActivity_.super.doLogin(user, pass);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Matches the getHelper in init_; it runs before the base onDestroy, and the field is
        // cleared afterwards.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * Takes the context from fragment.getActivity(), so the fragment must be attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment comes first and does not pass lastOptions. A non-Activity
            // context falls back to startActivity, which drops the request code, so no result is
            // returned.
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
