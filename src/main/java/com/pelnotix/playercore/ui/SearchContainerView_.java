/*
 * Subclass of SearchContainerView that carries out its AndroidAnnotations markings. Constructors
 * run init_ to fill the utility and manager helpers and to register for view binding.
 * onFinishInflate inflates the search layout once and triggers onViewChanged, which assigns the
 * list, spinner, panels and retry button and wires the click. Main-thread methods are queued on
 * UiThreadExecutor, while searchText, checkLastSearch and doSearch run the parent's code on
 * BackgroundExecutor, with checkLastSearch waiting MIN_INTERVAL first. The video adapter is not
 * filled here and comes only from setAdapter.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Video;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchContainerView_ extends SearchContainerView implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation, so a second onFinishInflate call from both a build method and the
     * framework does not inflate again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchContainerView_(Context context) {
        super(context);
        init_();
    }

    public SearchContainerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SearchContainerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Instances made in code get no inflation callback, so build calls onFinishInflate itself to
     * inflate and bind the views.
     */
    public static SearchContainerView build(Context context) {
        SearchContainerView_ instance = new SearchContainerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.search_container_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The global current notifier is swapped for this view's own during registration, then
        // restored so later views register with theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        util = Utils_.getInstance_(getContext());
        manager = AppManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SearchContainerView build(Context context, AttributeSet attrs) {
        SearchContainerView_ instance = new SearchContainerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SearchContainerView build(Context context, AttributeSet attrs, int defStyle) {
        SearchContainerView_ instance = new SearchContainerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((AutoFitRecyclerView) hasViews.internalFindViewById(R.id.video_search_list));
        loading = ((ProgressBar) hasViews.internalFindViewById(R.id.searchloading));
        btnReloadSearch = ((Button) hasViews.internalFindViewById(R.id.btn_reload_search));
        reloadSearch = hasViews.internalFindViewById(R.id.reloadSearch);
        nodataSearch = hasViews.internalFindViewById(R.id.nodataSearch);
        // A layout without the retry button leaves the click unwired.
        if (btnReloadSearch!= null) {
            btnReloadSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchContainerView_.this.btnReloadSearchClick();
                }
            });
        }
    }

    @Override
    protected void updateList(final List<Video> lst) {
        // Queues the parent's body on the main thread with no delay, so doSearch can call this
        // from a worker; the show methods below work the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchContainerView_.super.updateList(lst);
            }
        }
        , 0);
    }

    @Override
    public void hideAll() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchContainerView_.super.hideAll();
            }
        }
        , 0);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchContainerView_.super.showLoading();
            }
        }
        , 0);
    }

    @Override
    public void showReload() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchContainerView_.super.showReload();
            }
        }
        , 0);
    }

    @Override
    public void showVideoList() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchContainerView_.super.showVideoList();
            }
        }
        , 0);
    }

    @Override
    public void showNoData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchContainerView_.super.showNoData();
            }
        }
        , 0);
    }

    /**
     * Only the one-argument overload moves to a worker; the two-argument searchText is not
     * overridden and runs on whichever thread calls it, including the delayed check.
     */
    @Override
    public void searchText(final String text) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SearchContainerView_.super.searchText(text);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkLastSearch() {
        // Using MIN_INTERVAL as the task delay makes the parent check run 300 ms after it is
        // scheduled, and the empty serial lets several pending checks run at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", MIN_INTERVAL, "") {
            @Override
            public void execute() {
                try {
                    SearchContainerView_.super.checkLastSearch();
                } catch (Throwable e) {
                    // Throwables from the parent bodies go to the default uncaught-exception
                    // handler, here and in the other background overrides.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void doSearch(final String text, final long time) {
        // Each fetch gets its own worker, so an older fetch can still be running when a newer one
        // starts; the parent's staleness test discards the older result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SearchContainerView_.super.doSearch(text, time);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
