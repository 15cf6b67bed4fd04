/*
 * Subclass of ReviewContainerView that carries out its AndroidAnnotations markings: it fills the
 * injected helpers, inflates and binds the layout, and moves annotated methods onto the right
 * thread. Each constructor runs init_, which sets up the helpers and registers this view for the
 * binding callback. onFinishInflate then inflates the layout once and triggers onViewChanged,
 * which looks up the views, wires the retry click and calls initViews. Main-thread methods are
 * queued through UiThreadExecutor and background methods are handed to BackgroundExecutor, each
 * wrapping the parent's body.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.ReviewPopupAdapter_;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.service.response.LoadCommentsResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReviewContainerView_ extends ReviewContainerView implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate is called both by a build method and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Collects the listeners registered during init_ and fires them once the layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReviewContainerView_(Context context) {
        super(context);
        init_();
    }

    public ReviewContainerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ReviewContainerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Instances made in code get no inflation callback from a layout inflater, so onFinishInflate
     * is called here to inflate and bind the views before the instance is returned.
     */
    public static ReviewContainerView build(Context context) {
        ReviewContainerView_ instance = new ReviewContainerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notify, because onViewChanged looks the child views
            // up by id.
            inflate(getContext(), R.layout.popup_customer_reviews, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The process-wide current notifier is swapped for this view's own during registration,
        // then the previous one is put back so views built after this one register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        util = Utils_.getInstance_(getContext());
        manager = AppManager_.getInstance_(getContext());
        reviewAdapter = ReviewPopupAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ReviewContainerView build(Context context, AttributeSet attrs) {
        ReviewContainerView_ instance = new ReviewContainerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ReviewContainerView build(Context context, AttributeSet attrs, int defStyle) {
        ReviewContainerView_ instance = new ReviewContainerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.review_list));
        loading = ((ProgressBar) hasViews.internalFindViewById(R.id.reviewloading));
        btnReloadReview = ((Button) hasViews.internalFindViewById(R.id.btn_reload_review));
        reloadReview = hasViews.internalFindViewById(R.id.reloadReview);
        nodataReview = hasViews.internalFindViewById(R.id.nodataReview);
        // If the layout has no such button, no listener is set and the retry click has no effect.
        if (btnReloadReview!= null) {
            btnReloadReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReviewContainerView_.this.btnReloadReviewClick();
                }
            });
        }
        // initViews runs last, after every field above is assigned.
        initViews();
    }

    @Override
    protected void ReloadAdapter(final LoadCommentsResponse res) {
        // The empty id and 0 delay queue the parent's body on the main thread with no grouping or
        // wait, so code on worker threads may call this and the show methods below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReviewContainerView_ .super.ReloadAdapter(res);
            }

        }
        , 0);
    }

    @Override
    public void hideAll() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReviewContainerView_ .super.hideAll();
            }

        }
        , 0);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReviewContainerView_ .super.showLoading();
            }

        }
        , 0);
    }

    @Override
    public void showReload() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReviewContainerView_ .super.showReload();
            }

        }
        , 0);
    }

    @Override
    public void showReviewList() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReviewContainerView_ .super.showReviewList();
            }

        }
        , 0);
    }

    @Override
    public void showNoData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReviewContainerView_ .super.showNoData();
            }

        }
        , 0);
    }

    @Override
    protected void loadReviews() {
        // The parent's fetch runs on a BackgroundExecutor worker, and the empty serial lets it run
        // alongside other tasks. Any Throwable is passed to the default uncaught-exception handler
        // instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ReviewContainerView_ .super.loadReviews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void doSearch(final String text, final long time) {
        // Same hand-off as loadReviews.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ReviewContainerView_ .super.doSearch(text, time);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
