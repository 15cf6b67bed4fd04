package com.pelnotix.playercore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.presenter.CardPresenter_;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SearchVideoNoRecordFragment that injects its beans and DAO, runs InitFragment
 * before super.onCreate and moves the marked methods onto the UI thread or a background executor.
 * It is the class named by the fragment tag of activity_search_no_record.
 */
public final class SearchVideoNoRecordFragment_
    extends SearchVideoNoRecordFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so the search result provider and the click listener
        // are in place when the base fragment creates itself.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout of its own: the view is the one the leanback search fragment creates.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        cardPresenter = CardPresenter_.getInstance_(getActivity());
        util = Utils_.getInstance_(getActivity());
        manager = AppManager_.getInstance_(getActivity());
        // Released in onDestroy. If getDao throws, videoDao stays null and the failure is logged.
        databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("SearchVideoNoRecordFragment_", "Could not create DAO videoDao", e);
        }
        InitFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    protected void loadQuery(final String query) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchVideoNoRecordFragment_.super.loadQuery(query);
            }

        }
        , 0L);
    }

    @Override
    protected void loadDataResult(final String query, final List<Video> lst) {
        // The trace (tag ">>loadDataResult Per<<", level INFO) is logged on the UI thread, around
        // the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (Log.isLoggable(">>loadDataResult Per<<", Log.INFO)) {
                    Log.i(">>loadDataResult Per<<", String.format("Entering [void loadDataResult(query = %s, lst = %s)]", query, lst));
                    long traceStart1_ = System.currentTimeMillis();
                    try {
                        SearchVideoNoRecordFragment_.super.loadDataResult(query, lst);
                    } finally {
                        long traceDuration1_ = (System.currentTimeMillis() - traceStart1_);
                        Log.i(">>loadDataResult Per<<", String.format("Exiting [void loadDataResult(query = %s, lst = %s)], duration in ms: %d", query, lst, traceDuration1_));
                    }
                } else {
                    SearchVideoNoRecordFragment_.super.loadDataResult(query, lst);
                }
            }

        }
        , 0L);
    }

    @Override
    protected void loadQueryService(final String query) {
        // The trace (tag ">>loadQuery Per<<", level INFO) is logged on the worker, around the
        // base method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    if (Log.isLoggable(">>loadQuery Per<<", Log.INFO)) {
                        Log.i(">>loadQuery Per<<", String.format("Entering [void loadQueryService(query = %s)]", query));
                        long traceStart1_ = System.currentTimeMillis();
                        try {
                            SearchVideoNoRecordFragment_.super.loadQueryService(query);
                        } finally {
                            long traceDuration1_ = (System.currentTimeMillis() - traceStart1_);
                            Log.i(">>loadQuery Per<<", String.format("Exiting [void loadQueryService(query = %s)], duration in ms: %d", query, traceDuration1_));
                        }
                    } else {
                        SearchVideoNoRecordFragment_.super.loadQueryService(query);
                    }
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
        extends FragmentBuilder<FragmentBuilder_, SearchVideoNoRecordFragment>
    {


        @Override
        public SearchVideoNoRecordFragment build() {
            SearchVideoNoRecordFragment_ fragment_ = new SearchVideoNoRecordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
