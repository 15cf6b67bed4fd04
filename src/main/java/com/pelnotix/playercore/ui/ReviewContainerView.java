/*
 * Shows the comments of one video in a panel that switches between a spinner, the comment list, a
 * retry panel and an empty panel, with exactly one visible at a time. startLoadReviews stores the
 * video, shows the spinner, attaches the adapter and starts loadReviews on a worker thread. The
 * fetch result then picks the panel, and a list result goes to ReloadAdapter on the main thread.
 * Both the retry button and reLoadReviews reuse the stored video, so startLoadReviews must run
 * first.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelnotix.playercore.adapter.ReviewPopupAdapter;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.LoadCommentsResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "popup_customer_reviews")
public class ReviewContainerView extends FrameLayout {

	/**
	 * Passed after a 0 to both loadComments and the adapter, so the request and the adapter get
	 * the same count.
	 */
	public static final int COMMENT_PAGER = 10;
	protected String wraptext;
	protected String currText;

	@Bean
	AppManager manager;
	@Bean
	ReviewPopupAdapter reviewAdapter;
	@Bean
	protected Utils util;
	
	@ViewById(resName = "reviewloading")
	protected ProgressBar loading;
	@ViewById(resName = "review_list")
	protected RecyclerView recyclerView;
	@ViewById
	protected View reloadReview;
	@ViewById
	protected View nodataReview;
	@ViewById(resName = "btn_reload_review")
	protected Button btnReloadReview;
	int page = 0;

	Video mVideo ;
	
	public ReviewContainerView(Context context) {
		super(context);
	}
	protected long lastSearchTime = 0;
	public ReviewContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ReviewContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Fills the list from a response obtained elsewhere, without fetching; it still reads mVideo
	 * for the id, so a prior startLoadReviews call is needed.
	 */
	public void reLoadReviews(LoadCommentsResponse res){
		ReloadAdapter(res);
	}
	
	public void startLoadReviews(Video video) {
		mVideo = video;
		showLoading();
		// The adapter is attached before the fetch, so it is already on the list when
		// ReloadAdapter fills it.
		recyclerView.setAdapter(reviewAdapter);
		loadReviews();
	}
	
	@Background
	protected void loadReviews() {
		try {
			LoadCommentsResponse res = manager.loadComments(mVideo.uniq_id, 0, COMMENT_PAGER);
			// Three outcomes: a failed response shows its message and the retry panel, a
			// successful response with a null or empty list shows the empty panel, and anything
			// else fills the list. The show methods post themselves to the main thread, so calling
			// them from this worker is allowed.
			if(!res.success){
				util.showToast(res.msg);
				showReload();
			}else{
				if(res.data == null || res.data.size() == 0){
					showNoData();
					return;
				}
				ReloadAdapter(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			util.showToast("Have some error when load review list! please try again!");
			showReload();
		}
	}

	@UiThread
	protected void ReloadAdapter(LoadCommentsResponse res) {
		showReviewList();
		reviewAdapter.ReloadAdapter(recyclerView, res.data,mVideo.uniq_id,0,COMMENT_PAGER);
	}

	@Click(resName = "btn_reload_review")
	protected void btnReloadReviewClick() {
		showLoading();
		loadReviews();
	}

	@AfterViews
	public void initViews() {
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
	
	@Background
	protected void doSearch(String text, long time) {
	
	}
	
	

	@UiThread
	public void hideAll() {
		loading.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		reloadReview.setVisibility(View.GONE);
		nodataReview.setVisibility(View.GONE);
	}
	
	@UiThread
	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		reloadReview.setVisibility(View.GONE);
		nodataReview.setVisibility(View.GONE);
	}

	@UiThread
	public void showReload() {
		loading.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		reloadReview.setVisibility(View.VISIBLE);
		nodataReview.setVisibility(View.GONE);
		// Gives the retry button focus when the panel appears.
		btnReloadReview.requestFocus();
	}
	
	@UiThread
	public void showReviewList() {
		loading.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		reloadReview.setVisibility(View.GONE);
		nodataReview.setVisibility(View.GONE);
	}
	
	@UiThread
	public void showNoData() {
		loading.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		reloadReview.setVisibility(View.GONE);
		nodataReview.setVisibility(View.VISIBLE);
	}
}
