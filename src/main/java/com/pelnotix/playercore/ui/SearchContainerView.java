/*
 * Searches videos as the user types and shows the results in a list, switching between spinner,
 * results, retry and empty panels. Text enters through searchText, which throttles calls with
 * MIN_INTERVAL and MIN_TEXT and records the accepted query in currText and lastSearchTime.
 * doSearch then fetches on a worker and drops any response whose query or start time no longer
 * matches those fields. setAdapter must be given a VideoListAdapter before results arrive, because
 * updateList fills that adapter.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelnotix.playercore.adapter.VideoListAdapter;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.LoadVideosResponse;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "search_container_layout")
public class SearchContainerView extends RelativeLayout {

	/**
	 * Texts shorter than this are never searched: "ab" is ignored, while "abc" may run.
	 */
	static final protected int MIN_TEXT = 3;
	static final protected long MIN_INTERVAL = 300; // aka in 0.3s
	
	/**
	 * Latest text typed, read by the delayed check; currText holds the last text actually
	 * searched.
	 */
	protected String wraptext;
	protected String currText;
	protected long lastSearchTime = 0;
	
	@Bean
	AppManager manager; 
	
	@Bean
	protected Utils util;

	@ViewById(resName = "searchloading")
	protected ProgressBar loading;
	@ViewById(resName = "video_search_list")
	protected AutoFitRecyclerView recyclerView;
	@ViewById
	protected View reloadSearch;
	@ViewById
	protected View nodataSearch;
	@ViewById(resName = "btn_reload_search")
	protected Button btnReloadSearch;
	/**
	 * Not injected; it is set only by setAdapter.
	 */
	VideoListAdapter videoAdapter;
	
	public SearchContainerView(Context context) {
		super(context);
		init(null, 0);
	}
	
	public SearchContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SearchContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Being clickable, the container takes touches on its empty areas instead of passing them
		// to views behind it.
		setClickable(true);
	}

	public void setAdapter(RecyclerView.Adapter adapter){
		recyclerView.setAdapter(adapter);
		// The cast fails with a ClassCastException for any other adapter type.
		videoAdapter = (VideoListAdapter) adapter;
	}
	
	public void setNumColum(int cols){
		recyclerView.setNumColumns(cols);
	}
	
	@Background
	public void searchText(String text) {
		searchText(text, false);
	}
	
	/**
	 * An unforced call stores the latest text and schedules a check MIN_INTERVAL later, so a burst
	 * of typing still ends with a search for the final text. Example: with keystrokes at 0, 100
	 * and 200 ms, a search runs at 0 ms. The check scheduled at 100 ms then fires at 400 ms and
	 * searches the text typed at 200 ms. Keystrokes and delayed checks run on parallel workers, so
	 * the guard and the fields it sets are taken under one lock.
	 */
	protected synchronized void searchText(String text,boolean force) {
		if(!force){
			wraptext = text;
			checkLastSearch();
		}
		long now =  Calendar.getInstance().getTimeInMillis();
		// All three tests must pass: 300 ms or more since the last accepted search, a text
		// different from currText, and at least 3 characters.
		if(now - lastSearchTime >= MIN_INTERVAL 
				&& !text.equals(currText) 
						&& text.length() >= MIN_TEXT){
			lastSearchTime = now;
			currText = text;
			showLoading();
			// lastSearchTime and currText are set before the fetch starts, so doSearch can later
			// tell whether its result is still wanted.
			doSearch(text,now);
		}
	}
	
	@Background(delay=MIN_INTERVAL)
	protected void checkLastSearch() {
		long now =  Calendar.getInstance().getTimeInMillis();
		// A forced call skips storing and rescheduling, so the delayed check does not start
		// another chain.
		if(!wraptext.equals(currText) && (now - lastSearchTime) >= MIN_INTERVAL){
			searchText(wraptext,true);
		}
	}

	@Click(resName = "btn_reload_search")
	protected void btnReloadSearchClick() {
		// A fresh timestamp makes the retried fetch the current one in doSearch's staleness test;
		// it searches currText again.
		lastSearchTime = Calendar.getInstance().getTimeInMillis();
		showLoading();
		doSearch(currText, lastSearchTime);
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
	
	@Background
	protected void doSearch(String text,long time) {
		LoadVideosResponse response = manager.searchVideos(text);
		
		// Drops stale results: after "cat" starts at 1000 ms and "cats" at 1400 ms, the "cat"
		// response sees currText "cats" and is discarded.
		if(!text.equals(currText) || time != lastSearchTime){
			return;
		}
		
		if(response.isSuccess()){
			if(response.getData() != null && response.getData().size() > 0)
				updateList(response.getData());
			else
				showNoData();
		}else{
			util.showToast("Have some erro when load video list! please try again!");
			showReload();
		}
	}

	@UiThread
	protected void updateList(List<Video> lst) {
		videoAdapter.ReloadListVideo(lst, 0);
		showVideoList();
	}
	
	@UiThread
	public void hideAll() {
		loading.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		reloadSearch.setVisibility(View.GONE);
		nodataSearch.setVisibility(View.GONE);
	}
	
	@UiThread
	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		reloadSearch.setVisibility(View.GONE);
		nodataSearch.setVisibility(View.GONE);
	}

	@UiThread
	public void showReload() {
		loading.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		reloadSearch.setVisibility(View.VISIBLE);
		nodataSearch.setVisibility(View.GONE);
		// Gives the retry button focus when the panel appears.
		btnReloadSearch.requestFocus();
	}
	
	@UiThread
	public void showVideoList() {
		loading.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		reloadSearch.setVisibility(View.GONE);
		nodataSearch.setVisibility(View.GONE);
	}
	
	@UiThread
	public void showNoData() {
		loading.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		reloadSearch.setVisibility(View.GONE);
		nodataSearch.setVisibility(View.VISIBLE);
	}
}
