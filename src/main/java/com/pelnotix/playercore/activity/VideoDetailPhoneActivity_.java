/*
 * Extends the detail screen with its dependency and view wiring, and moves selected calls onto the
 * main thread or a background executor. During onCreate, init_ fills resource, singleton and DAO
 * fields and calls initInject. The layout is then set, which fires onViewChanged; that binds the
 * view fields, attaches click handlers and calls initView. UI-facing overrides post the inherited
 * body to the main thread, some after a fixed delay. Data and counting overrides run the inherited
 * body on BackgroundExecutor. The database helper taken in init_ is released in onDestroy.
 */
package com.pelnotix.playercore.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.facebook.share.model.ShareLinkContent;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.ActorListAdapter_;
import com.pelnotix.playercore.adapter.VideoListAdapter_;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.ui.AspectRatioView;
import com.pelnotix.playercore.ui.AutoFitRecyclerView;
import com.pelnotix.playercore.ui.ExpandableTextView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoDetailPhoneActivity_ extends VideoDetailPhoneActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier; every setContentView override calls it, so onViewChanged reruns
     * whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this activity's own before init_ runs, so the
        // registerOnViewChangedListener call inside init_ lands on onViewChangedNotifier_; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after init_ and super.onCreate, so view fields stay null until
        // this call; it triggers notifyViewChanged, which binds the views and runs initView.
        setContentView(R.layout.activity_video_detail_phone);
    }

    /**
     * Runs before super.onCreate, so the fields it sets are ready before the superclass onCreate
     * body executes.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Column count for the related-video list, read from an integer resource so it can vary by
        // device configuration.
        columnVideo = resources_.getInteger(R.integer.videolist_column);
        util = Utils_.getInstance_(this);
        manager = AppManager_.getInstance_(this);
        adapter = VideoListAdapter_.getInstance_(this);
        actorAdapter = ActorListAdapter_.getInstance_(this);
        // OpenHelperManager counts references to the helper; this acquire is matched by
        // releaseHelper in onDestroy.
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("VideoDetailPhoneActivity_", "Could not create DAO videoDao", e);
        }
        // Called last so every field assigned above is in place when it runs.
        initInject();
    }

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

    /**
     * Entry point for starting this screen: returns a builder bound to the given context, fragment
     * or support fragment.
     */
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
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong target type at the call site fails with a ClassCastException
        // where the result is used, not here.
        return (T) findViewById(id);
    }

    /**
     * Invoked through the notifier after each setContentView, so it can run more than once and
     * rebind every field to the current layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        imgThumb = ((ImageView) hasViews.internalFindViewById(R.id.video_thumb));
        imgSmallThumb = ((ImageView) hasViews.internalFindViewById(R.id.video_small_thumb));
        ctnSmallThumb = ((AspectRatioView) hasViews.internalFindViewById(R.id.c_video_small_thumb));
        ctnTitleHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.c_title_header));
        imgPlay = ((ImageView) hasViews.internalFindViewById(R.id.imgPlay));
        txtPlay = ((TextView) hasViews.internalFindViewById(R.id.txtPlay));
        progressPlay = ((ProgressBar) hasViews.internalFindViewById(R.id.progressPlay));
        titleHeader = ((TextView) hasViews.internalFindViewById(R.id.title_header));
        titleImdbHeader = ((TextView) hasViews.internalFindViewById(R.id.title_imdb_header));
        videoDescription = ((ExpandableTextView) hasViews.internalFindViewById(R.id.details_description));
        expandVideoDescription = ((ImageView) hasViews.internalFindViewById(R.id.expand_details_description));
        expandVideoLine = hasViews.internalFindViewById(R.id.expand_details_line);
        cardView = ((LinearLayout) hasViews.internalFindViewById(R.id.card_view_header));
        recyclerView = ((AutoFitRecyclerView) hasViews.internalFindViewById(R.id.relate_video_list));
        actorRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.actor_of_video));
        txtActorLabel = ((TextView) hasViews.internalFindViewById(R.id.lbl_actor_recycleview));
        actionContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.action_container));
        imgLove = ((ImageView) hasViews.internalFindViewById(R.id.imgLove));
        txtLove = ((TextView) hasViews.internalFindViewById(R.id.txtLove));
        actionCast = ((RelativeLayout) hasViews.internalFindViewById(R.id.actionCast));
        actionCastLine = hasViews.internalFindViewById(R.id.actionCastLine);
        videoDetailTitle = ((TextView) hasViews.internalFindViewById(R.id.videoDetailTitle));
        relatedVideoLabel = ((TextView) hasViews.internalFindViewById(R.id.related_videos_label));
        commentsLabel = ((TextView) hasViews.internalFindViewById(R.id.comments_label));
        commentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.commentLayout));
        // These five views are only needed for click handlers, so they are kept in locals rather
        // than fields.
        View view_btn_dissmiss_detail = hasViews.internalFindViewById(R.id.btn_dissmiss_detail);
        View view_actionReview = hasViews.internalFindViewById(R.id.actionReview);
        View view_actionLove = hasViews.internalFindViewById(R.id.actionLove);
        View view_actionPlay = hasViews.internalFindViewById(R.id.actionPlay);
        View view_actionShare = hasViews.internalFindViewById(R.id.actionShare);
        // Each handler is attached only if the view exists in the current layout; a layout without
        // an id simply leaves that action without a handler.
        if (view_btn_dissmiss_detail!= null) {
            view_btn_dissmiss_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.closeClick();
                }
            });
        }
        if (view_actionReview!= null) {
            view_actionReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.reviewActionClick();
                }
            });
        }
        if (expandVideoDescription!= null) {
            expandVideoDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.expandDetail();
                }
            });
        }
        if (view_actionLove!= null) {
            view_actionLove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.favoriteActionClick();
                }
            });
        }
        if (view_actionPlay!= null) {
            view_actionPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.playActionClick();
                }
            });
        }
        if (imgSmallThumb!= null) {
            imgSmallThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.imageSmallThumbClick();
                }
            });
        }
        if (imgThumb!= null) {
            imgThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.imageThumbClick();
                }
            });
        }
        if (actionCast!= null) {
            actionCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.castActionClick();
                }
            });
        }
        if (view_actionShare!= null) {
            view_actionShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailPhoneActivity_.this.shareActionClick();
                }
            });
        }
        // Called after every view is bound and every listener attached, so initView can rely on
        // all of them.
        initView();
    }

    @Override
    protected void checkTohidePlayLoading() {
        // The call returns at once; the inherited check runs on the main thread after a 7000 ms
        // delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.checkTohidePlayLoading();
            }
        }
        , 7000L);
    }

    @Override
    protected void checkLogvinAd() {
        // Deferred by 1000 ms and run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.checkLogvinAd();
            }
        }
        , 1000L);
    }

    @Override
    public void callBackAmazonAdClose() {
        // The inherited close handling runs on the main thread 200 ms after this callback arrives,
        // whatever thread delivers it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.callBackAmazonAdClose();
            }
        }
        , 200L);
    }

    @Override
    public void adHidden(final AppLovinAd ad) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.adHidden(ad);
            }
        }
        , 200L);
    }

    @Override
    public void callBackAdClose() {
        // Same 200 ms deferral to the main thread as the other ad-close callbacks.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.callBackAdClose();
            }
        }
        , 200L);
    }

    @Override
    public void startLoadAd() {
        // Deferred by 100 ms and run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.startLoadAd();
            }
        }
        , 100L);
    }

    @Override
    public void showShareFacebook(final ShareLinkContent shareContent) {
        // A zero delay still posts the work, so the inherited method runs on the main thread after
        // the current message finishes rather than inside this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.showShareFacebook(shareContent);
            }
        }
        , 0L);
    }

    @Override
    public void loadRelateVideos(final List<Video> relateVideos) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.loadRelateVideos(relateVideos);
            }
        }
        , 0L);
    }

    @Override
    public void reloadPoster(final String thumbPoster) {
        // Lets a background caller pass a poster path while the inherited method touches views
        // only on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.reloadPoster(thumbPoster);
            }
        }
        , 0L);
    }

    @Override
    protected void showPlayLoading() {
        // Posted with zero delay; if it runs alongside hidePlayLoading, the two execute in the
        // order they were posted.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.showPlayLoading();
            }
        }
        , 0L);
    }

    @Override
    protected void hidePlayLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.hidePlayLoading();
            }
        }
        , 0L);
    }

    @Override
    public void reloadInfo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoDetailPhoneActivity_.super.reloadInfo();
            }
        }
        , 0L);
    }

    @Override
    public void updateViewCount() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VideoDetailPhoneActivity_.super.updateViewCount();
                } catch (Throwable e) {
                    // Any Throwable, checked or not, is handed to the thread's default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void getRelatedVideos() {
        // Runs off the main thread; results must reach the UI through the main-thread overrides
        // above, such as loadRelateVideos.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VideoDetailPhoneActivity_.super.getRelatedVideos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void getTmdbInfo() {
        // Runs on the background executor with the same exception forwarding as the other
        // background tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VideoDetailPhoneActivity_.super.getTmdbInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addWatchched() {
        // Runs on the background executor, and the caller gets no signal of when it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VideoDetailPhoneActivity_.super.addWatchched();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the helper acquired in init_ before the superclass tears down the activity; the
        // extra semicolon is an empty statement and has no effect.
        OpenHelperManager.releaseHelper();;
        // Only this reference is cleared; videoDao still points at the DAO obtained from the
        // helper.
        databaseHelper_ = null;
        super.onDestroy();
    }

    /**
     * Builds the launch intent for this activity and remembers which kind of caller created it, so
     * results can go back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, VideoDetailPhoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), VideoDetailPhoneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VideoDetailPhoneActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // Wraps the original context, not the fragment, whichever branch did the launch.
            return new PostActivityStarter(context);
        }

    }

}
