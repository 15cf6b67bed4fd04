/*
 * Shows a grid of videos for one category and switches the screen among four states: loading,
 * reload, no data and list. Callers start a load with startLoadVideos, startLoadLocalVideos or
 * startLoadCustomVideos, which run on a background thread after a 300 ms delay. Each load records
 * currentCatId, shows loading, then fetches from AppManager or from the local Video table and
 * hands the result to reloadListData on the UI thread. The reload button replays the last load
 * using currentCatId and mTitle. A search panel slides in and out over the grid, guarded by
 * isSearchOpen, and a login button opens a dialog that logs in on a background thread.
 */
package com.pelnotix.playercore.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.activity.RegisterActivity_;
import com.pelnotix.playercore.adapter.VideoListAdapter;
import com.pelnotix.playercore.adapter.VideoListAdapter_;
import com.pelnotix.playercore.animator.VideoGridAnimator;
import com.pelnotix.playercore.base.BaseFragment;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.inteface.ILeftMenuManager;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.pelnotix.playercore.service.response.LoginResponse;
import com.pelnotix.playercore.ui.AutoFitRecyclerView;
import com.pelnotix.playercore.ui.SearchContainerView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * Layout comes from fragment_video_list_grid. The fragment is also the main grid adapter's
 * listener, so selections in the grid arrive at OnVideoSelected and are passed on to mListener.
 */
@EFragment(R.layout.fragment_video_list_grid)
public class VideoListFragment extends BaseFragment implements VideoListFragmentListener {

	/**
	 * Read only by startLoadLocalVideos, which filters rows on the "type" column.
	 */
	@OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;

	@Bean
	VideoListAdapter videoAdapter;

	/**
	 * A second adapter, separate from videoAdapter, serves the search panel's own RecyclerView;
	 * initSearchContainer turns off its load-more.
	 */
	@Bean
	VideoListAdapter videoSearchAdapter;

	@Bean
	App mApp;

    @Bean
    Utils util;

    @Bean
    AppManager manager;

	@ViewById
	public ImageView btnLogin;

	@ViewById
	View reload;

	@ViewById
	View nodata;

	@ViewById
	ProgressBar loading;

	/**
	 * Together with currentCatId, this lets btnReloadClick repeat the last remote load. Only
	 * startLoadVideos writes it.
	 */
	String mTitle = "";

	/**
	 * Lets showSearch and hideSearch ignore repeated calls. startLoadVideos reads it to close the
	 * panel before a new load.
	 */
	public boolean isSearchOpen = false;

	@ViewById(resName = "video_list")
	AutoFitRecyclerView recyclerView;

	@ViewById
	public ImageView leftmenu;


	// view search
	@ViewById
	ImageView btnSearch;

	@ViewById
	RelativeLayout titleContainer;

	@ViewById
	EditText textQuery;

	@ViewById
	LinearLayout searchTextContainer;

	@ViewById
	SearchContainerView searchContainer;

	@ViewById
	TextView videoTitle;

	/**
	 * Column count from resources, used for gridLayoutManager and the search panel. initViews
	 * overrides the main grid's count per device type.
	 */
	@IntegerRes(resName = "videolist_column")
	int columnVideo;

	@ViewById(resName = "btn_reload")
	Button btnReload;

	public ILeftMenuManager leftMenuManager;

	private VideoGridAnimator mAnimator;
	private VideoGridAnimator mAnimatorSearch;

	/**
	 * Outside receiver of video selections from both the main grid and the search grid.
	 */
	private VideoListFragmentListener mListener;

	Video currVideo;
	View currVideoView;
	protected ProgressDialog progressDialog;

	/**
	 * Besides real category ids, it holds special negative ids: -2 and -3 for the local lists, and
	 * -11 to -14 or -21 to -25 for custom loads. It stays 0 until the first load.
	 */
	int currentCatId;

	public GridLayoutManager gridLayoutManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs once the views are bound. The main grid gets 3 columns on a phone and 5 on a tablet.
	 * The TV check comes last, so on TV the grid has 5 columns and the left menu is hidden. The
	 * login icon reflects the saved login state.
	 */
	@AfterViews
	public void initViews() {
		gridLayoutManager = new com.pelnotix.playercore.layout.GridLayoutManager(getActivity(), columnVideo, GridLayoutManager.VERTICAL, false);
		videoAdapter.InitAdapter(null, 0, recyclerView);

		if (util.isPhone()){
			recyclerView.setNumColumns(3);
			Log.e("VideoList","isPhone");
			btnLogin.setImageResource(util.isLogin() ? R.drawable.profile_icon : R.drawable.icon_login);

		}
		if (util.isTablet) {
			Log.e("isTablet","isTablet");
			recyclerView.setNumColumns(5);
			btnLogin.setImageResource(util.isLogin() ? R.drawable.profile_icon : R.drawable.icon_login);
		}
		if (util.isTV()) {
			leftmenu.setVisibility(View.GONE);
			recyclerView.setNumColumns(5);

			Log.e("VideoList","isTV");
		}

		videoAdapter.setVideoListFragmentListener(this);
		recyclerView.setAdapter(videoAdapter);
		registerForContextMenu(recyclerView);

		mAnimator = new VideoGridAnimator(recyclerView);
		// Slides the title bar away when scrolling down and brings it back when scrolling up, once
		// HidingScrollListener's threshold is passed.
		recyclerView.setOnScrollListener(new HidingScrollListener() {
			@Override
			public void onHide() {
				hideViews();
			}

			@Override
			public void onShow() {
				showViews();
			}
		});

		// Called last because it needs the bound searchContainer view.
		initSearchContainer();
	}

	/**
	 * Looks up, from the given activity, the same collaborators the annotations inject, replacing
	 * the current ones. If the DAO cannot be created, the error is only logged and videoDao keeps
	 * its previous value.
	 */
	public void initBean(Activity activity) {
		activity.getResources();
		Log.e("VideoList","Fragment_Else");

		manager = AppManager_.getInstance_(activity);
		mApp = App_.getInstance_(activity);
		util = Utils_.getInstance_(activity);

		videoAdapter = VideoListAdapter_.getInstance_(activity);
		videoSearchAdapter = VideoListAdapter_.getInstance_(activity);

		try {
			videoDao = OpenHelperManager.getHelper(activity, DatabaseHelper.class).getDao(Video.class);
		} catch(SQLException e) {
			Log.e(VideoListFragment_.class.getSimpleName(), "Could not create DAO videoDao", e);
		}
	}

	/**
	 * The search adapter gets mListener here only if it was set beforehand. Otherwise
	 * setVideoListFragmentListener hands it over later.
	 */
	private void initSearchContainer() {
		videoSearchAdapter.InitAdapter(null, 0, searchContainer.getRecyclerView());
		videoSearchAdapter.hasLoadmore = false;

		if(mListener != null) {
			videoSearchAdapter.setVideoListFragmentListener(mListener);
		}

		searchContainer.setNumColum(columnVideo);
		searchContainer.setAdapter(videoSearchAdapter);
		mAnimatorSearch = new VideoGridAnimator(searchContainer.getRecyclerView());
	}

	/**
	 * Moves the title bar up by exactly its own height so it leaves the screen. showViews returns
	 * it to offset 0.
	 */
	private void hideViews() {
		titleContainer.animate().translationY(-titleContainer.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
	}

	private void showViews() {
		titleContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Each edit sends the whole current query string to the search panel, not just the change.
	 */
	@TextChange(resName = "textQuery")
	void searchTextChange(TextView text) {
		searchContainer.searchText(text.getText().toString());
	}

	/**
	 * Scales the reload button to 110% while it has focus, so focus is visible on devices without
	 * touch.
	 */
	@FocusChange(resName = "btn_reload")
	void btnReloadFocusChanged(View v, boolean hasFocus) {
		if(hasFocus) {
			btnReload.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
		}else {
			btnReload.animate().scaleX(1.f).scaleY(1.f).setDuration(200).start();
		}
	}

	/**
	 * Picks the loader from the id of the last load. -2 and -3 reload from the local database. Any
	 * other id, including those set by startLoadCustomVideos, goes to startLoadVideos with the
	 * stored mTitle.
	 */
	@Click(resName = "btn_reload")
	void btnReloadClick() {
		showLoading();
		// -2: favorite videos, -3: watched videos
		if(currentCatId == -2) {
			startLoadLocalVideos(Video.TYPE_VIDEO_FOVARITE);
		}else if(currentCatId == -3) {
			startLoadLocalVideos(Video.TYPE_VIDEO_WATCHED);
		}else {
			startLoadVideos(currentCatId, mTitle);
		}
	}

	/**
	 * Hides the soft keyboard of whichever view has focus before opening search. Any exception,
	 * such as no activity, is swallowed so that showSearch still runs.
	 */
	@Click(resName = "btnSearch")
	void gotoSearch() {

		try {
			View vFocus = getActivity().getCurrentFocus();
			if (vFocus != null) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
			}
		} catch (Exception ex) { }
		showSearch();
	}

	@Click(resName = "btnCancel")
	void btnCancelClick() {
		try {
			View vFocus = getActivity().getCurrentFocus();
			if (vFocus != null) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
			}
		} catch (Exception ex) { }
		hideSearch();
	}

	/**
	 * A logged-out user gets the login dialog. A logged-in user gets a greeting with the saved
	 * user's name.
	 */
	@Click(resName = "btnLogin")
	void btnLoginClick() {
		if(!util.isLogin()) {
			showLoginDialog();
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.LoginDialogStyle);
			builder.setMessage("Hello " + util.getUser().name);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}



	/**
	 * Runs on the UI thread, so doLogin can call it from its background thread to prompt again.
	 * Login reads both fields, closes the dialog and starts doLogin. The register link closes the
	 * dialog and opens RegisterActivity_.
	 */
	@UiThread
	protected void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.LoginDialogStyle);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView = inflater.inflate(R.layout.popup_login, null);
		final EditText txtUser = (EditText) rootView.findViewById(R.id.username);
		final EditText txtPass = (EditText) rootView.findViewById(R.id.password);

		builder.setView(rootView)
			.setPositiveButton("Login", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				String username = txtUser.getText().toString();
				String pass = txtPass.getText().toString();

				dialog.dismiss();

				doLogin(username, pass);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});

		final AlertDialog alertDialog = builder.create();

		TextView register = (TextView)rootView.findViewById(R.id.registerText);
		register.setText(Html.fromHtml(getString(R.string.register_label_text)));

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

				Intent intent = new Intent(getActivity(), RegisterActivity_.class);
				startActivity(intent);
			}
		});

		alertDialog.show();
	}

	/**
	 * Runs on a background thread between showLoginLoading and hideLoginLoading. If the server
	 * reports failure, its message is shown and the dialog reopens. If an exception is thrown, the
	 * dialog reopens with no message, so the user can retry either way.
	 */
	@Background
	protected void doLogin(String username, String pass) {
		showLoginLoading();
		try {
			LoginResponse res = manager.login(username, pass);
			if(!res.success) {
				util.showError(getActivity(), res.msg);
				hideLoginLoading();
				showLoginDialog();
				return;
			}

			// The saved user carries a hash of the typed password, replacing whatever password
			// field the response held.
			res.data.password = Utils.hashPassword(pass);
			util.saveUser(res.data);

			hideLoginLoading();
			loginSuccess();

		} catch (Exception e) {
			e.printStackTrace();
			hideLoginLoading();

			showLoginDialog();
		}
	}

	@UiThread
	protected void loginSuccess() {
		btnLogin.setImageResource(R.drawable.profile_icon);
	}

	/**
	 * When the grid itself takes focus, the adapter is told so it can move focus to an item;
	 * losing focus does nothing.
	 */
	@FocusChange(resName = "video_list")
	void recyclerViewFocusChanged(View v, boolean hasFocus) {
		if(hasFocus) {
			videoAdapter.gainFocus();
		}
	}

	/**
	 * Hides the title, search, menu and login controls, then clears and focuses the query box. The
	 * panel starts one display height below and slides to 0 over 350 ms. setListener(null) removes
	 * hideSearch's listener, which would otherwise set the panel to GONE at the end of this slide.
	 */
	@UiThread
	public void showSearch() {
		if(isSearchOpen) return;

		isSearchOpen = true;
		searchContainer.hideAll();
		videoTitle.setVisibility(View.GONE);
		btnSearch.setVisibility(View.GONE);
		leftmenu.setVisibility(View.GONE);

		btnLogin.setVisibility(View.GONE);

		textQuery.setText("");
		textQuery.requestFocus();
		searchTextContainer.setVisibility(View.VISIBLE);

		searchContainer.clearAnimation();
		searchContainer.setTranslationY(util.getDisplaySize().y);
		searchContainer.setVisibility(View.VISIBLE);
		searchContainer.animate().translationY(0).setDuration(350).setListener(null).start();
	}

	/**
	 * The left menu and login button come back only off TV, matching initViews, which hides the
	 * menu on TV. The panel slides down by one display height and becomes GONE only once the slide
	 * ends.
	 */
	@UiThread
	public void hideSearch() {
		if(!isSearchOpen) return;

		isSearchOpen = false;
		searchContainer.hideAll();

		textQuery.clearFocus();
		videoTitle.setVisibility(View.VISIBLE);
		btnSearch.setVisibility(View.VISIBLE);
		if(!util.isTV())
			leftmenu.setVisibility(View.VISIBLE);
		if(!util.isTV()) {
			btnLogin.setVisibility(View.VISIBLE);
			if(util.isLogin()) {
				btnLogin.setImageResource(R.drawable.profile_icon);
			} else {
				btnLogin.setImageResource(R.drawable.icon_login);
			}
		}

		searchTextContainer.setVisibility(View.GONE);

		searchContainer.clearAnimation();
		searchContainer.animate().translationY(util.getDisplaySize().y).setDuration(350).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				searchContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		}).start();
	}

	/**
	 * Does nothing until a left menu manager has been assigned.
	 */
	@Click(resName = "leftmenu")
	protected void btnLeftMenu(){
		if(leftMenuManager != null) {
			leftMenuManager.toggleLeftMenu();
		}
	}

	/**
	 * Each of the four state methods shows one of loading, reload, no data or the list and hides
	 * the others. Each returns at once when the fragment is not visible and swallows any view
	 * exception. This one also hides the title bar.
	 */
	@UiThread
	public void showLoading() {
		if(!isVisible()) return;

		try {
			loading.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			titleContainer.setVisibility(View.GONE);
			reload.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
		} catch (Exception ex) { }
	}

	/**
	 * Moves focus to the reload button so a D-pad user can press it right away.
	 */
	@UiThread
	public void showReload() {
		if(!isVisible()) return;
		try {
			loading.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			titleContainer.setVisibility(View.VISIBLE);
			reload.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			btnReload.requestFocus();
		} catch (Exception ex) { }
	}

	@UiThread
	public void showVideoList() {
		if(!isVisible()) return;
		try {
			loading.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			titleContainer.setVisibility(View.VISIBLE);
			reload.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
		} catch (Exception ex) { }
	}

	@UiThread
	public void showNoData() {
		if(!isVisible()) return;
		try {
			loading.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			titleContainer.setVisibility(View.VISIBLE);
			reload.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		} catch (Exception ex) { }
	}

	/**
	 * Shows a modal, indeterminate progress dialog and keeps it in progressDialog for
	 * hideLoginLoading. Both run on the UI thread in the order doLogin posts them.
	 */
	@UiThread
	public void showLoginLoading() {
		try {
			progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true);
        } catch (Exception e) {
                e.printStackTrace();
        }
	}

	/**
	 * If no dialog is stored, the dismiss call throws, and the exception is only printed.
	 */
	@UiThread
	public void hideLoginLoading() {
		try {
			progressDialog.dismiss();
			progressDialog = null;
         } catch (Exception e) {
                 e.printStackTrace();
         }
	}

	/**
	 * Can be called before or after the views are set up. If the search adapter already exists it
	 * is updated now; otherwise initSearchContainer applies mListener.
	 */
	public void setVideoListFragmentListener(VideoListFragmentListener listener) {
		mListener = listener;
		if(videoSearchAdapter != null) {
			videoSearchAdapter.setVideoListFragmentListener(mListener);
		}
	}

	/**
	 * Called by the main grid's adapter. The search adapter calls mListener directly instead.
	 */
	@Override
	public void OnVideoSelected(Video video, View videoView) {
		if(mListener != null) {
			mListener.OnVideoSelected(video, videoView);
		}
	}

	/**
	 * Starts 300 ms after the call, off the UI thread. The search panel closes first. Title and id
	 * are recorded before the request, so the reload button can retry even after a failure. The
	 * request passes 0 and 20 to loadVideos. A failed response and a thrown exception both lead to
	 * the reload state and a toast.
	 */
	@Background(delay = 300)
	public void startLoadVideos(int catid, String title) {
		if(isSearchOpen) {
			hideSearch();
		}

		mTitle = title;
		currentCatId = catid;
		showLoading();

		try {
			LoadVideosResponse res = manager.loadVideos(catid, 0, 20);
			if(res.isSuccess()) {

				reloadListData(res.getData(), catid, title);

			}else {
				showReload();
				util.showToast("Have some erro when load video list! please try again!");
			}
		}catch (Exception ex) {
			showReload();
			util.showToast("Have some error when load video list! please try again!");
			ex.printStackTrace();
		}
	}

	/**
	 * Favorites map to id -2 and watched videos to -3. The query keeps rows whose type matches, at
	 * most 12 on a phone and 24 otherwise. A query exception gives the reload state; an empty
	 * result reaches reloadListData, which shows no data. Unlike startLoadVideos, it leaves the
	 * search panel as it is.
	 */
	@Background(delay = 300)
	public void startLoadLocalVideos(int type) {
		showLoading();

		String title = "";
		if(type == Video.TYPE_VIDEO_FOVARITE) {
			title = "Favorite Videos";
			currentCatId = -2;
		} else {
			title = "Watched Videos";
			currentCatId = -3;
		}

		List<Video> lstLocal = null;
		try {
			QueryBuilder<Video, Long> builder = videoDao.queryBuilder();
			lstLocal = builder.limit((long)(util.isPhone() ? 12 : 24)).where().eq("type", type).query();
		} catch (Exception e) {
			showReload();
			util.showToast("Have some error when load Favorited video list! please try again!");
			return;
		}

		if(lstLocal == null) {
			showReload();
			util.showToast("Have some error when load video list! please try again!");
		}else {
			reloadListData(lstLocal, currentCatId, title);
		}
	}

	/**
	 * The title comes from the fixed id table, but a non-null category's name takes precedence.
	 * For example, -13 with no category gives "Latest Videos", while -13 with a category uses its
	 * name. An id outside the table with no category leaves the title empty. mTitle is not updated
	 * here.
	 */
	@Background(delay = 300)
	public void startLoadCustomVideos(int catId, Category cat) {
		showLoading();

		String title = "";
		currentCatId = catId;
		// special category ids map to fixed titles
		if(catId == -11)
			title = "Featured Videos";
		if(catId == -13)
			title = "Latest Videos";
		if(catId == -12)
			title = "Recently Videos";
		if(catId == -14)
			title = "Popular Videos";

		if(catId == -21)
			title = "A-E Actors";
		if(catId == -22)
			title = "F-J Actors";
		if(catId == -23)
			title = "K-O Actors";
		if(catId == -24)
			title = "P-U Actors";
		if(catId == -25)
			title = "V-Z Actors";

		if(cat != null)
			title = cat.getName();

		try {
			LoadVideosResponse res = manager.loadVideos(catId, 0, 20);
			if(res.isSuccess()) {

				reloadListData(res.getData(), catId, title);
			}else {
				showReload();
				util.showToast("Have some error when load video list! please try again!");
			}
		}catch (Exception ex) {
			showReload();
			util.showToast("Have some error when load video list! please try again!");
			ex.printStackTrace();
		}
	}

	/**
	 * Results that arrive after the fragment was detached, is being removed or is hidden are
	 * dropped. A non-empty list fills the adapter, sets the title and queues a focus request; a
	 * null or empty list shows the no-data state.
	 */
	@UiThread
	public void reloadListData(List<Video> lst, int catid, String title) {
		if(isDetached() || isRemoving() || !isVisible()) return;

		try {
			if(lst != null && lst.size() > 0) {
				showVideoList();
				videoAdapter.ReloadListVideo(lst, catid);
				if(videoTitle != null)
					videoTitle.setText(title);
				requestFocusCats();
			}else {
				showNoData();
			}
		}catch (Exception ex) {}
	}

	/**
	 * Runs 100 ms after being posted, giving the grid time to show its items. Only on TV does it
	 * move focus into the grid.
	 */
	@UiThread(delay = 100)
	public void requestFocusCats() {
		if(isDetached() || isRemoving() || !isVisible()) return;

		if(util.isTV()) {
			try {
				recyclerView.requestFocus();
			}catch (Exception ex) {}
		}
	}

	/**
	 * Adds up dy only while scrolling in the direction that would change the state, and ignores
	 * movement the other way. The threshold is checked before the current dy is added. For
	 * example, with controls visible, three scrolls of dy 8 bring the total to 24, and the fourth
	 * call triggers onHide and resets the total to 0.
	 */
	public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
		private static final int HIDE_THRESHOLD = 20;
		private int scrolledDistance = 0;
		private boolean controlsVisible = true;


		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
				onHide();
				controlsVisible = false;
				scrolledDistance = 0;
			} else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
				onShow();
				controlsVisible = true;
				scrolledDistance = 0;
			}

			if((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
				scrolledDistance += dy;
			}
		}

		public abstract void onHide();

		public abstract void onShow();
	}
}
