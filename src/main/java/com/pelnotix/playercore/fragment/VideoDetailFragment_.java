/*
 * Fills the detail fragment's fields in a fixed order. onCreate makes this fragment's notifier
 * current, and init_ looks up manager, cardPresenter and util, opens the video DAO and calls
 * onInit. After the leanback view is built, onViewCreated fires onViewChanged, which calls
 * initViews without binding any view field first. getTmdbInfo, setupMovieListRow and
 * updateViewCount run their superclass bodies on a background executor. Every display and ad
 * callback is re-posted to the main thread, some after a fixed delay. The database helper is held
 * from init_ to onDestroy.
 */
package com.pelnotix.playercore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinAd;
import com.facebook.share.model.ShareLinkContent;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Cast;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.presenter.CardPresenter_;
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
 * Subclass of VideoDetailFragment that injects its beans and DAO, runs onInit before
 * super.onCreate, runs initViews once the view exists and moves the marked methods onto the UI
 * thread or a background executor. It is the class named by the fragment tag of the TV detail
 * layout.
 */
public final class VideoDetailFragment_
    extends VideoDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only while onCreate runs; afterwards it keeps this fragment as its listener and
     * fires on each onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate: onInit reads the "VIDEO" extra of the hosting
        // activity and builds the adapter and rows before the details fragment creates itself.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // While this notifier is current, init_ registers this fragment with it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier, so registrations made elsewhere later do not reach this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout of its own: the view is the one the leanback details fragment creates.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No bound view field exists here, so only the root view reference is dropped.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are looked up through the hosting activity, which onCreate already has because
        // the fragment is attached.
        manager = AppManager_.getInstance_(getActivity());
        cardPresenter = CardPresenter_.getInstance_(getActivity());
        util = Utils_.getInstance_(getActivity());
        // Released in onDestroy. If getDao throws, videoDao stays null and the failure is logged.
        databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("VideoDetailFragment_", "Could not create DAO videoDao", e);
        }
        // Runs after every bean and the DAO field are set; videoDao is null if getDao failed.
        onInit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated has finished the leanback setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build() returns a VideoDetailFragment_ carrying the builder's arguments; constructing the
     * base class directly would skip init_ and the thread handling here.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after each onViewCreated, so initViews runs again when the view is recreated.
        initViews();
    }

    @Override
    protected void checkToHidePlayLoading() {
        // The superclass check runs on the main thread 10000 ms after the call, not at once. Calls
        // are not merged, so each call schedules its own check.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.checkToHidePlayLoading();
            }

        }
        , 10000L);
    }

    @Override
    public void callBackAmazonAdClose() {
        // callBackAmazonAdClose, adHidden and callBackAdClose share the same 200 ms delay, so
        // whichever fires, its superclass handling starts 200 ms later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.callBackAmazonAdClose();
            }

        }
        , 200L);
    }

    @Override
    public void adHidden(final AppLovinAd appLovinAd) {
        // The ad object is captured and passed on unchanged once the delay ends.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.adHidden(appLovinAd);
            }

        }
        , 200L);
    }

    @Override
    public void callBackAdClose() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.callBackAdClose();
            }

        }
        , 200L);
    }

    @Override
    public void reloadPoster(final String poster) {
        // Queued with delay 0 behind any display call posted before it; poster is passed on
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.reloadPoster(poster);
            }

        }
        , 0L);
    }

    @Override
    public void reloadInfo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.reloadInfo();
            }

        }
        , 0L);
    }

    @Override
    public void startLoadAd() {
        // Waits 100 ms, so a showLoading or reloadInfo posted at the same moment with delay 0 runs
        // before the ad load starts.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.startLoadAd();
            }

        }
        , 100L);
    }

    @Override
    public void showReviews() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.showReviews();
            }

        }
        , 0L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.showLoading();
            }

        }
        , 0L);
    }

    @Override
    public void alertError(final String content) {
        // content is captured and shown on the main thread once the queued call runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.alertError(content);
            }

        }
        , 0L);
    }

    @Override
    public void hideLoading() {
        // Queued in call order with showLoading, so a show followed by a hide from one thread ends
        // hidden.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.hideLoading();
            }

        }
        , 0L);
    }

    @Override
    public void showShareFacebook(final ShareLinkContent content) {
        // The share content is captured and handed to the superclass on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.showShareFacebook(content);
            }

        }
        , 0L);
    }

    @Override
    public void loadRelateVideos(final List<Video> lst) {
        // The list reference is read later on the main thread, so changes the caller makes before
        // the post runs are seen.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.loadRelateVideos(lst);
            }

        }
        , 0L);
    }

    @Override
    public void loadActorVideos(final List<Cast> lst) {
        // Same queued path as loadRelateVideos; the cast list is captured by reference.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoDetailFragment_.super.loadActorVideos(lst);
            }

        }
        , 0L);
    }

    @Override
    public void updateViewCount() {
        // This is the only background task here with a delay. The superclass updateViewCount
        // starts no sooner than 100 ms after the call, off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 100L, "") {


            @Override
            public void execute() {
                try {
                    VideoDetailFragment_.super.updateViewCount();
                } catch (Throwable e) {
                    // A throwable from the body goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void getTmdbInfo() {
        // Runs off the main thread and returns immediately; results reach the screen only through
        // the main-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VideoDetailFragment_.super.getTmdbInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void setupMovieListRow() {
        // Runs off the main thread like getTmdbInfo; the two tasks are ungrouped, so both may run
        // at the same time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VideoDetailFragment_.super.setupMovieListRow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onDestroy() {
        // Pairs with the getHelper in init_.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VideoDetailFragment>
    {


        @Override
        public VideoDetailFragment build() {
            VideoDetailFragment_ fragment_ = new VideoDetailFragment_();
            // The arguments are in place before attachment, so the base class can read them from
            // onCreate on.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
