/*
 * Subclass that fills in the annotated fields of VideoListGridFragment: it resolves the helper
 * beans and the Video DAO in onCreate, binds the five views once the layout exists, and clears
 * them when the view is torn down. onCreate installs this instance's notifier while init_
 * registers, so the later notifyViewChanged in onViewCreated reaches onViewChanged. The database
 * helper obtained in init_ is released in onDestroy, and instances come from the nested builder,
 * which attaches the argument bundle.
 */
package com.pelnotix.playercore.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.VideoListAdapter_;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Video;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoListGridFragment_ extends VideoListGridFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private DatabaseHelper databaseHelper_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ attach here,
        // and restoring the previous one afterwards leaves the static current notifier unchanged
        // for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                                                 replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate so the fields are set by the time the superclass
        // sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) ((contentView_ == null)?
               null:
               contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass view becomes the root for every lookup; with no fallback here, a null
        // view means every binding in onViewChanged is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are cleared because the fragment can outlive its view; the next
        // onViewCreated binds them again.
        contentView_ = null;
        recyclerView = null;
        loading = null;
        btnReload = null;
        reload = null;
        nodata = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        manager = AppManager_.getInstance_(getActivity());
        mApp = App_.getInstance_(getActivity());
        util = Utils_.getInstance_(getActivity());
        videoAdapter = VideoListAdapter_.getInstance_(getActivity());
        databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            // A failed DAO creation is only logged, so videoDao stays unset and callers must
            // handle null.
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("VideoListGridFragment_", "Could not create DAO videoDao", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the superclass hook, once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if its id is missing from the inflated layout.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.video_list);
        loading = (ProgressBar) hasViews.internalFindViewById(R.id.loading);
        btnReload = (Button) hasViews.internalFindViewById(R.id.btn_reload);
        reload = hasViews.internalFindViewById(R.id.reload);
        nodata = hasViews.internalFindViewById(R.id.nodata);
    }

    @Override
    public void onDestroy() {
        // Release before super.onDestroy pairs with getHelper in init_, keeping
        // OpenHelperManager's usage count balanced.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VideoListGridFragment> {

        @Override
        public VideoListGridFragment build() {
            // Returns the subclass so the injection above applies, with the builder's argument
            // bundle already set.
            VideoListGridFragment_ fragment_ = new VideoListGridFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
