/*
 * Concrete subclass that AndroidAnnotations drives: it inflates popup_actorvideo_content once,
 * binds the annotated view fields by id, fills the @Bean fields and wires the reload click. Each
 * @UiThread method is overridden to run its parent body through UiThreadExecutor on the main
 * thread. Each @Background method runs its parent body through BackgroundExecutor on a worker
 * thread. View fields are null until inflation, so code made with a bare constructor must call
 * onFinishInflate, as the build factories do, before using them.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.ActorVideoPopupAdapter_;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.model.VideoCast;
import com.pelnotix.playercore.service.response.LoadTmdbActorResponse;
import com.pelnotix.playercore.service.response.LoadTmdbActorVideosResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActorVideoContainerView_
        extends ActorVideoContainerView
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listener registered in init_ and tells it when views exist, which triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against a second inflation: build calls onFinishInflate itself, and the framework
     * calls it again when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

    public ActorVideoContainerView_(Context context) {
        super(context);
        init_();
    }

    public ActorVideoContainerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ActorVideoContainerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use the build factories rather than the constructors when creating the view in code, because
     * they inflate immediately.
     */
    public static ActorVideoContainerView build(Context context) {
        ActorVideoContainerView_ instance = new ActorVideoContainerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The layout is inflated into this FrameLayout, and then the notifier binds the fields.
        // The super call comes last, so it runs with the children already in place.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.popup_actorvideo_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier so the registration lands on it, then restores the
     * previous one so other views keep theirs. It also fills util, manager and the adapter from
     * their getInstance_ factories.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        util = Utils_.getInstance_(getContext());
        manager = AppManager_.getInstance_(getContext());
        actorVideoAdapter = ActorVideoPopupAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ActorVideoContainerView build(Context context, AttributeSet attrs) {
        ActorVideoContainerView_ instance = new ActorVideoContainerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ActorVideoContainerView build(Context context, AttributeSet attrs, int defStyle) {
        ActorVideoContainerView_ instance = new ActorVideoContainerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Unchecked cast; a view of the wrong type fails with ClassCastException where the result is
     * assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Binds every view field, then attaches the reload click only if the button exists. initViews
     * runs last so it sees the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.actorvideo_list);
        loading = (ProgressBar) hasViews.internalFindViewById(R.id.actorvideoloading);
        btnReloadActorvideo = (Button) hasViews.internalFindViewById(R.id.btn_reload_actorvideo);
        actorName = (TextView) hasViews.internalFindViewById(R.id.actor_infor_name);
        birthday = (TextView) hasViews.internalFindViewById(R.id.actor_infor_birthday);
        deathday = (TextView) hasViews.internalFindViewById(R.id.actor_infor_deathday);
        placebirth = (TextView) hasViews.internalFindViewById(R.id.actor_infor_pod);
        avatar = (ImageView) hasViews.internalFindViewById(R.id.actor_avatar);
        reloadActorvideo = hasViews.internalFindViewById(R.id.reloadActorvideo);
        nodataActorvideo = hasViews.internalFindViewById(R.id.nodataActorvideo);
        if (btnReloadActorvideo!= null) {
            btnReloadActorvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActorVideoContainerView_.this.btnReloadActorvideoClick();
                }
            });
        }
        initViews();
    }

    /**
     * Each UI override hands its parent body to UiThreadExecutor with no delay and an empty id, so
     * the body runs on the main thread whatever thread calls it.
     */
    @Override
    public void setAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.setAdapter();
            }
        }, 0L);
    }

    @Override
    protected void LoadActorInfor(final LoadTmdbActorResponse actor) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.LoadActorInfor(actor);
            }
        }, 0L);
    }

    @Override
    protected void ReloadAdapter(final LoadTmdbActorVideosResponse res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.ReloadAdapter(res);
            }
        }, 0L);
    }

    @Override
    public void hideAll() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.hideAll();
            }
        }, 0L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.showLoading();
            }
        }, 0L);
    }

    @Override
    public void showReload() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.showReload();
            }
        }, 0L);
    }

    @Override
    public void showActorVideoList() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.showActorVideoList();
            }
        }, 0L);
    }

    @Override
    public void showNoData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.showNoData();
            }
        }, 0L);
    }

    @Override
    public void gotoVideoDetail(final Video video) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActorVideoContainerView_.super.gotoVideoDetail(video);
            }
        }, 0L);
    }

    /**
     * The parent body already catches Exception, so only Errors reach this handler. They are
     * passed to the default uncaught handler instead of dying silently on the worker thread.
     */
    @Override
    protected void loadActorInfors() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActorVideoContainerView_.super.loadActorInfors();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same worker-thread pattern as loadActorInfors; the parent body is empty.
     */
    @Override
    protected void doSearch(final String text, final long time) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActorVideoContainerView_.super.doSearch(text, time);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The parent FindVideo has no catch of its own, so any exception from the lookup reaches the
     * default uncaught handler here.
     */
    @Override
    public void FindVideo(final VideoCast cast) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActorVideoContainerView_.super.FindVideo(cast);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
