/*
 * Subclass of VideoDetailTabletActivity that fills in its dependencies, views and click handlers,
 * and sends selected superclass methods to the main thread or to a background executor. In
 * onCreate, init_ sets resources, singletons and the Video DAO and then calls initInject, all
 * before super.onCreate runs. setContentView then fires the notifier, whose onViewChanged binds
 * views, attaches listeners and calls initView. UI-facing overrides post their super call through
 * UiThreadExecutor, some after a fixed delay, while data methods run their super call on
 * BackgroundExecutor. IntentBuilder_ builds the Intent that starts this activity from a Context, a
 * framework Fragment or a support Fragment.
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

public final class VideoDetailTabletActivity_
    extends VideoDetailTabletActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Set from OpenHelperManager in init_ and released in onDestroy, so each activity instance
     * does exactly one get and one release.
     */
    private DatabaseHelper databaseHelper_;
    /**
     * Owned by this instance; a listener registered while this is the current notifier is called
     * each time one of the setContentView overrides runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so listener registrations made during init_ and
        // super.onCreate attach to it; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so util, manager, the adapters and videoDao are already
        // assigned when the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and the override below then fires onViewChanged, so view binding
        // happens only after all injection is done.
        setContentView(R.layout.activity_video_detail_tablet);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate, so onViewChanged is called from
        // notifyViewChanged in every setContentView variant.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // The column count comes from an integer resource, so it can differ per resource qualifier
        // such as screen size.
        columnVideo = resources_.getInteger(R.integer.videolist_column);
        util = Utils_.getInstance_(this);
        manager = AppManager_.getInstance_(this);
        adapter = VideoListAdapter_.getInstance_(this);
        actorAdapter = ActorListAdapter_.getInstance_(this);
        // Must be paired with OpenHelperManager.releaseHelper, which onDestroy does.
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // If getDao throws, the error is only logged and videoDao is not assigned; initInject
        // still runs afterwards.
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("VideoDetailTabletActivity_", "Could not create DAO videoDao", e);
        }
        // Runs after every field above has been assigned.
        initInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows the super call, so the view tree is in place when onViewChanged
        // looks views up by id.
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
     * Static entry points; each returns a new IntentBuilder_ that callers configure and then
     * start.
     */
    public static VideoDetailTabletActivity_.IntentBuilder_ intent(Context context) {
        return new VideoDetailTabletActivity_.IntentBuilder_(context);
    }

    public static VideoDetailTabletActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VideoDetailTabletActivity_.IntentBuilder_(fragment);
    }

    public static VideoDetailTabletActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new VideoDetailTabletActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view at an id has a different class than the one assigned to, the
        // ClassCastException is raised at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout; fields are assigned anyway,
        // while listener setup below checks each view for null first.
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
        relatedVideoLabel = ((TextView) hasViews.internalFindViewById(R.id.related_videos_label));
        commentsLabel = ((TextView) hasViews.internalFindViewById(R.id.comments_label));
        commentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.commentLayout));
        // These views are needed only to attach click listeners, so they live in locals rather
        // than fields.
        View view_btn_dissmiss_detail = hasViews.internalFindViewById(R.id.btn_dissmiss_detail);
        View view_actionReview = hasViews.internalFindViewById(R.id.actionReview);
        View view_actionLove = hasViews.internalFindViewById(R.id.actionLove);
        View view_actionPlay = hasViews.internalFindViewById(R.id.actionPlay);
        View view_actionShare = hasViews.internalFindViewById(R.id.actionShare);
        // Each listener calls the matching superclass click method, so click behavior stays in
        // VideoDetailTabletActivity.
        if (view_btn_dissmiss_detail!= null) {
            view_btn_dissmiss_detail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.closeClick();
                }

            });
        }
        if (view_actionReview!= null) {
            view_actionReview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.reviewActionClick();
                }

            });
        }
        // expandVideoDescription, imgSmallThumb, imgThumb and actionCast are fields, so the
        // listener goes on the same view object the superclass holds.
        if (expandVideoDescription!= null) {
            expandVideoDescription.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.expandDetail();
                }

            });
        }
        if (view_actionLove!= null) {
            view_actionLove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.favoriteActionClick();
                }

            });
        }
        if (view_actionPlay!= null) {
            view_actionPlay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.playActionClick();
                }

            });
        }
        if (imgSmallThumb!= null) {
            imgSmallThumb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.imageSmallThumbClick();
                }

            });
        }
        if (imgThumb!= null) {
            imgThumb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.imageThumbClick();
                }

            });
        }
        if (actionCast!= null) {
            actionCast.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.castActionClick();
                }

            });
        }
        if (view_actionShare!= null) {
            view_actionShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoDetailTabletActivity_ .this.shareActionClick();
                }

            });
        }
        // initView runs last, after every view field is bound and every available listener
        // attached.
        initView();
    }

    @Override
    protected void checkTohidePlayLoading() {
        // Posts the superclass check to the main thread after 7000 ms, so the caller returns at
        // once and the check sees the state as of 7 s later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.checkTohidePlayLoading();
            }

        }, 7000);
    }

    @Override
    protected void checkLogvinAd() {
        // Same pattern with a 1000 ms delay before the superclass method runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.checkLogvinAd();
            }

        }, 1000);
    }

    @Override
    public void callBackAmzonAdClose() {
        // Runs the close handling on the main thread 200 ms later instead of inside the caller's
        // own callback.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.callBackAmzonAdClose();
            }

        }, 200);
    }

    @Override
    public void adHidden(final AppLovinAd appLovinAd) {
        // The parameter is final so the Runnable can capture it; the superclass receives the same
        // reference 200 ms later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.adHidden(appLovinAd);
            }

        }, 200);
    }

    @Override
    public void callBackAdClose() {
        // Same 200 ms main-thread deferral as the other close callbacks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.callBackAdClose();
            }

        }, 200);
    }

    @Override
    public void startLoadAd() {
        // Main-thread call after a 100 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.startLoadAd();
            }

        }, 100);
    }

    @Override
    public void showShareFacebook(final ShareLinkContent shareLinkContent) {
        // Zero delay, but the superclass method still runs only through UiThreadExecutor, which
        // makes this override usable from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.showShareFacebook(shareLinkContent);
            }

        }, 0);
    }

    @Override
    public void loadRelateVideos(final List<Video> lst) {
        // Main-thread wrapper, so a list produced on a background thread can be passed in
        // directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.loadRelateVideos(lst);
            }

        }, 0);
    }

    @Override
    public void reloadPoster(final String poster) {
        // Main-thread wrapper with no delay, like the other zero-delay methods here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.reloadPoster(poster);
            }

        }, 0);
    }

    @Override
    protected void showPlayLoading() {
        // showPlayLoading and hidePlayLoading both go through the main thread with no delay, so
        // calls made in that order also reach the superclass in that order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.showPlayLoading();
            }

        }, 0);
    }

    @Override
    protected void hidePlayLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.hidePlayLoading();
            }

        }, 0);
    }

    @Override
    public void reloadInfo() {
        // Main-thread wrapper with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailTabletActivity_ .super.reloadInfo();
            }

        }, 0);
    }

    @Override
    public void updateViewCount() {
        // Runs the superclass work on a background thread; any Throwable is caught and passed to
        // the default uncaught-exception handler with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    VideoDetailTabletActivity_ .super.updateViewCount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void getRelatedVideos() {
        // Same background pattern as updateViewCount.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    VideoDetailTabletActivity_ .super.getRelatedVideos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void getTmdbInfo() {
        // Same background pattern as updateViewCount.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    VideoDetailTabletActivity_ .super.getTmdbInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void addWatchched() {
        // Same background pattern as updateViewCount.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    VideoDetailTabletActivity_ .super.addWatchched();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        // Releases the helper before super.onDestroy, matching the getHelper call in init_, and
        // clears the field so this instance no longer holds it.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    /**
     * startForResult picks how to launch in this order: support Fragment, then framework Fragment,
     * then an Activity context, then a plain context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<VideoDetailTabletActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoDetailTabletActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the Context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), VideoDetailTabletActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VideoDetailTabletActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a support Fragment, the result is delivered to that fragment; this branch does
            // not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A builder made from a plain Context uses ActivityCompat when that context is
                    // an Activity, so the result comes back to it.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity Context cannot receive a result, so requestCode is not
                        // used and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned whichever branch launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
