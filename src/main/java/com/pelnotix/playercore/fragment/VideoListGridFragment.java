/*
 * Declares a grid video fragment whose collaborators, database access and views are
 * annotation-injected fields that a subclass fills in. These are helper beans, an ORMLite DAO for
 * Video rows keyed by Long, and the list, spinner, reload and no-data views. Its own onCreateView
 * only inflates the grid layout, and callers learn of a chosen video through the nested listener
 * interface.
 */
package com.pelnotix.playercore.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.VideoListAdapter;
import com.pelnotix.playercore.base.BaseFragment;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Video;
import com.j256.ormlite.dao.Dao;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * A fragment showing videos in a grid.
 */
@EFragment
public class VideoListGridFragment extends BaseFragment {

    @Bean
    Utils util;

    @Bean
    VideoListAdapter videoAdapter;

    @Bean
    AppManager manager;

    @Bean
    App mApp;

    /**
     * The DAO comes from DatabaseHelper and uses Long as the Video id type.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;

    /**
     * resName maps this field to the video_list id instead of one derived from the field name.
     */
    @ViewById(resName="video_list")
    RecyclerView recyclerView;

    @ViewById
    ProgressBar loading;

    @ViewById(resName="btn_reload")
    Button btnReload;

    @ViewById
    View reload;

    @ViewById
    View nodata;

    private VideoListGridFragmentListener mListener;

    int currentCatId;
    int currentColumn;
    public GridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_video_list_grid, container, false);
        return view;
    }

    /**
     * Callback for a video chosen in the grid.
     */
    public interface VideoListGridFragmentListener {
        /**
         * Passes both the chosen video and its item view, so the receiver can act on the view that
         * was chosen.
         */
        void OnVideoSelected(Video video, View item);
    }

}
