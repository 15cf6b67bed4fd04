/*
 * Shows the home screen as a set of horizontal video rows (featured, popular, recent, an optional
 * latest row and watched), all filled from one home request. After the views are bound, initViews
 * gives each row its own adapter and starts loadHomeData on a background thread. loadHomeData
 * sends the ids of locally stored videos and the page size to the manager, then switches between
 * the loading, reload and content states through UI-thread methods. The watched row is built
 * separately from the local database, after the server's checked ids have pruned it. Search, login
 * and toolbar overrides only add click, text-change and thread annotations and then call the base
 * class.
 */
package com.pelnotix.playercore.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.adapter.FrontAdapter;
import com.pelnotix.playercore.adapter.FrontAdapter_;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.inteface.ILeftMenuManager;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.HomeData;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.HomeFrontResponse;
import com.pelnotix.playercore.ui.HidingScrollListener;
import com.pelnotix.playercore.ui.RecyclerViewExt;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * AndroidAnnotations builds the HomeFragment_ subclass from this class; that subclass inflates the
 * layout and injects the annotated beans, views and DAO.
 */
@EFragment(resName = "fragment_home")
public class HomeFragment extends BaseToolbarFragment {
	@Bean
	AppManager manager;

	@ViewById(resName = "loadingContainer")
	public RelativeLayout loadingContainer;

	@ViewById(resName = "reloadContainer")
	public RelativeLayout reloadContainer;

	@ViewById(resName = "mainScroll")
	public ScrollView scrollMain;

	@ViewById(resName = "featured_list")
	public RecyclerViewExt lstFeatured;

	@ViewById(resName = "popular_list")
	public RecyclerViewExt lstPopular;

	@ViewById(resName = "recently_list")
	public RecyclerViewExt lstRecently;

	@ViewById(resName = "latest_list")
	public RecyclerViewExt lstLatest;

	@ViewById(resName = "actors_list")
	public LinearLayout lstActors;

	@ViewById(resName = "watched_list")
	public RecyclerViewExt lstWatched;

	/**
	 * There are five separate adapter beans, one per row, and each one gets its own catId in
	 * initViews.
	 */
	@Bean
	FrontAdapter featureAdapter, watchedAdapter, popularAdapter,
			recentlyAdapter, latestAdapter;

	@Bean
	public Utils util;

	@Bean
	App app;

	@ViewById(resName = "txt_watched")
	public TextView txtWatched;

	@ViewById(resName = "txt_latest_list")
	public TextView txtLatest;

	@ViewById(resName = "txt_actors")
	public TextView txtActors;

	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<Video, Long> videoDao;

	/**
	 * Set from outside the fragment; while it is null the left menu button does nothing.
	 */
	public ILeftMenuManager leftMenuManager;

	@AfterViews
	public void initViews() {
		// Each row is set up in the same order: adapter, app reference, a negative catId that
		// differs per row (-11, -14, -12, -13, -3), then a horizontal LinearLayoutManager.
		lstFeatured.setAdapter(featureAdapter);
		lstFeatured.app = app;
		featureAdapter.catId = -11;
		lstFeatured.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));

		lstPopular.setAdapter(popularAdapter);
		lstPopular.app = app;
		popularAdapter.catId = -14;
		lstPopular.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));

		lstRecently.setAdapter(recentlyAdapter);
		lstRecently.app = app;
		recentlyAdapter.catId = -12;
		lstRecently.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));

		// When latest videos are disabled, the latest row gets no adapter or layout manager.
		// fillHomeData checks the same flag before touching latestAdapter, so the two checks must
		// agree.
		if (!util.isUseLatestVideo) {
			lstLatest.setVisibility(View.GONE);
			txtLatest.setVisibility(View.GONE);
		} else {
			lstLatest.setAdapter(latestAdapter);
			lstLatest.app = app;
			latestAdapter.catId = -13;
			lstLatest.setLayoutManager(new LinearLayoutManager(getActivity(),
					LinearLayoutManager.HORIZONTAL, false));
		}

		lstWatched.setAdapter(watchedAdapter);
		lstWatched.app = app;
		watchedAdapter.catId = -3;
		lstWatched.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));

		// As the scroll position changes, the listener calls onHide or onShow, which forward to
		// the base class's hideViews and showViews.
		scrollMain.getViewTreeObserver().addOnScrollChangedListener(
				new HidingScrollListener(scrollMain) {
					@Override
					public void onHide() {
						HomeFragment.this.hideViews();
					}

					@Override
					public void onShow() {
						HomeFragment.this.showViews();
					}

				});

		// loadHomeData is called last, so every row already has its adapter when the data arrives.
		super.initToolbar();
		super.setVideoListFragmentListener(app.VideoListener);
		videoTitle.setText("Home");
		loadHomeData();
	}

	/**
	 * Sets the same collaborators by hand from an Activity, outside the annotation injection. If
	 * getDao throws SQLException, videoDao keeps its earlier value; the catch blocks in
	 * loadHomeData and loadWatchedVideo then cover any failure to query it.
	 */
	public void initBean(Activity context) {
		manager = AppManager_.getInstance_(context);
		featureAdapter = FrontAdapter_.getInstance_(context);
		watchedAdapter = FrontAdapter_.getInstance_(context);
		popularAdapter = FrontAdapter_.getInstance_(context);
		recentlyAdapter = FrontAdapter_.getInstance_(context);
		latestAdapter = FrontAdapter_.getInstance_(context);
		util = Utils_.getInstance_(context);
		app = App_.getInstance_(context);
		try {
			videoDao = OpenHelperManager.getHelper(context,
					DatabaseHelper.class).getDao(Video.class);
		} catch (SQLException e) {
			Log.e(HomeFragment_.class.getSimpleName(),
					"Could not create DAO videoDao", e);
		}
	}

	/**
	 * Re-runs the whole load, starting again from the loading state.
	 */
	@Click(resName = "btn_reload")
	void btnReloadClick() {
		loadHomeData();
	}

	@Override
	@Click(resName = "btnSearch")
	protected void gotoSearch() {
		super.gotoSearch();
	}

	@Override
	@Click(resName = "btnCancel")
	protected void btnCancelClick() {
		super.btnCancelClick();
	}

	@Override
	@TextChange(resName = "textQuery")
	protected void searchTextChange(TextView tv) {
		super.searchTextChange(tv);
	}

	/**
	 * Runs on a background thread, so the blocking manager.getHome call stays off the UI thread;
	 * each view change is posted to the UI thread. Local videos with ids 5 and 9 produce the list
	 * ["5", "9"]. Any exception while querying is swallowed, and whatever ids were collected so
	 * far are sent.
	 */
	@Background
	public void loadHomeData() {
		showLoading();
		List<String> listIds = new ArrayList<>();
		try {
			QueryBuilder<Video, Long> qb = videoDao.queryBuilder();
			List<Video> localVideos = qb.query();
			for (Video item : localVideos) {
				listIds.add(item.id + "");
			}
		} catch (Exception e) {
		}
		HomeFrontResponse res = manager.getHome(util.getFrontPager(), listIds);
		// The watched row is hidden before the outcome is known; only loadWatchedVideo can make it
		// visible again.
		hideWatched();
		// On failure the reload screen is shown and the failure hook gets the code and message. On
		// success, loadWatchedVideo is another background call, so the watched row can appear
		// after the other rows are filled.
		if (!res.success) {
			showReload();
			onGetHomeDataFail(res.code, res.msg);
		} else {
			loadWatchedVideo(res.data);
			showListVideo();
			fillHomeData(res.data);
		}
	}

	/**
	 * When the response carries CheckedIds, they are handed to util.clearNotInVideo before the
	 * local query runs. The query then returns videos of the watched type, capped at the front
	 * page size; a page size of 10 gives at most 10 videos.
	 */
	@Background
	public void loadWatchedVideo(HomeData data) {
		if (data.CheckedIds != null) {
			util.clearNotInVideo(data.CheckedIds);
		}
		List<Video> lstVideos = null;
		try {
			QueryBuilder<Video, Long> qb = videoDao.queryBuilder();
			lstVideos = qb
					.limit(util.getFrontPager())
					.where()
					.eq("type", Video.TYPE_VIDEO_WATCHED)
					.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed query leaves lstVideos null. That case and an empty result both hide the row.
		if (lstVideos != null && lstVideos.size() > 0)
			fillWatched(lstVideos);
		else
			hideWatched();
	}

	@UiThread
	public void hideWatched() {
		if (lstWatched != null)
			lstWatched.setVisibility(View.GONE);
		if (txtWatched != null)
			txtWatched.setVisibility(View.GONE);
	}

	/**
	 * Each view and the adapter is checked for null because this runs later on the UI thread.
	 */
	@UiThread
	public void fillWatched(List<Video> data) {
		if (lstWatched != null)
			lstWatched.setVisibility(View.VISIBLE);
		if (txtWatched != null)
			txtWatched.setVisibility(View.VISIBLE);
		if (watchedAdapter != null)
			watchedAdapter.ReloadListVideo(data);
	}

	/**
	 * Each adapter is reloaded with its list from the response; the recent row takes NewVideos.
	 * The latest row is shown only while its list has at least one video and hidden otherwise.
	 */
	@UiThread
	public void fillHomeData(HomeData data) {
		featureAdapter.ReloadListVideo(data.FeaturedVideos);

		popularAdapter.ReloadListVideo(data.PopularVideos);

		if (util.isUseLatestVideo) {
			latestAdapter.ReloadListVideo(data.LatestVideos);
			if(data.LatestVideos != null && data.LatestVideos.size() > 0){
				if (lstLatest != null)
					lstLatest.setVisibility(View.VISIBLE);
				if (txtLatest != null)
					txtLatest.setVisibility(View.VISIBLE);
			}else{
				if (lstLatest != null)
					lstLatest.setVisibility(View.GONE);
				if (txtLatest != null)
					txtLatest.setVisibility(View.GONE);
			}
		}

		recentlyAdapter.ReloadListVideo(data.NewVideos);
	}

	/**
	 * Each of the three state methods leaves exactly one of loading, reload or the scroll content
	 * visible.
	 */
	@UiThread
	public void showLoading() {
		if (loadingContainer != null)
			loadingContainer.setVisibility(View.VISIBLE);
		if (reloadContainer != null)
			reloadContainer.setVisibility(View.GONE);
		if (scrollMain != null)
			scrollMain.setVisibility(View.GONE);
	}

	@UiThread
	public void showReload() {
		if (loadingContainer != null)
			loadingContainer.setVisibility(View.GONE);
		if (reloadContainer != null)
			reloadContainer.setVisibility(View.VISIBLE);
		if (scrollMain != null)
			scrollMain.setVisibility(View.GONE);
	}

	/**
	 * Like the other two state methods, this one checks each view for null, since the views are
	 * gone when the user left before the home request answered.
	 */
	@UiThread
	public void showListVideo() {
		if (loadingContainer != null)
			loadingContainer.setVisibility(View.GONE);
		if (reloadContainer != null)
			reloadContainer.setVisibility(View.GONE);
		if (scrollMain != null)
			scrollMain.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the UI thread after showReload when a response fails.
	 */
	@UiThread
	public void onGetHomeDataFail(String code, String message) {

	}

	/**
	 * These overrides keep the base behaviour and add thread routing: UI work on the UI thread and
	 * doLogin on a background thread.
	 */
	@Override
	@UiThread
	public void showSearch() {
		super.showSearch();
	}

	@Override
	@UiThread
	public void hideSearch() {
		super.hideSearch();
	}

	@Override
	@Background
	protected void doLogin(String username, String pass) {
		super.doLogin(username, pass);
	}

	@Override
	@UiThread
	public void showLoginLoading() {
		super.showLoginLoading();
	}

	@Override
	@UiThread
	public void hideLoginLoading() {
		super.hideLoginLoading();
	}

	@Override
	@UiThread
	protected void loginSuccess() {
		super.loginSuccess();
	}

	/**
	 * Binds the login button click to the base handler.
	 */
	@Override
	@Click(resName = "btnLogin")
	protected void btnLoginClick() {
		super.btnLoginClick();
	}

	@Override
	@UiThread
	protected void showLoginDialog() {
		super.showLoginDialog();
	}

	/**
	 * Toggles the left menu only when a manager has been set.
	 */
	@Click(resName = "leftmenu")
	protected void btnLeftMenu() {
		if (leftMenuManager != null)
			leftMenuManager.toggleLeftMenu();
	}
	
	/**
	 * Each of the five category buttons passes its own fixed negative id, from -21 to -25, and a
	 * null second argument to app.CategoryListener.
	 */
	@Click(resName = "btnAE")
	void btnAEClick() {
		app.CategoryListener.onCustomCategorySelected(-21, null);
	}
	
	@Click(resName = "btnFJ")
	void btnFJClick() {
		app.CategoryListener.onCustomCategorySelected(-22, null);
	}
	
	@Click(resName = "btnKO")
	void btnKOClick() {
		app.CategoryListener.onCustomCategorySelected(-23, null);
	}
	
	@Click(resName = "btnPU")
	void btnPUClick() {
		app.CategoryListener.onCustomCategorySelected(-24, null);
	}
	
	@Click(resName = "btnVZ")
	void btnVZClick() {
		app.CategoryListener.onCustomCategorySelected(-25, null);
	}
}
