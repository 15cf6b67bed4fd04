/*
 * Shows search results as one leanback row of video cards, fed by AppManager.searchVideos. Typed
 * and submitted text both go to loadQuery on the UI thread. loadQuery clears the rows, shows a
 * "Loading ... " row and posts a delayed call to loadQueryService, which runs the search on a
 * background thread. loadDataResult then replaces the rows on the UI thread. mQuery, the last text
 * typed, is the shared state that decides whether results are shown, and the Handler holds at most
 * one waiting search. A spoken query comes back through onActivityResult, and clicking a card
 * opens a detail screen.
 */
package com.pelnotix.playercore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.BaseSearchNoRecordFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;

import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.presenter.CardPresenter;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.j256.ormlite.dao.Dao;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EFragment
public class SearchVideoNoRecordFragment extends BaseSearchNoRecordFragment implements BaseSearchNoRecordFragment.SearchResultProvider {

    private static final String TAG = "SearchFragment";
    private static final boolean DEBUG = true;

    private static final boolean FINISH_ON_RECOGNIZER_CANCELED = true;
    /**
     * Delay in milliseconds before a query reaches the service. Text that changes within it
     * replaces the waiting query, so the last text typed is the one searched.
     */
    private static final long MIN_TIME_QUERY = 300;

    /**
     * The single adapter handed to the base class as the search results. It holds zero or one
     * ListRow.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Created on the thread that builds the fragment, so posted searches start on that thread's
     * looper, which is the UI thread.
     */
    private final Handler mHandler = new Handler();

    @Bean
    CardPresenter cardPresenter;

    @Bean
    protected Utils util;

    private static final int REQUEST_SPEECH = 0x00000010;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;

    @Bean
    AppManager manager;

    private String mQuery;

    private long mLastTime = 0;

    @AfterInject
    public void InitFragment() {

        // On a TV the default row presenter is used. Otherwise focused cards neither zoom
        // (ZOOM_FACTOR_NONE) nor dim (false).
        if (util.isTV())
            mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        else
            mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter(android.support.v17.leanback.widget.FocusHighlight.ZOOM_FACTOR_NONE, false));
        // Registers this fragment as its own SearchResultProvider. getResultsAdapter returns
        // mRowsAdapter, so the adapter must be built before this call.
        setSearchResultProvider(this);

        setOnItemViewClickedListener(new ItemViewClickedListener(this));
    }

    @Override
    public void onPause() {
        // Removing every pending post drops a search that is still waiting out its delay, so none
        // starts after the fragment pauses. A search already running in the background can still
        // deliver results.
        mHandler.removeCallbacksAndMessages(null);

        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SPEECH:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The recognizer's result Intent is passed on with true as the second
                        // argument.
                        setSearchQuery(data, true);
                        break;
                    case Activity.RESULT_CANCELED:
                        // Leave the screen when the recognizer was canceled and nothing is shown
                        if (!hasResults()) {
                            Log.v(TAG, "Delegating BACK press from recognizer");
                            getActivity().onBackPressed();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        if (DEBUG) Log.i(TAG, String.format("Search text changed: %s", newQuery));

        // Changed and submitted text take the same path, so both get the same clearing, length
        // check and delay.
        loadQuery(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (DEBUG) Log.i(TAG, String.format("Search text submitted: %s", query));

        loadQuery(query);
        return true;
    }

    public boolean hasResults() {
        // True for any row, including the placeholder "Loading ... " row.
        return mRowsAdapter.size() > 0;
    }

    private boolean hasPermission(final String permission) {
        final Context context = getActivity();
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                .checkPermission(permission, context.getPackageName());
    }

    @UiThread
    protected void loadQuery(String query) {

                long currentT = Calendar.getInstance().getTimeInMillis();
                // Rows are cleared before the check below, so a query that is too short still
                // empties the screen. A query still waiting for its turn is dropped, and one still
                // running is shown only while it is the last text typed.
                mHandler.removeCallbacksAndMessages(null);
                mQuery = query;
                mRowsAdapter.clear();

                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                HeaderItem header;

                // A query is accepted only with 3 or more characters.
                if (!TextUtils.isEmpty(query) && query != null && query.length() > 2) {

                    header = new HeaderItem(0, "Loading ... ");
                    mRowsAdapter.add(new ListRow(header, listRowAdapter));

                    mRowsAdapter.notifyArrayItemRangeChanged(0, listRowAdapter.size());
                    mLastTime = currentT;

                    // For example, typing "cat" and then "cats" within 300 ms makes the second
                    // loadQuery remove the first post, so only "cats" is searched. The lambda
                    // captures the argument, not mQuery.
                    mHandler.postDelayed(() -> loadQueryService(query), MIN_TIME_QUERY);
                }

    }

    /**
     * Runs on a background thread. The query goes with its results, so loadDataResult can tell
     * whether it is still the last text typed.
     */
    @Background
    @Trace(level = Log.INFO, tag = ">>loadQuery Per<<")
    protected void loadQueryService(String query) {
        LoadVideosResponse res = manager.searchVideos(query);
        // When the search fails, nothing is posted, so the "Loading ... " row stays until the next
        // text change.
        if (res.isSuccess())
            loadDataResult(query, res.getData());
    }

    @Trace(level = Log.INFO, tag = ">>loadDataResult Per<<")
    @UiThread
    protected void loadDataResult(String query, List<Video> lst) {
        // Results of a query that is no longer the last text typed are dropped, so the header
        // text, mQuery, is the query of these results.
        if (!query.equals(mQuery)) return;
        // query equals mQuery at this point, so the header shows the text that produced these
        // videos.
        String queryResult[] = {mQuery};
        mRowsAdapter.clear();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        // Videos are added in the order the service returned them.
        for (int i = 0; i < lst.size(); i++) {
            listRowAdapter.add(lst.get(i));
        }

        HeaderItem header = new HeaderItem(0, queryResult[0]);
        mRowsAdapter.add(new ListRow(header, listRowAdapter));

        mRowsAdapter.notifyArrayItemRangeChanged(0, mRowsAdapter.size());
    }

    private int mSearchLoaderId = 1;

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        private SearchVideoNoRecordFragment mParent;

        public ItemViewClickedListener(SearchVideoNoRecordFragment parent) {
            this.mParent = parent;
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Only Video items react to a click. Any other item is ignored.
            if (item instanceof Video) {
                Video video = (Video) item;
                // util chooses the activity to open. The Video travels as the "VIDEO" extra, so
                // the detail screen must read it back under that same key.
                Intent intent = new Intent(mParent.getActivity(), util.getVideoDetailClass());
                intent.putExtra("VIDEO", video);
                // The clicked card's view is the shared element, under the transition name
                // "VideoDetailActivity_Share". The detail screen needs a view with that same name
                // for the transition to match.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(mParent.getActivity(), itemViewHolder.view, "VideoDetailActivity_Share").toBundle();
                mParent.getActivity().startActivity(intent, bundle);
            }

        }
    }

    ProgressDialog dialogProgress = null;

}
