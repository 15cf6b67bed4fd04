/*
 * Concrete subclass of VideoListFragment that fills its annotated fields and moves its methods
 * onto the right threads. onCreate injects the helper beans, the column count and the Video DAO
 * before the superclass runs. onViewCreated then binds every view and its click, focus and text
 * listeners through onViewChanged, and finally calls initViews. UI-updating overrides run the
 * superclass body on the main thread, while login and the three video-loading methods run it on a
 * background executor, the loads after a 300 ms delay. The database helper taken in init_ is
 * released in onDestroy, and instances are made through the nested builder.
 */
package com.pelnotix.playercore.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.VideoListAdapter_;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.ui.AutoFitRecyclerView;
import com.pelnotix.playercore.ui.SearchContainerView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so onViewChanged can look views up in contentView_, and
 * OnViewChangedListener so its own notifier can call it back.
 */
public final class VideoListFragment_ extends VideoListFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * Helper from OpenHelperManager, held from init_ until onDestroy so that the getHelper call is
     * matched by exactly one releaseHelper.
     */
    private DatabaseHelper databaseHelper_;
    /**
     * Per-instance notifier; it reaches onViewChanged only because init_ registers this fragment
     * while the notifier is installed as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's own while init_ registers, so
        // the registration lands on onViewChangedNotifier_; the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the beans, DAO and column count are already set
        // when the superclass onCreate uses them; it relies on getActivity() being non-null, which
        // holds once the fragment is attached.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass returns no view, the grid layout is inflated here with attachToRoot
        // false, leaving attachment to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_video_list_grid, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, so every bound view is dropped here;
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        recyclerView = null;
        loading = null;
        btnReload = null;
        btnSearch = null;
        textQuery = null;
        reload = null;
        nodata = null;
        titleContainer = null;
        videoTitle = null;
        searchContainer = null;
        searchTextContainer = null;
        leftmenu = null;
        btnLogin = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        // The column count is read from an integer resource, so it follows the resource qualifiers
        // of the current configuration.
        columnVideo = resources_.getInteger(R.integer.videolist_column);
        manager = AppManager_.getInstance_(getActivity());
        mApp = App_.getInstance_(getActivity());
        util = Utils_.getInstance_(getActivity());
        videoAdapter = VideoListAdapter_.getInstance_(getActivity());
        videoSearchAdapter = VideoListAdapter_.getInstance_(getActivity());
        databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        // If the DAO cannot be created, the error is only logged and videoDao stays unset, so
        // later database use has to cope with it being null.
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("VideoListFragment_", "Could not create DAO videoDao", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for the new view after the superclass hook, so bindings are
        // refreshed once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout, and each listener block
        // below checks for that before attaching.
        recyclerView = (AutoFitRecyclerView) hasViews.internalFindViewById(R.id.video_list);
        loading = (ProgressBar) hasViews.internalFindViewById(R.id.loading);
        btnReload = (Button) hasViews.internalFindViewById(R.id.btn_reload);
        btnSearch = (ImageView) hasViews.internalFindViewById(R.id.btnSearch);
        textQuery = (EditText) hasViews.internalFindViewById(R.id.textQuery);
        reload = hasViews.internalFindViewById(R.id.reload);
        nodata = hasViews.internalFindViewById(R.id.nodata);
        titleContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.titleContainer);
        videoTitle = (TextView) hasViews.internalFindViewById(R.id.videoTitle);
        searchContainer = (SearchContainerView) hasViews.internalFindViewById(R.id.searchContainer);
        searchTextContainer = (LinearLayout) hasViews.internalFindViewById(R.id.searchTextContainer);
        leftmenu = (ImageView) hasViews.internalFindViewById(R.id.leftmenu);
        btnLogin = (ImageView) hasViews.internalFindViewById(R.id.btnLogin);
        // The cancel button is kept only as a local, since it needs a click listener and no field.
        View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        if (btnReload != null) {
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoListFragment_.this.btnReloadClick();
                }
            });
            btnReload.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    VideoListFragment_.this.btnReloadFocusChanged(view, hasFocus);
                }
            });
        }
        if (btnSearch != null) {
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoListFragment_.this.gotoSearch();
                }
            });
        }
        if (view_btnCancel != null) {
            view_btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoListFragment_.this.btnCancelClick();
                }
            });
        }
        if (btnLogin != null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoListFragment_.this.btnLoginClick();
                }
            });
        }
        if (leftmenu != null) {
            leftmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoListFragment_.this.btnLeftMenu();
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    VideoListFragment_.this.recyclerViewFocusChanged(view, hasFocus);
                }
            });
        }
        // textQuery is looked up again into a final local so the anonymous watcher can capture it.
        final TextView view = (TextView) hasViews.internalFindViewById(R.id.textQuery);
        if (view != null) {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // searchTextChange runs on every text change, including deletions and pastes,
                    // and receives the EditText rather than the changed characters.
                    VideoListFragment_.this.searchTextChange(view);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // initViews runs last, after all views are bound and listeners are attached, so it can
        // rely on them.
        initViews();
    }

    @Override
    protected void showLoginDialog() {
        // Like the other UI overrides below, this queues the superclass body on the main thread
        // with no delay, so it can be called from the background tasks.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.showLoginDialog();
            }
        }, 0L);
    }

    @Override
    protected void loginSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.loginSuccess();
            }
        }, 0L);
    }

    @Override
    public void showSearch() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.showSearch();
            }
        }, 0L);
    }

    @Override
    public void hideSearch() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.hideSearch();
            }
        }, 0L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.showLoading();
            }
        }, 0L);
    }

    @Override
    public void showReload() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.showReload();
            }
        }, 0L);
    }

    @Override
    public void showVideoList() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.showVideoList();
            }
        }, 0L);
    }

    @Override
    public void showNoData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.showNoData();
            }
        }, 0L);
    }

    @Override
    public void showLoginLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.showLoginLoading();
            }
        }, 0L);
    }

    @Override
    public void hideLoginLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.hideLoginLoading();
            }
        }, 0L);
    }

    @Override
    public void reloadListData(final List<Video> lst, final int catid, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.reloadListData(lst, catid, title);
            }
        }, 0L);
    }

    @Override
    public void requestFocusCats() {
        // Unlike the other UI overrides, the focus request runs 100 ms after the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListFragment_.super.requestFocusCats();
            }
        }, 100L);
    }

    @Override
    protected void doLogin(final String username, final String pass) {
        // Login runs the superclass body on a background thread with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VideoListFragment_.super.doLogin(username, pass);
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught exception handler, so
                    // failures surface instead of ending silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void startLoadVideos(final int catid, final String title) {
        // Video loading runs the superclass body on a background thread, starting 300 ms after the
        // call; the local and custom loads below use the same delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "") {
            @Override
            public void execute() {
                try {
                    VideoListFragment_.super.startLoadVideos(catid, title);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void startLoadLocalVideos(final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "") {
            @Override
            public void execute() {
                try {
                    VideoListFragment_.super.startLoadLocalVideos(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void startLoadCustomVideos(final int catId, final Category cat) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "") {
            @Override
            public void execute() {
                try {
                    VideoListFragment_.super.startLoadCustomVideos(catId, cat);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the helper taken in init_ before super.onDestroy; OpenHelperManager counts each
        // getHelper, so the count only falls back when this release happens.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VideoListFragment> {

        @Override
        public VideoListFragment build() {
            // build returns the subclass, so the injection and thread wiring above is in place,
            // and it sets the builder's argument bundle before the fragment is used.
            VideoListFragment_ fragment_ = new VideoListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
