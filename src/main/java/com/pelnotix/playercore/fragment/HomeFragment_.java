/*
 * Extends HomeFragment with the wiring the AndroidAnnotations library expects. onCreate runs init_
 * to inject the singletons, the adapters and a Video DAO. onCreateView inflates fragment_home when
 * the parent returns no view, and onViewCreated then triggers onViewChanged, which binds the view
 * fields, attaches the click and text listeners and finally calls initViews. The UI methods hand
 * the parent's body to the main thread through UiThreadExecutor, while loadHomeData,
 * loadWatchedVideo and doLogin run the parent's body on BackgroundExecutor. The database helper
 * taken in init_ is held until onDestroy releases it, and the view fields are cleared in
 * onDestroyView.
 */
package com.pelnotix.playercore.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.FrontAdapter_;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.HomeData;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.ui.RecyclerViewExt;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_ extends HomeFragment implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during init_. It is the current notifier only while
     * onCreate runs, so registerOnViewChangedListener adds this fragment here and not to whatever
     * notifier was active before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so other components
        // being set up at the same time keep their own notifier. init_ has to run while this
        // fragment's notifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. At those times every lookup in
        // onViewChanged yields null, and the listener for that view is not attached.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is asked first, and fragment_home is inflated only when it
        // returns null. attachToRoot is false because the fragment manager adds the returned view
        // to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view and every bound view field lets the detached view hierarchy be
        // collected while the fragment object stays alive. onViewChanged binds the fields again
        // when a new view is created.
        contentView_ = null;
        lstFeatured = null;
        lstPopular = null;
        lstRecently = null;
        lstLatest = null;
        txtLatest = null;
        lstWatched = null;
        txtWatched = null;
        scrollMain = null;
        loadingContainer = null;
        reloadContainer = null;
        txtActors = null;
        lstActors = null;
    }

    /**
     * Runs before super.onCreate, so every injected field is already set when HomeFragment's own
     * onCreate runs. getActivity serves as the context for each lookup.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        manager = AppManager_.getInstance_(getActivity());
        featureAdapter = FrontAdapter_.getInstance_(getActivity());
        watchedAdapter = FrontAdapter_.getInstance_(getActivity());
        popularAdapter = FrontAdapter_.getInstance_(getActivity());
        recentlyAdapter = FrontAdapter_.getInstance_(getActivity());
        latestAdapter = FrontAdapter_.getInstance_(getActivity());
        util = Utils_.getInstance_(getActivity());
        app = App_.getInstance_(getActivity());
        // OpenHelperManager counts each getHelper call. The releaseHelper call in onDestroy keeps
        // that count balanced.
        databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        // A failed DAO lookup is only logged, and videoDao then stays unassigned for the rest of
        // the fragment's life.
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("HomeFragment_", "Could not create DAO videoDao", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent has seen the view and after contentView_ is set, so the lookups in
        // onViewChanged search the new hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers create the fragment through this builder, so they get a HomeFragment_ carrying its
     * arguments and never a plain HomeFragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout has no view with that id. The fields are assigned
        // as they come, while the listeners below are attached only to views that were found.
        lstFeatured = ((RecyclerViewExt) hasViews.internalFindViewById(R.id.featured_list));
        lstPopular = ((RecyclerViewExt) hasViews.internalFindViewById(R.id.popular_list));
        lstRecently = ((RecyclerViewExt) hasViews.internalFindViewById(R.id.recently_list));
        lstLatest = ((RecyclerViewExt) hasViews.internalFindViewById(R.id.latest_list));
        txtLatest = ((TextView) hasViews.internalFindViewById(R.id.txt_latest_list));
        lstWatched = ((RecyclerViewExt) hasViews.internalFindViewById(R.id.watched_list));
        txtWatched = ((TextView) hasViews.internalFindViewById(R.id.txt_watched));
        scrollMain = ((ScrollView) hasViews.internalFindViewById(R.id.mainScroll));
        loadingContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.loadingContainer));
        reloadContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.reloadContainer));
        txtActors = ((TextView) hasViews.internalFindViewById(R.id.txt_actors));
        lstActors = ((LinearLayout) hasViews.internalFindViewById(R.id.actors_list));
        View view_btn_reload = hasViews.internalFindViewById(R.id.btn_reload);
        View view_btnAE = hasViews.internalFindViewById(R.id.btnAE);
        View view_btnFJ = hasViews.internalFindViewById(R.id.btnFJ);
        View view_btnKO = hasViews.internalFindViewById(R.id.btnKO);
        View view_btnPU = hasViews.internalFindViewById(R.id.btnPU);
        View view_btnVZ = hasViews.internalFindViewById(R.id.btnVZ);
        View view_btnSearch = hasViews.internalFindViewById(R.id.btnSearch);
        View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        View view_leftmenu = hasViews.internalFindViewById(R.id.leftmenu);
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        if (view_btn_reload!= null) {
            view_btn_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnReloadClick();
                }
            });
        }
        if (view_btnAE!= null) {
            view_btnAE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnAEClick();
                }
            });
        }
        if (view_btnFJ!= null) {
            view_btnFJ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnFJClick();
                }
            });
        }
        if (view_btnKO!= null) {
            view_btnKO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnKOClick();
                }
            });
        }
        if (view_btnPU!= null) {
            view_btnPU.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnPUClick();
                }
            });
        }
        if (view_btnVZ!= null) {
            view_btnVZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnVZClick();
                }
            });
        }
        if (view_btnSearch!= null) {
            view_btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.gotoSearch();
                }
            });
        }
        if (view_btnCancel!= null) {
            view_btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnCancelClick();
                }
            });
        }
        if (view_leftmenu!= null) {
            view_leftmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnLeftMenu();
                }
            });
        }
        if (view_btnLogin!= null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnLoginClick();
                }
            });
        }
        // The watcher acts only in onTextChanged and passes the TextView rather than the changed
        // characters, so searchTextChange runs on every keystroke and is given only the view.
        final TextView view = ((TextView) hasViews.internalFindViewById(R.id.textQuery));
        if (view!= null) {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    HomeFragment_.this.searchTextChange(view);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            }
            );
        }
        // Called last, after every view field is bound and every listener attached, so initViews
        // can rely on them.
        initViews();
    }

    @Override
    public void hideWatched() {
        // With a delay of 0, UiThreadExecutor queues the parent's body to run on the main thread.
        // The background tasks below can therefore call these UI methods directly, but the view
        // changes happen after the call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.hideWatched();
            }
        }
        , 0);
    }

    @Override
    public void fillWatched(final List<Video> data) {
        // data is captured as a final parameter, so the queued runnable passes the same list to
        // the parent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.fillWatched(data);
            }
        }
        , 0);
    }

    @Override
    public void fillHomeData(final HomeData data) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.fillHomeData(data);
            }
        }
        , 0);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.showLoading();
            }
        }
        , 0);
    }

    @Override
    public void showReload() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.showReload();
            }
        }
        , 0);
    }

    @Override
    public void showListVideo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.showListVideo();
            }
        }
        , 0);
    }

    @Override
    public void onGetHomeDataFail(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Both strings reach the parent's handler unchanged, on the main thread.
                HomeFragment_.super.onGetHomeDataFail(code, message);
            }
        }
        , 0);
    }

    @Override
    protected void showLoginDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Login-related UI steps, such as this dialog and the loading indicator, are moved
                // to the main thread in the same way, because doLogin runs in the background.
                HomeFragment_.super.showLoginDialog();
            }
        }
        , 0);
    }

    @Override
    protected void loginSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.loginSuccess();
            }
        }
        , 0);
    }

    @Override
    public void showSearch() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.showSearch();
            }
        }
        , 0);
    }

    @Override
    public void hideSearch() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.hideSearch();
            }
        }
        , 0);
    }

    @Override
    public void showLoginLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.showLoginLoading();
            }
        }
        , 0);
    }

    @Override
    public void hideLoginLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.hideLoginLoading();
            }
        }
        , 0);
    }

    @Override
    public void loadHomeData() {
        // The parent's body runs on a BackgroundExecutor thread, and this call returns at once. A
        // Throwable is forwarded to the default uncaught-exception handler so that it is not lost
        // inside the executor's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    HomeFragment_.super.loadHomeData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void loadWatchedVideo(final HomeData data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Same pattern as loadHomeData. The HomeData reference is handed to the
                    // background thread as it is.
                    HomeFragment_.super.loadWatchedVideo(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void doLogin(final String username, final String pass) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The username and password reach the background task through captured final
                    // parameters.
                    HomeFragment_.super.doLogin(username, pass);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onDestroy() {
        // Releasing the helper balances the getHelper call in init_. Clearing databaseHelper_
        // drops this fragment's reference to the released helper.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // The builder's collected args bundle is attached with setArguments, so the arguments
            // are kept when the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
