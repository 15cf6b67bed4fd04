/*
 * Shows a grid of video cards from one of two sources. A server category comes through
 * AppManager.loadVideos in pages of 20. Favorite or watched videos come from the local OrmLite
 * table. Loads run on background threads, while the progress dialog, error dialogs and adapter
 * changes go back to the UI thread. A full page from a server category is followed by a Loadmore
 * item. Clicking that item fetches the next page, using the page number and category kept in the
 * shared App bean. currentCatId remembers the list shown, with -2 for favorites and -3 for
 * watched, so the Reload button can repeat the right load. A click on a video is passed to the
 * VideoListFragmentListener.
 */
package com.pelnotix.playercore.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.BrowseFrameLayout;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.util.Log;
import android.view.View;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.activity.SearchActivity;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Loadmore;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.presenter.CardPresenter;
import com.pelnotix.playercore.presenter.LoadmorePresenter;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EFragment
public class VerticalGridFragment extends android.support.v17.leanback.app.VerticalGridFragment {

    private static final int ALL_VIDEOS_LOADER = 1;
    /**
     * Static, so its value is shared by every instance. initFragment sets it from the current
     * orientation before setupFragment reads it.
     */
    private static int NUM_COLUMNS = 4;

    @Bean
    CardPresenter cardPresenter;

    @Bean
    LoadmorePresenter loadmorePresenter;

    @Bean
    AppManager manager;

    @Bean
    Utils util;

    ArrayObjectAdapter mCategoryRowAdapter;

    ProgressDialog dialogProgress = null;

    int page = 0;

    /**
     * Takes -2 for favorites and -3 for watched, or a server category id. Only a value of 0 or
     * more allows a Loadmore item.
     */
    int currentCatId;

    VideoListFragmentListener listener;

    @Bean
    App mApp;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;

    /**
     * One Loadmore object is reused and created on the first non-empty load. loadMoreVideos can
     * only be reached by clicking this item, so the object exists by then.
     */
    public Loadmore loadmore;

    @ViewById(resName = "grid_frame")
    BrowseFrameLayout browserLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entrance transition is prepared only on first creation. setupFragment starts it
        // later.
        if (savedInstanceState == null) {
            prepareEntranceTransition();
        }
    }

    @AfterInject
    public void initFragment() {
        setTitle("List Video");

        // Video cards and the Loadmore item share one adapter, and the selector below picks each
        // item's presenter by its class.
        mCategoryRowAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mCategoryRowAdapter);

        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
        classPresenterSelector.addClassPresenter(Video.class, cardPresenter);
        classPresenterSelector.addClassPresenter(Loadmore.class, loadmorePresenter);

        mCategoryRowAdapter.setPresenterSelector(classPresenterSelector);

        // Landscape gives 5 columns whether or not the device is a TV. Any other orientation gives
        // 2.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (util.isTV()) {
                NUM_COLUMNS = 5;
                Log.e("VerticalGrid", "Fragment=5_If");
            } else {
                NUM_COLUMNS = 5;
                Log.e("VerticalGrid", "Fragment=5_Else");
            }
        } else {
            NUM_COLUMNS = 2;
            Log.e("VerticalGrid", "Fragment=2");
        }
        // Must follow the column choice above, because setupFragment passes NUM_COLUMNS to the
        // grid presenter.
        setupFragment();

    }

    @AfterViews
    public void initViews() {
    }

    @Background
    public void startLoadVideos(int catId, String catName) {

        //Remember this category
        currentCatId = catId;
        // Runs on a background thread, so showLoading and hideLoading are posted to the UI thread
        // rather than run inline.
        showLoading();

        try {
            // Always asks for the first page (0) with 20 items. Later pages go through
            // loadMoreVideos.
            LoadVideosResponse res = manager.loadVideos(catId, 0, 20);

            hideLoading();

            // On failure the grid keeps its old items, and the user gets both the Reload dialog
            // and a toast.
            if (res.isSuccess()) {
                reloadListData(res.getData(), catName);
            } else {
                showReload("Have some erro when load video list! please try again!", catName);
                util.showToast("Have some erro when load video list! please try again!");
            }
        } catch (Exception e) {
            util.showToast("Have some erro when load video list! please try again!");
            showReload("Have some erro when load video list! please try again!", catName);
            e.printStackTrace();
            hideLoading();
        }

    }

    @Background
    public void loadMoreVideos() {

        showLoading();

        // Marks the item as loading and repaints the last position, where the Loadmore item sits,
        // so its presenter can redraw it.
        loadmore.isLoading = true;
        notifyLoadmore();

        try {

            // The category and page come from mApp, which reloadListData and loadmoreListData set
            // after the last successful load. For example, after the first page CurrentPageVideo
            // is 0, so page 1 is requested.
            LoadVideosResponse res = manager.loadVideos(mApp.SelectedCategoryId, mApp.CurrentPageVideo + 1, 20);

            hideLoading();

            if (res.isSuccess())
                loadmoreListData(res.getData());
            else {
                loadmore.isLoading = false;
                notifyLoadmore();
                util.showToast("Have some erro when load video list! please try again!");
            }
        } catch (Exception e) {
            hideLoading();
            util.showToast("Have some erro when load video list! please try again!");
            loadmore.isLoading = false;
            notifyLoadmore();
            e.printStackTrace();
        }
    }

    /**
     * The Loadmore item is the last one while its page loads.
     */
    @UiThread
    public void notifyLoadmore() {
        // Repaints one item, the last position in the adapter.
        mCategoryRowAdapter.notifyArrayItemRangeChanged(mCategoryRowAdapter.size() - 1, 1);
    }

    @UiThread
    public void loadmoreListData(List<Video> lst) {
        if (lst != null && lst.size() > 0) {

            //Remove loadmore button
            mCategoryRowAdapter.remove(loadmore);

            for (Video obj : lst) {
                mCategoryRowAdapter.add(obj);
            }

            if (loadmore == null)
                loadmore = new Loadmore();
            loadmore.isLoading = false;

            boolean isLoadmoreFound = false;
            //Add load more button
            if (lst.size() >= 20 && currentCatId >= 0) {
                mCategoryRowAdapter.add(loadmore);
                isLoadmoreFound = true;
            }

            //NEXT PAGE HERE

            mApp.CurrentPageVideo = mApp.CurrentPageVideo + 1;
            mApp.SelectedCategoryId = currentCatId;

            // For example, the first extra page moves CurrentPageVideo from 0 to 1, so the range
            // starts at 20. With 20 videos and Loadmore re-added the count is 20. With 7 videos
            // and no Loadmore it is 6.
            mCategoryRowAdapter.notifyArrayItemRangeChanged(mApp.CurrentPageVideo * 20, isLoadmoreFound ? lst.size() : lst.size() - 1);
        } else

        {
            util.showToast("No data found!");
        }

    }

    @UiThread
    public void showLoading() {
        try {
            // Shows an indeterminate dialog. Any exception from showing it is swallowed, and the
            // field keeps its previous value.
            dialogProgress = ProgressDialog.show(getActivity(), "", "Loading ... ", true);
        } catch (Exception e) {
        } // Ignore any error here
    }

    @UiThread
    public void hideLoading() {
        try {
            // When no dialog is held, the null dereference throws inside the try and is ignored,
            // so extra calls do nothing.
            dialogProgress.dismiss();
            dialogProgress = null;
        } catch (Exception e) {
        } // Ignore any error here
    }

    public void setVideoListFragmentListener(VideoListFragmentListener lis) {
        listener = lis;
    }

    @Background
    public void startLoadLocalVideos(int mode) {

        showLoading();

        String title;
        String errorMsg="Have some erro when load favorited video list! please try again!";;

        // The mode picks the sentinel id, the title and the error text. Any mode other than
        // favorites is treated as watched.
        if(mode==Video.TYPE_VIDEO_FOVARITE)
        {
            currentCatId =-2;
            title="Fovarited Videos";
        }
        else
        {
            currentCatId =-3;
            title="Watched Videos";
            errorMsg="Have some erro when load watched video list! please try again!";;
        }

        List<Video> lst=null;
        try {
            //Query db
            QueryBuilder<Video, Long> qb = videoDao.queryBuilder();
            // Reads at most 12 rows on a phone and 24 otherwise, filtered on the "type" column
            // equal to mode. Because currentCatId is negative, no Loadmore item follows.
            lst =qb.limit(util.isPhone()?12L:24L).where().eq("type",mode).query();

        } catch (Exception e) {
            hideLoading();
            showReload(errorMsg, title);
            util.showToast(errorMsg);
            return;
        }
        hideLoading();
        // A query that threw has shown its error and returned above.
        if(lst==null) {
            showReload("Have some erro when load video list! please try again!",title);
            util.showToast("Have some erro when load video list! please try again!");
        }
        else{
            reloadListData(lst, title);
        }
    }

    @UiThread
    public void showError(String msg){

        new AlertDialog.Builder(getActivity())

                .setTitle("Error")

                .setMessage( msg)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                    }

                }).setNegativeButton("Cancel",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // User clicked Cancel button

                    }
                }).setCancelable(false).show();
    }

    @UiThread
    public void showReload(String msg,String title){

        new AlertDialog.Builder(getActivity())

                .setTitle("Error")

                .setMessage( msg)

                .setPositiveButton("Reload", new DialogInterface.OnClickListener() {

                    // Reload repeats the last load according to currentCatId: -2 reloads
                    // favorites, -3 reloads watched, and anything else reloads the category with
                    // the title captured when this dialog was built.
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if(currentCatId==-2)
                        {
                            startLoadLocalVideos(Video.TYPE_VIDEO_FOVARITE);
                        }
                        else if(currentCatId==-3)
                        {
                            startLoadLocalVideos(Video.TYPE_VIDEO_WATCHED);
                        }
                        else
                        {
                            startLoadVideos(currentCatId,title);
                        }

                    }

                }).setNegativeButton("Cancel",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // User clicked Cancel button

                    }
                }).setCancelable(false).show();
    }

    @UiThread
    public void reloadListData(List<Video> lst, String name) {
        // The adapter is cleared first, so an empty or null list leaves an empty grid plus the
        // toast.
        mCategoryRowAdapter.clear();

        if (lst != null && lst.size() > 0) {
            for (Video obj : lst) {
                mCategoryRowAdapter.add(obj);
            }

            if (loadmore == null)
                loadmore = new Loadmore();

            loadmore.isLoading = false;

            //Add load more button
            if (lst.size() >= 20 && currentCatId >= 0)
                mCategoryRowAdapter.add(loadmore);

            setTitle(name);

            // Resets paging to page 0 of this list, so the next loadMoreVideos asks for page 1 of
            // the same category.
            mApp.CurrentPageVideo = 0;
            mApp.SelectedCategoryId = currentCatId;
        } else
            util.showToast("No data found!");

        // With a null list the count is 0.
        mCategoryRowAdapter.notifyArrayItemRangeChanged(0, lst == null ? 0 : lst.size());
    }

    private void setupFragment() {
        VerticalGridPresenter gridPresenter;

        // On a non-TV device the app's own VerticalGridPresenter is built with ZOOM_FACTOR_LARGE
        // and false. On a TV its no-argument constructor is used.
        if (!util.isTV())
            gridPresenter = new com.pelnotix.playercore.presenter.VerticalGridPresenter(
                    android.support.v17.leanback.widget.FocusHighlight.ZOOM_FACTOR_LARGE, false); // Custom Class
        else
            gridPresenter = new com.pelnotix.playercore.presenter.VerticalGridPresenter();

        gridPresenter.setNumberOfColumns(NUM_COLUMNS);

        setGridPresenter(gridPresenter);

        // Start the entrance transition after a short delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startEntranceTransition();
            }

        }, 500);

        // The grid's search button opens SearchActivity.
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search = new Intent(getActivity(), SearchActivity.class);
                startActivity(search);
            }
        });

        setOnItemViewClickedListener(new ItemViewClickedListener(this));
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private final class ItemViewClickedListener implements
            OnItemViewClickedListener {
        private VerticalGridFragment mParent;

        public ItemViewClickedListener(VerticalGridFragment parent) {
            this.mParent = parent;
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                                  Object item, RowPresenter.ViewHolder rowViewHolder,
                                  Row row) {
            // The adapter holds only Loadmore and Video items, so any item that is not a Loadmore
            // is cast to Video.
            if (item instanceof Loadmore) {
                //Load More button click here
                mParent.loadMoreVideos();
            } else {

                Video video = (Video) item;

                // With no listener set, a click on a video does nothing.
                if (mParent.listener != null)
                    mParent.listener.OnVideoSelected(video, itemViewHolder.view);
            }
        }
    }

    private final class ItemViewSelectedListener implements
            OnItemViewSelectedListener {

        /**
         * Selection is accepted but changes nothing.
         */
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder,
                                   Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        }

    }
}
