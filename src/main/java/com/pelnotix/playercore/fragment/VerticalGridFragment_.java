/*
 * Fills the grid fragment's fields in a fixed order. onCreate makes this fragment's view notifier
 * current, and init_ looks up the beans, opens the video DAO and calls initFragment. Once the
 * leanback view exists, onViewCreated fires onViewChanged, which looks up browserLayout and calls
 * initViews. The three loaders run their superclass bodies on a background executor, while the
 * list and loading display methods re-post theirs to the main thread, so either kind can be called
 * from any thread. The database helper taken in init_ is held until onDestroy.
 */
package com.pelnotix.playercore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.presenter.CardPresenter_;
import com.pelnotix.playercore.presenter.LoadmorePresenter_;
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
 * Subclass of VerticalGridFragment that injects its beans and DAO, runs initFragment before
 * super.onCreate, binds browserLayout and moves the marked methods onto the UI thread or a
 * background executor. It is the class named by the fragment tag with id video_list_fragment.
 */
public final class VerticalGridFragment_
    extends VerticalGridFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this fragment as its listener during init_ and fires on each onViewCreated, so
     * onViewChanged and initViews run again whenever the view is recreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root view returned by super.onCreateView; internalFindViewById searches below it.
     */
    private View contentView_;
    /**
     * Kept from init_ until onDestroy; the release there goes through OpenHelperManager, not
     * through this field.
     */
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so the adapter and the grid presenter set by
        // initFragment are in place when the leanback grid fragment creates itself.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // While this fragment's notifier is current, the registerOnViewChangedListener call in
        // init_ attaches this fragment to it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was current before, so later registrations made elsewhere do
        // not land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout of its own: the view is the one the leanback grid fragment creates.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references lets the destroyed view tree be collected while the fragment
        // lives on; lookups return null until the next onCreateView.
        contentView_ = null;
        browserLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate made current; onViewCreated later fires it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are looked up through the hosting activity, which is available here because
        // onCreate runs after the fragment is attached.
        cardPresenter = CardPresenter_.getInstance_(getActivity());
        loadmorePresenter = LoadmorePresenter_.getInstance_(getActivity());
        manager = AppManager_.getInstance_(getActivity());
        util = Utils_.getInstance_(getActivity());
        mApp = App_.getInstance_(getActivity());
        // Released in onDestroy. If getDao throws, videoDao stays null and the failure is logged.
        databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("VerticalGridFragment_", "Could not create DAO videoDao", e);
        }
        // Runs last, so every bean field is already set when it starts; videoDao is null if getDao
        // failed.
        initFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated has finished the leanback view setup,
        // so grid_frame can be found.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build() returns a VerticalGridFragment_ carrying the builder's arguments; constructing the
     * base class directly would skip init_ and the thread handling below.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // grid_frame is an id of leanback's own grid layout.
        browserLayout = hasViews.internalFindViewById(R.id.grid_frame);
        // Runs after browserLayout is set, and again on each view recreation.
        initViews();
    }

    @Override
    public void notifyLoadmore() {
        // Posts the superclass body to the main thread through UiThreadExecutor and returns at
        // once; with delay 0 it still waits for the next pass of the main looper, even when called
        // from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VerticalGridFragment_.super.notifyLoadmore();
            }

        }
        , 0L);
    }

    @Override
    public void loadmoreListData(final List<Video> lst) {
        // The list reference is captured as is and read later on the main thread, so any change
        // the caller makes before the post runs is seen by the display code.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VerticalGridFragment_.super.loadmoreListData(lst);
            }

        }
        , 0L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VerticalGridFragment_.super.showLoading();
            }

        }
        , 0L);
    }

    @Override
    public void hideLoading() {
        // showLoading and hideLoading go to the same main-thread handler with delay 0, so a show
        // followed by a hide from one thread runs in that order and ends hidden.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VerticalGridFragment_.super.hideLoading();
            }

        }
        , 0L);
    }

    @Override
    public void showError(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VerticalGridFragment_.super.showError(msg);
            }

        }
        , 0L);
    }

    @Override
    public void showReload(final String msg, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VerticalGridFragment_.super.showReload(msg, title);
            }

        }
        , 0L);
    }

    @Override
    public void reloadListData(final List<Video> lst, final String name) {
        // Queued like the other display calls, so it runs after any show or hide posted before it;
        // name is passed on unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VerticalGridFragment_.super.reloadListData(lst, name);
            }

        }
        , 0L);
    }

    @Override
    public void startLoadVideos(final int catId, final String catName) {
        // Runs the superclass loader on the background executor and returns immediately; the empty
        // id and serial leave the task ungrouped, so overlapping calls are not made to wait for
        // each other.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VerticalGridFragment_.super.startLoadVideos(catId, catName);
                } catch (Throwable e) {
                    // A throwable from the loader goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadMoreVideos() {
        // Same background path as startLoadVideos, so calls in quick succession can overlap.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VerticalGridFragment_.super.loadMoreVideos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void startLoadLocalVideos(final int mode) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // mode is passed on unchanged to the superclass loader.
                    VerticalGridFragment_.super.startLoadLocalVideos(mode);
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
        extends FragmentBuilder<FragmentBuilder_, VerticalGridFragment>
    {


        @Override
        public VerticalGridFragment build() {
            VerticalGridFragment_ fragment_ = new VerticalGridFragment_();
            // The arguments are in place before the fragment is attached, so the base class can
            // read them from onCreate on.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
