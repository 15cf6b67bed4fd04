/*
 * Runs video searches inside a leanback search screen and acts as that screen's own result
 * provider. Each text change or submit goes to loadQuery on the main thread. loadQuery clears the
 * results, shows a loading row and schedules loadQueryService after a short pause.
 * loadQueryService calls manager.searchVideos on a background thread and passes a successful
 * result to loadDataResult, which replaces the rows when the query still matches mQuery. Without
 * microphone permission, speech input goes through an external recognizer activity whose result
 * arrives in onActivityResult, and clicking a video opens the detail activity.
 */
package com.pelnotix.playercore.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.BaseSearchFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlight;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.SpeechRecognitionCallback;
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
public class SearchVideoFragment extends BaseSearchFragment implements BaseSearchFragment.SearchResultProvider {
    private static final String TAG = "SearchFragment";
    private static final boolean FINISH_ON_RECOGNIZER_CANCELED = true;
    private static final boolean DEBUG = true;

    /**
     * Request code that links the recognizer activity's result back to onActivityResult.
     */
    private static final int REQUEST_SPEECH = 0x00000010;
    /**
     * Delay in milliseconds between the last text change and the start of its search.
     */
    private static final long MIN_TIME_QUERY = 300;

    /**
     * Serves as the results adapter for the whole fragment. Both loadQuery and loadDataResult
     * clear it before adding one row, so it holds at most one row: either the loading row or the
     * result row.
     */
    private ArrayObjectAdapter mRowsAdapter;

    @Bean
    CardPresenter cardPresenter;
    @Bean
    AppManager manager;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;
    @Bean
    protected Utils util;

    /**
     * Bound to the thread that created the fragment, and holds the pending delayed search.
     * loadQuery and onPause both remove its callbacks.
     */
    private final Handler mHandler = new Handler();
    private long mLastTime = 0;
    ProgressDialog dialogProgress = null;
    /**
     * Text of the latest loadQuery call. loadDataResult compares each answer's query against it.
     */
    private String mQuery;
    private int mSearchLoaderId = 1;

    @AfterInject
    public void InitFragment(){
        if (util.isTV()) {
            mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        } else {
            mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false));
        }

        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemViewClickedListener(this));

        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            // SpeechRecognitionCallback is not required and if not provided recognition will be handled
            // using internal speech recognizer, in which case you must have RECORD_AUDIO permission
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Dropping the pending search on pause keeps a delayed query from firing while the
        // fragment is paused.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_SPEECH:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // With submit set to true, the recognized text is placed in the search box
                        // and submitted, which leads to onQueryTextSubmit.
                        setSearchQuery(data, true);
                        break;
                    case Activity.RESULT_CANCELED:
                        // If search had no results, delegate BACK key to finish Activity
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

        Log.i(TAG, String.format("Search text changed: %s", newQuery));
        // Changes and submits both go through loadQuery, so a submitted query waits for the same
        // delay as typed text. Returning true marks the event as handled.
        loadQuery(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        Log.i(TAG, String.format("Search text submitted: %s", query));
        loadQuery(query);
        return true;
    }

    public boolean hasResults() {
        // Also true while only the loading row is shown. For example, after typing abc the adapter
        // holds one row, so a cancelled recognizer does not trigger the back press.
        return mRowsAdapter.size() > 0;
    }

    private boolean hasPermission(final String permission){
        final Context context = getActivity();
        // Asks the PackageManager whether this app's own package holds the permission.
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                permission, context.getPackageName());
    }

    @UiThread
    protected void loadQuery(String query) {

        long currentT = Calendar.getInstance().getTimeInMillis();

        // Results are cleared on every change, so a query of two characters or fewer leaves an
        // empty list. A search still waiting for its turn is dropped, and one still running is
        // shown only while its query is the last text typed.
        mHandler.removeCallbacksAndMessages(null);
        mQuery = query;
        mRowsAdapter.clear();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        // A query needs at least three characters. Its search starts MIN_TIME_QUERY after it, so
        // when typing pauses that long the last text typed is the one searched.
        if (!TextUtils.isEmpty(query) && query != null && query.length() > 2) {


            // The loading row carries an empty card adapter, so only the header shows until
            // loadDataResult replaces the whole row.
            HeaderItem header = new HeaderItem(0, "Loading ... ");
            mRowsAdapter.add(new ListRow(header, listRowAdapter));
            mRowsAdapter.notifyArrayItemRangeChanged(0,listRowAdapter.size());

            mLastTime = currentT;
            // The lambda captures this call's query. If abc and then abcd are typed within
            // MIN_TIME_QUERY, the second call removes the first pending search, so only abcd is
            // searched.
            mHandler.postDelayed(() -> loadQueryService(query), MIN_TIME_QUERY);
        }
    }

    /**
     * Runs the search off the main thread. An unsuccessful response is not passed on, so the
     * loading row stays until the next query.
     */
    @Background
    @Trace(level = Log.INFO, tag = ">>loadQuery Per<<")
    protected void loadQueryService(String query) {
        LoadVideosResponse response = manager.searchVideos(query);
        if (response.isSuccess()) {
            loadDataResult(query, response.getData());
        }
    }

    @Trace(level = Log.INFO, tag = ">>loadDataResult Per<<")
    @UiThread
    protected void loadDataResult(String query, List<Video> lst){
        // A search answering after a newer text was typed is dropped.
        if (!query.equals(mQuery)) return;
        // At this point mQuery equals query, so the header shows the text that was searched.
        final String[] subcategories = new String[] { mQuery };
        mRowsAdapter.clear();

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        // Videos are added to one row's adapter in list order. An empty list still gives a row
        // that has only its header.
        for(int j=0; j<lst.size(); j++){
            listRowAdapter.add(lst.get(j));
        }

        HeaderItem header = new HeaderItem(0, subcategories[0]);
        mRowsAdapter.add(new ListRow(header, listRowAdapter));
        mRowsAdapter.notifyArrayItemRangeChanged(0,mRowsAdapter.size());

    }


    /**
     * Reaches util through the enclosing instance and the activity through mParent.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        private SearchVideoFragment mParent;
        public ItemViewClickedListener(SearchVideoFragment p) {
            mParent = p;
        }
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Only Video items react. The Video goes into the intent under the key VIDEO, and the
            // clicked card's view becomes the shared element named VideoDetailActivity_Share for
            // the transition into the detail screen.
            if (item instanceof Video) {
                Video video = (Video) item;
                Intent intent =  new Intent(mParent.getActivity(), util.getVideoDetailClass());
                intent.putExtra("VIDEO", video);
                Bundle bundle =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(mParent.getActivity(),
                                itemViewHolder.view,
                                "VideoDetailActivity_Share").toBundle();
                mParent.getActivity().startActivity(intent, bundle);
            }
        }
    }


}
