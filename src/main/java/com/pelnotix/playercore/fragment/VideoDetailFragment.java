/*
 * Shows the detail screen for one Video passed in the launching intent under "VIDEO". The screen
 * has an overview row with play, cast, comments and favorite actions, plus rows of actors and
 * related videos. onInit builds it, while background tasks fetch extra metadata, credits and
 * related videos and hand them to UI-thread methods that add rows or refresh the description
 * presenter. Pressing play goes through startLoadAd, which may show an interstitial; each ad path
 * ends in startPlayYoutube, which raises the view count in memory, on the server and in the
 * database. While the interstitial loads, the play action is swapped for a loading placeholder
 * whose index shifts by one when the cast action sits at position 0.
 */
package com.pelnotix.playercore.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.app.DetailsFragment;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.DetailsOverviewLogoPresenter;
import android.support.v17.leanback.widget.DetailsOverviewRow;
import android.support.v17.leanback.widget.FocusHighlight;
import android.support.v17.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import android.support.v17.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.share.DeviceShareDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.activity.VideoDetailActivity_;
import com.pelnotix.playercore.activity.VideoDetailTabletActivity_;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.VideoAdListener;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Cast;
import com.pelnotix.playercore.model.Crew;
import com.pelnotix.playercore.model.TmdbVideo;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.presenter.ActionPresenterSelector2;
import com.pelnotix.playercore.presenter.CardPresenter;
import com.pelnotix.playercore.presenter.VideoDetailDescriptionPresenter;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.pelnotix.playercore.service.response.MovieCreditTmdbResponse;
import com.pelnotix.playercore.service.response.SearchTmdbResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * Leanback details fragment that also receives ad callbacks. VideoAdListener calls googleAdLoaded
 * and callBackAdClose, while the AppLovin load and display listeners start playback on load
 * failure or when the ad is hidden.
 */
@EFragment
public class VideoDetailFragment extends DetailsFragment  implements VideoAdListener.IVideoAdListener, AppLovinAdLoadListener, AppLovinAdDisplayListener {
	private static final String TAG = "VideoDetailsFragment";

	private static final int NUM_COLS = 10;

	/**
	 * Video shown by this screen; onInit reads it from the intent, and getTmdbInfo and
	 * startPlayYoutube change it in place.
	 */
	private Video mSelectedMovie;

	/**
	 * Root rows adapter: index 0 is the overview row, later rows are the actors and related lists.
	 */
	private ArrayObjectAdapter mAdapter;
	private ClassPresenterSelector mPresenterSelector;
	private BackgroundManager mBackgroundManager;
	private DisplayMetrics mMetrics;
	private Drawable mDefaultBackground;
	private FullWidthDetailsOverviewSharedElementHelper mHelper;
	
	private Action mActionPlay;
	private Action mActionFovarite;
	private Action mActionFacebook;
	private Action mActionCast;
	private Action mActionReviews;
	private Action mActionLoading;
	
	/**
	 * DAO injected by the annotation processor; used for the favorite lookup, favorite insert and
	 * delete, and the site_views update.
	 */
	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<Video, Long> videoDao;

	/**
	 * Sizes in dp, converted to pixels to size the Glide targets for the overview image.
	 */
	private static final int DETAIL_THUMB_WIDTH = 274;
	private static final int DETAIL_THUMB_HEIGHT = 274;

    // Action ID for playing the video.
    private static final int ACTION_WATCH_TRAILER = 1;

    private static final int ACTION_WATCH_LIKE = 2;

    private static final int ACTION_WATCH_SHARE = 3;

    private static final int ACTION_WATCH_CAST = 4;

    private static final int ACTION_CUSTOMER_REVIEW = 5;

    /**
     * Id of the placeholder action that stands in for play while the interstitial loads.
     */
    private static final int ACTION_LOADING = 0;
    
	/**
	 * Overview row holding the image and actions; reloadPoster, the play/loading swaps and the
	 * cast methods all edit it, so it must be built by onInit before they do anything.
	 */
	DetailsOverviewRow actionRow;
	
	@Bean
	AppManager manager;
	
	@Bean
	CardPresenter cardPresenter;

	@Bean
	protected Utils util;

	/**
	 * True while the cast action occupies index 0, so play and loading are placed at index 1
	 * instead.
	 */
	boolean isCastShow = false;
    /**
     * Set by the play and cast actions to record which one started the ad and playback sequence.
     */
    boolean isClickCast = false;


	/**
	 * Must run before updateBackground, which uses mBackgroundManager; attaching to the activity
	 * window lets the manager paint the whole window behind the fragment.
	 */
	private void prepareBackgroundManager() {
		mBackgroundManager = BackgroundManager.getInstance(getActivity());
		mBackgroundManager.attach(getActivity().getWindow());
		mDefaultBackground = getResources().getDrawable(R.drawable.default_background);
		mMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a fresh interstitial is requested each time the screen returns
		// to the foreground.
		initAd();
	}

    TmdbVideo tmdbVideo = null;
    /**
     * Stored rows that mark this video as a favorite; filled in onInit, then extended or cleared
     * by actionFovarite.
     */
    List<Video> lstFavorite = new ArrayList<>();

	/**
	 * Runs after injection so util, manager and videoDao are available. With no video in the
	 * intent the screen closes through onBackPressed. The favorite lookup comes first because
	 * setupDetailsOverviewRow picks the favorite label from isInFovarite, and the adapter must
	 * exist before rows and presenters are added to it.
	 */
	@AfterInject
	public void onInit(){
        prepareBackgroundManager();
		mSelectedMovie = (Video) getActivity().getIntent().getSerializableExtra("VIDEO");
		if(mSelectedMovie != null){
			// Favorites are stored as copies of the video with type TYPE_VIDEO_FOVARITE, so
			// matching both type and id finds this video's favorite entry; any match marks it as a
			// favorite.
			HashMap<String, Object> query = new HashMap<>();
			query.put("type", Video.TYPE_VIDEO_FOVARITE);
			query.put("id", mSelectedMovie.id);
			try {
				lstFavorite = videoDao.queryForFieldValues(query);
			} catch (Exception e){
				e.printStackTrace();
			}
			if(lstFavorite != null && lstFavorite.size() > 0){
				mSelectedMovie.isInFovarite = true;
			}
			setupAdapter();
			setupDetailsOverviewRow();
			setupDetailsOverviewRowPresenter();
			// setupMovieListRow and getTmdbInfo run in the background, so onInit returns before
			// related videos and extra metadata arrive.
			setupMovieListRow();
			setupMovieListRowPresenter();
			updateBackground(mSelectedMovie.getThumb_img_url());
			setOnItemViewClickedListener(new ItemViewClickedListener(util, getActivity()));
			getTmdbInfo();
		} else {
			getActivity().onBackPressed();
		}
	}

	@AfterViews
	public void initViews(){

	}

	ProgressDialog dialogProgress = null;

	/**
	 * Guard for showPlayLoading and hidePlayLoading: each acts only when the flag shows the other
	 * state is current, so repeated calls change nothing.
	 */
	protected boolean isPlayLoading = false;
	/**
	 * With isUseAmazonAd the play action is restored at once and no Google ad is requested.
	 * Otherwise a new interstitial is built with the TV or video unit id and requested. Loading is
	 * asynchronous, so isLoaded is normally still false here; the loading action then replaces
	 * play until googleAdLoaded or the ten-second timer restores it.
	 */
	public void initAd(){
		if(util.isUseAmazonAd) {
            hidePlayLoading();
		} else {
			mInterstitialGoogleAd = new InterstitialAd(getActivity());
			mInterstitialGoogleAd.setAdUnitId(getString(util.isTV() ? R.string.interstitial_ad_tv_unit_id : R.string.interstitial_ad_video_unit_id));
			mInterstitialGoogleAd.setAdListener(new VideoAdListener(this));
			requestNewInterstitial();
			if (mInterstitialGoogleAd.isLoaded()) {
                hidePlayLoading();
			} else {
                showPlayLoading();
                checkToHidePlayLoading();
			}
		}
	}

    /**
     * Runs ten seconds later on the UI thread so play becomes available even if the interstitial
     * never loads. If the ad already loaded, hidePlayLoading does nothing because isPlayLoading is
     * false.
     */
    @UiThread(delay = 10 * 1000)
    protected void checkToHidePlayLoading(){
        try {
            hidePlayLoading();
        } catch (Exception ex){

        }
    }
	
	protected void loadAmazonAd(){

	}

	/**
	 * Runs 200 ms later on the UI thread; clears amazonAdLoaded, then starts playback.
	 */
	@UiThread(delay = 200)
	public void callBackAmazonAdClose(){
		amazonAdLoaded = false;
		startPlayYoutube();
	}

    AppLovinInterstitialAdDialog adDialog;


    @Override
    public void adReceived(AppLovinAd appLovinAd) {
    }

    /**
     * A failed AppLovin load falls through to playback so the user is not left waiting.
     */
    @Override
    public void failedToReceiveAd(int errorCode) {
        startPlayYoutube();
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
    }

    /**
     * Playback starts 200 ms after the ad is hidden, on the UI thread.
     */
    @Override
    @UiThread(delay = 200)
    public void adHidden(AppLovinAd appLovinAd) {
        startPlayYoutube();
    }

	@Override
	@UiThread(delay = 200)
	public void callBackAdClose(){
		startPlayYoutube();
	}

	@Override
	public void googleAdLoaded(){
		hidePlayLoading();
	}
	
	/**
	 * Common end of every play path. The view count is raised in memory first so reloadInfo shows
	 * it at once, then updateViewCount stores it off the UI thread, and util.hideLoading closes
	 * the dialog shown when play was clicked. Example: site_views 41 becomes 42 on screen, in the
	 * server call and in the database.
	 */
	public void startPlayYoutube(){
        mSelectedMovie.site_views ++;
        reloadInfo();
        updateViewCount();
		util.playYoutube(getActivity(), mSelectedMovie, null);
		util.hideLoading();
	}
	
	/**
	 * The two steps each have their own try, so a failed server call still lets the local row
	 * update run. The update sets site_views on every stored row whose id column equals this
	 * video's id.
	 */
	@Background(delay = 100)
    public void updateViewCount(){
        try {
            manager.updateViewCount(mSelectedMovie.id);
        } catch (Exception ex){

        }

        try {
            UpdateBuilder<Video, Long> updateBuilder = videoDao.updateBuilder();
            updateBuilder.updateColumnValue("site_views", mSelectedMovie.site_views);
            updateBuilder.where().eq("id", mSelectedMovie.id);
            updateBuilder.update();
        } catch (Exception ex){

        }
    }
	
	/**
	 * Creates a request for a new interstitial ad.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading is asynchronous; the result arrives through the VideoAdListener set in initAd.
		mInterstitialGoogleAd.loadAd(adRequest);
	}
	
	/**
	 * Created anew in each initAd call; startLoadAd checks it for null and isLoaded before showing
	 * it.
	 */
	public InterstitialAd mInterstitialGoogleAd;

	/**
	 * Runs on a background thread. Searches by getTitle_forSearch; when getYearOfTitle finds a
	 * year, the first result whose release_date contains it is taken, otherwise the first result.
	 * Example: a title carrying 2015 matches a result dated 2015-06-12. If the year matches no
	 * result, tmpVideo stays null and the video is left unchanged.
	 */
	@Background
    protected void getTmdbInfo(){
        SearchTmdbResponse res = manager.searchTmdb(mSelectedMovie.getTitle_forSearch());
        if(res.isSuccess() && res.total_results > 0){
            TmdbVideo tmpVideo = null;
            String year = Utils.getYearOfTitle(mSelectedMovie.getVideo_title());
            if(year != null && !TextUtils.isEmpty(year)){
                for(TmdbVideo video : res.results){
                    if(video.release_date.contains(year)){
                        tmpVideo = video;
                        break;
                    }
                }
            } else {
                tmpVideo = res.results.get(0);
            }
            // Copies release date, overview, rating, vote count and the match itself into the
            // video, then refreshes the poster and description through UI-thread methods.
            if(tmpVideo != null){
                tmdbVideo = tmpVideo;
                mSelectedMovie.releaseDate = tmdbVideo.release_date;
                mSelectedMovie.description = tmdbVideo.overview;
                mSelectedMovie.isGetTmdb = true;
                mSelectedMovie.rate = tmdbVideo.vote_average;
                mSelectedMovie.rateCount = tmdbVideo.vote_count;
                mSelectedMovie.tmbdVideo = tmdbVideo;
                String poster = util.getTmdbPosterImage(tmdbVideo.poster_path);
                if(poster != null && !TextUtils.isEmpty(poster)) {
                    reloadPoster(poster);
                }

                if(isVisible()){
                	reloadInfo();
                }
                
                // Second network call, for credits, made only after a match was found.
                MovieCreditTmdbResponse credit = manager.getCreditTmdbVideos(tmdbVideo.id);
                if(credit.isSuccess()){
                    if(credit.cast.size() > 0) {
                        mSelectedMovie.cast = credit.cast;
                        // Builds actors from up to the first three cast names. Example: cast A, B,
                        // C, D gives "A, B, C"; a single member gives "A".
                        for (int i = 0; i < 3 && i < credit.cast.size(); i++) {
                            mSelectedMovie.actors = i == 0 ? credit.cast.get(i).name : mSelectedMovie.actors + ", " + credit.cast.get(i).name;
                        }
                        loadActorVideos(credit.cast);
                    }
                    for(Crew crew : credit.crew){
                        // Takes the first crew member whose job is exactly "Director".
                        if(crew.job.equals("Director")){
                            mSelectedMovie.director = crew.name;
                            break;
                        }
                    }
                    if(isVisible()){
                    	reloadInfo();
                    }
                } 
            }
        }
    }

    /**
     * Loads the poster into a Glide target sized from the dp constants, only when util.isUsePoster
     * is set. The callback puts the drawable on the overview row and notifies the whole rows range
     * so the row rebinds with it.
     */
    @UiThread
    public void reloadPoster(String poster){
        int width = util.convertDpToPixel(DETAIL_THUMB_WIDTH);
        int height = util.convertDpToPixel(DETAIL_THUMB_HEIGHT);
        try {
            if(util.isUsePoster) {
                Glide.with(getActivity())
                    .load(poster)
                    .centerCrop()
                    .into(new SimpleTarget<GlideDrawable>(width, height) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            Log.d(TAG, "details overview card image url ready: " + resource);
                            actionRow.setImageDrawable(resource);
                            mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                        }
                    });
            }
        } catch (Exception ex){

        }
    }

    @UiThread
    public void reloadInfo(){
    	if(isVisible()){
    		try {
    			desPresenter.updateVideo(mSelectedMovie);
    		} catch(Exception ex){}
    	}
    }

	/**
	 * Created in setupDetailsOverviewRowPresenter; reloadInfo updates it in place rather than
	 * rebuilding the row.
	 */
	VideoDetailDescriptionPresenter desPresenter;

	/**
	 * Paints the background with the color_gray_main color.
	 */
	protected void updateBackground(String uri) {
		mBackgroundManager.setColor(getResources().getColor(R.color.color_gray_main));
	}
	
	/**
	 * The ClassPresenterSelector picks a presenter by row class; the presenter setup methods
	 * register DetailsOverviewRow and ListRow with it.
	 */
	private void setupAdapter() {
		mPresenterSelector = new ClassPresenterSelector();
		mAdapter = new ArrayObjectAdapter(mPresenterSelector);
		setAdapter(mAdapter);
	}
	
	/**
	 * Builds the overview row with a default image, then asks Glide for the real one: the video
	 * thumbnail when util.isUseVideoPoster is set, otherwise the placeholder drawable. Actions are
	 * added in the order cast (only if needShowCast), play, comments (only off TV with
	 * allow_comments equal to 1), then favorite, so play sits at index 0 or 1.
	 */
	private void setupDetailsOverviewRow() {
		Log.d(TAG, "doInBackground: " + mSelectedMovie.toString());
		actionRow = new DetailsOverviewRow(mSelectedMovie);
		actionRow.setImageDrawable(getResources().getDrawable(R.drawable.default_background));

		int width = util.convertDpToPixel(DETAIL_THUMB_WIDTH);
		int height = util.convertDpToPixel(DETAIL_THUMB_HEIGHT);
		if(util.isUseVideoPoster){
			Glide.with(getActivity())
					.load(mSelectedMovie.getThumb_img_url())
					.placeholder(R.drawable.video_placeholder)
					.centerCrop()
					.error(R.drawable.default_background)
					.into(new SimpleTarget<GlideDrawable>(width, height) {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							Log.d(TAG, "details overview card image url ready: " + resource);
							actionRow.setImageDrawable(resource);
							mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
						}
					});
		} else {
			Glide.with(getActivity())
					.load(R.drawable.video_placeholder)
					.centerCrop()
					.error(R.drawable.default_background)
					.into(new SimpleTarget<GlideDrawable>(width, height) {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							Log.d(TAG, "details overview card image url ready: " + resource);
							actionRow.setImageDrawable(resource);
							mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
						}
					});
		}
		
		mActionCast = new Action(ACTION_WATCH_CAST, "Play ChromeCast", null,getResources().getDrawable(R.drawable.ic_cast_connected_white_24dp));
		// onViewCreated sets needShowCast when casting was connected before this row existed; it
		// is reset once the action is added.
		if(needShowCast){
			actionRow.addAction(mActionCast);
			needShowCast = false;
		}
		
		mActionPlay = new Action(ACTION_WATCH_TRAILER, getResources().getString(R.string.play_video), null,getResources().getDrawable(R.drawable.icon_play3));
        // Uses the play icon, so swapping play and loading keeps the same look in the action row.
        mActionLoading = new Action(ACTION_LOADING, "loading", null,getResources().getDrawable(R.drawable.icon_play3));

		actionRow.addAction(mActionPlay);

		if(!util.isTV() && mSelectedMovie.allow_comments == 1) {
			mActionReviews = new Action(ACTION_CUSTOMER_REVIEW, "Show Comments", null, getResources().getDrawable(R.drawable.customer_reviews));
			actionRow.addAction(mActionReviews);
		}
		
		if(!mSelectedMovie.isInFovarite){
			mActionFovarite = new Action(ACTION_WATCH_LIKE, "Add Favorite", null,getResources().getDrawable(R.drawable.icon_love2));
		} else{
			mActionFovarite = new Action(ACTION_WATCH_LIKE, "Favorite Video", null,getResources().getDrawable(R.drawable.icon_love4));
		}
		actionRow.addAction(mActionFovarite);		
		
		// The row's own action adapter is kept so later add and remove calls can notify it;
		// ActionPresenterSelector2 renders its items.
		actionAdapter = (ArrayObjectAdapter) actionRow.getActionsAdapter();
		actionAdapter.setPresenterSelector(new ActionPresenterSelector2());
		
		mAdapter.add(actionRow);
	}
	
	ArrayObjectAdapter actionAdapter ;
	
	/**
	 * Puts the loading action in play's slot: index 0, or 1 when the cast action is shown. Both
	 * actions are removed first so neither can appear twice. Exceptions, such as actionRow being
	 * null, are ignored.
	 */
	protected void showPlayLoading(){
		try {
			if(!isPlayLoading) {
				actionRow.removeAction(mActionPlay);
                actionRow.removeAction(mActionLoading);
				actionRow.addAction(isCastShow ? 1 : 0, mActionLoading);
				actionAdapter.notifyArrayItemRangeChanged(isCastShow ? 1 : 0, 1);
				isPlayLoading = true;
			}
		} catch(Exception ex){

		}
	}
	
	/**
	 * Mirror of showPlayLoading: puts the play action back at index 0 or 1.
	 */
	protected void hidePlayLoading(){
		try {
			if(isPlayLoading) {
				actionRow.removeAction(mActionLoading);
                actionRow.removeAction(mActionPlay);
                actionRow.addAction(isCastShow ? 1 : 0, mActionPlay);
				actionAdapter.notifyArrayItemRangeChanged(isCastShow ? 1 : 0, 1);
				isPlayLoading = false;
			}
		} catch(Exception ex){

		}
	}

	private VideoCastManager mCastManager;
    private VideoCastConsumerImpl mCastConsumer;
    private MediaInfo mSelectedMedia;

    /**
     * Registers a cast consumer that adds or removes the cast action as the connection changes. If
     * casting is already connected, the action is shown at once when the row exists; otherwise
     * needShowCast defers it to setupDetailsOverviewRow.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);    	 
    	mCastManager = VideoCastManager.getInstance();
    	mCastConsumer = new VideoCastConsumerImpl() {
    		@Override
    		public void onConnected() {
    			showCastBtn();
    			super.onConnected();
    		}
    		
    		@Override
    		public void onDisconnected() {
    			hideCastBtn();
    			super.onDisconnected();
    		}
    	};
    	mCastManager.addVideoCastConsumer(mCastConsumer);
    	
    	if(mCastManager.isConnected()){
    		if(actionRow != null && mActionCast != null){
    			showCastBtn();
    		} else {
    			needShowCast = true;
    		}
    	}
    }
    
    @Override
	public void onDetach() {
    	// Unregisters the consumer added in onViewCreated so the shared cast manager no longer
    	// calls into this fragment.
    	mCastManager.removeVideoCastConsumer(mCastConsumer);
		super.onDetach();
	}
    
    /**
     * Inserts the cast action at index 0 and sets isCastShow so play and loading move to index 1.
     */
    protected void showCastBtn(){
    	try {
            actionRow.addAction(0, mActionCast);
            actionAdapter.notifyArrayItemRangeChanged(0, 1);
            isCastShow = true;
        } catch (Exception ex) {
        }
    }

    /**
     * Removes the cast action; later play/loading swaps go back to index 0.
     */
    protected void hideCastBtn(){
    	actionRow.removeAction(mActionCast);
        actionAdapter.notifyArrayItemRangeChanged(0, 1);
        isCastShow = false;
    }

    private boolean needShowCast = false;
    
    /**
     * Wraps the description presenter in a full-width row presenter and routes action clicks by
     * id. Play and cast share one path: with a non-empty yt_id a loading dialog is shown and
     * startLoadAd runs; otherwise an error names util.baseUrlWeb. Comments open a popup.
     */
    private void setupDetailsOverviewRowPresenter() {
		// Set detail background and style.
		desPresenter = new VideoDetailDescriptionPresenter(getActivity(), util);
		FullWidthDetailsOverviewRowPresenter detailsPresenter = new FullWidthDetailsOverviewRowPresenter(desPresenter);
		detailsPresenter.setBackgroundColor(getResources().getColor(R.color.color_pink_main));

		detailsPresenter.setOnActionClickedListener(new OnActionClickedListener() {
			@Override
			public void onActionClicked(Action action) {
				if (action.getId() == ACTION_WATCH_SHARE) {
					// The share URL is baseUrlWeb, a slash, the slug, an underscore, the uniq id
					// and .html; slug my-clip with uniq id a1b2 ends in /my-clip_a1b2.html.
					String url = util.baseUrlWeb + "/"+mSelectedMovie.getVideo_slug()+"_"+mSelectedMovie.getUniq_id()+".html";
					ShareLinkContent content = new ShareLinkContent.Builder()
							.setContentUrl(Uri.parse(url))
							.setQuote("It's very insteresting video")
							.build();
					showShareFacebook(content);
				} else if (action.getId() == ACTION_WATCH_LIKE) {
					actionFovarite();
				} else if (action.getId() == ACTION_WATCH_TRAILER) {
                    isClickCast = false;
                    if(mSelectedMovie.yt_id != null && !TextUtils.isEmpty(mSelectedMovie.yt_id)) {
                        util.showLoading(getActivity());
                        startLoadAd();
                    } else {
                        String message = "This Video is currently not avaiable in app, please visit "+util.baseUrlWeb+" to view this video";
                        util.showError(getActivity(), message);
                    }
				} else if(action.getId() == ACTION_WATCH_CAST){
                    isClickCast = true;
                    if(mSelectedMovie.yt_id != null && !TextUtils.isEmpty(mSelectedMovie.yt_id)) {
                        util.showLoading(getActivity());
                        startLoadAd();
                    } else {
                        String message = "This Video is currently not avaiable in app, please visit "+util.baseUrlWeb+" to view this video";

                        util.showError(getActivity(), message);
                    }
				} else if(action.getId() == ACTION_CUSTOMER_REVIEW){
                    util.openCommentPopup(getActivity(), mSelectedMovie);
				}
			}
		});

		mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
	}

    /**
     * Runs 100 ms later on the UI thread. With isUseAmazonAd, an AppLovin interstitial is shown if
     * ready, with this fragment as listener so hiding or failure starts playback; otherwise a
     * loaded Google interstitial is shown. In every other case playback starts at once.
     */
    @UiThread(delay = 100)
    public void startLoadAd(){
        if(util.isUseAmazonAd) {
            if (AppLovinInterstitialAd.isAdReadyToDisplay(getActivity())) {
                adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getActivity().getApplicationContext()), getActivity());
                adDialog.setAdDisplayListener(this);
                adDialog.setAdLoadListener(this);
                adDialog.show();
            } else {
                startPlayYoutube();
            }
        } else {
            if(mInterstitialGoogleAd != null && mInterstitialGoogleAd.isLoaded()){
                mInterstitialGoogleAd.show();
            } else {
                startPlayYoutube();
            }
        }
    }

    @UiThread
    public void showReviews(){
    }

    /**
     * Keeps the dialog in dialogProgress so hideLoading can dismiss it; errors while showing are
     * only logged.
     */
    @UiThread
    public void showLoading(){
        try
        {
            dialogProgress = ProgressDialog.show(getActivity(), "",
                    "Loading....", true);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog; the OK button only closes it.
     */
    @UiThread
    public void alertError(String content){
        new AlertDialog.Builder(getActivity())
                .setTitle("Error")
                .setMessage(content)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * If no dialog is showing, dialogProgress is null and the resulting exception is logged.
     */
    @UiThread
	public void hideLoading(){
		try {
			dialogProgress.dismiss();
			dialogProgress = null;
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
    
    /**
     * On TV the share goes through DeviceShareDialog, elsewhere through the standard share dialog.
     */
    @UiThread
    public void showShareFacebook(ShareLinkContent content){
        if(util.isTV()){
        	DeviceShareDialog dialog = new DeviceShareDialog(this);
			dialog.show(content);
        } else {
        	ShareDialog.show(getActivity(), content);
        }
    }
    
    
    /**
     * Toggles the favorite state, updating the action's icon and label, the stored rows and
     * lstFavorite. Removing deletes every row in lstFavorite. Adding stores a deep clone with cid
     * 0 and type TYPE_VIDEO_FOVARITE, the shape onInit looks for. The flag flips only at the end,
     * after the favorite action is notified at its current index.
     */
    private void actionFovarite(){
        if(mSelectedMovie.isInFovarite){
            Toast.makeText(getActivity(), "You removed this video from fovarite list", Toast.LENGTH_SHORT).show();
            mActionFovarite.setIcon(getResources().getDrawable(R.drawable.icon_love2));
            mActionFovarite.setLabel1("Add Favorite");
            try {
                videoDao.delete(lstFavorite);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lstFavorite.clear();
        } else {
            Toast.makeText(getActivity(), "You added this video to fovarite list", Toast.LENGTH_SHORT).show();
            mActionFovarite.setIcon(getResources().getDrawable(R.drawable.icon_love4));
            mActionFovarite.setLabel1("Favorited Video");
            Video fv = mSelectedMovie.deepClone();
            if(fv == null){
                return;
            }
            fv.cid = 0;
            fv.type = Video.TYPE_VIDEO_FOVARITE;

            try {
                videoDao.createOrUpdate(fv);
            } catch (Exception e){
                e.printStackTrace();
            }

            lstFavorite.add(fv);
        }
        actionAdapter.notifyArrayItemRangeChanged(actionAdapter.indexOf(mActionFovarite), 1);
        mSelectedMovie.isInFovarite = !mSelectedMovie.isInFovarite;
    }

	/**
	 * Runs in the background. The first comma-separated category is the category id, or 0 if it
	 * does not parse. Example: "12,7" gives 12, while an empty category splits into one empty
	 * string whose parse fails, leaving 0. Requests 10 related videos, passing this video's id.
	 */
	@Background
    protected void setupMovieListRow() {
    	String[] cats = mSelectedMovie.category.split(",");
        int catId = 0;
    	if(cats.length > 0){
            try {
                catId = Integer.parseInt(cats[0]);
            } catch (Exception ex){

            }
        }
    	LoadVideosResponse res = manager.loadRelateVideos(catId, mSelectedMovie.getVideo_title(), 10, mSelectedMovie.getId());
    	if(res != null && res.isSuccess()){
    		loadRelateVideos(res.getData());
    	}
    }

    /**
     * Appends a "Related Videos" row after the existing rows, so it follows the actors row if that
     * arrived first.
     */
    @UiThread
    public void loadRelateVideos(List<Video> lst){
        String[] subcategories = new String[] {
                "Related Videos"
        };
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        for (int j = 0; j < lst.size(); j++) {
            listRowAdapter.add(lst.get(j));
        }
        HeaderItem header = new HeaderItem(0, subcategories[0]);
        mAdapter.add(new ListRow(header, listRowAdapter));
        mAdapter.notifyArrayItemRangeChanged(0, lst.size());
    }

    @UiThread
    public void loadActorVideos(List<Cast> lst){
        String[] subcategories = new String[] {
                "Actors"
        };
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        for (int j = 0; j < lst.size(); j++) {
            listRowAdapter.add(lst.get(j));
        }
        HeaderItem header = new HeaderItem(0, subcategories[0]);
        if(mAdapter.size() > 1){
            mAdapter.add(1, new ListRow(header, listRowAdapter));
        } else {
            mAdapter.add(new ListRow(header, listRowAdapter));
        }
        mAdapter.notifyArrayItemRangeChanged(0, lst.size());
    }



	/**
	 * On TV the default row presenter is used; otherwise focus zoom, shadow and select effect are
	 * switched off and the child foreground is kept.
	 */
	private void setupMovieListRowPresenter() {
		if(util.isTV()) {
			mPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
		} else{			
			ListRowPresenter pre = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false);
			pre.setShadowEnabled(false);
			pre.setKeepChildForeground(true);
			pre.setSelectEffectEnabled(false);
			mPresenterSelector.addClassPresenter(ListRow.class, pre);
		}
	}

	/**
	 * A clicked Video opens a new detail screen in the TV or tablet activity, animating the card's
	 * main image as a shared element named VideoDetailActivity_Share. A clicked Cast opens an
	 * actor popup, but only off TV.
	 */
	private final class ItemViewClickedListener implements OnItemViewClickedListener {
		Utils util;
		Activity activity;
		public ItemViewClickedListener(Utils util, Activity act) {
			this.util = util;
			activity = act;
		}

		@Override
		public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
				RowPresenter.ViewHolder rowViewHolder, Row row) {

			if (item instanceof Video) {
				Video movie = (Video) item;
				Log.d(TAG, "Item: " + item.toString());

				Intent intent;
				if(util.isTV()) {
					intent = new Intent(getActivity(), VideoDetailActivity_.class);
				} else {
					intent = new Intent(getActivity(), VideoDetailTabletActivity_.class);
				}

				intent.putExtra("VIDEO", movie);

				// Casts the card view to ImageCardView, so Video cards in these rows must be
				// rendered as ImageCardView.
				Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
						getActivity(),
						((ImageCardView) itemViewHolder.view).getMainImageView(),
						"VideoDetailActivity_Share").
						toBundle();
				
				getActivity().startActivity(intent, bundle);
			}
			if(item instanceof Cast && !util.isTV()){
				util.openActorVideoPopup(activity, (Cast) item);
			}
		}
	}
	
	/**
	 * Logo presenter for the details row that sizes its image view from the detail_thumb
	 * dimensions and crops it to fill.
	 */
	static class MovieDetailsOverviewLogoPresenter extends DetailsOverviewLogoPresenter {

		/**
		 * Exposes the base view holder's parent presenter and parent view holder so
		 * onBindViewHolder can notify them.
		 */
		static class ViewHolder extends DetailsOverviewLogoPresenter.ViewHolder {
			public ViewHolder(View view) {
				super(view);
			}

			public FullWidthDetailsOverviewRowPresenter getParentPresenter() {
				return mParentPresenter;
			}

			public FullWidthDetailsOverviewRowPresenter.ViewHolder getParentViewHolder() {
				return mParentViewHolder;
			}
		}

		@Override
		public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
			ImageView imageView = (ImageView) LayoutInflater.from(parent.getContext()).inflate(
					R.layout.lb_fullwidth_details_overview_logo, parent, false);

			Resources res = parent.getResources();
			int width = res.getDimensionPixelSize(R.dimen.detail_thumb_width);
			int height = res.getDimensionPixelSize(R.dimen.detail_thumb_height);
			imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			return new MovieDetailsOverviewLogoPresenter.ViewHolder(imageView);
		}

		@Override
		public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
			DetailsOverviewRow row = (DetailsOverviewRow) item;
			ImageView imageView = (ImageView) viewHolder.view;
			imageView.setImageDrawable(row.getImageDrawable());
			// Only when the logo is bound to an image, notifyOnBindLogo tells the full-width
			// presenter so it can lay the logo out.
			if (isBoundToImage((MovieDetailsOverviewLogoPresenter.ViewHolder) viewHolder, row)) {
				MovieDetailsOverviewLogoPresenter.ViewHolder vh = (MovieDetailsOverviewLogoPresenter.ViewHolder) viewHolder;
				vh.getParentPresenter().notifyOnBindLogo(vh.getParentViewHolder());
			}
		}
	}
	
	/**
	 * Ad listener that records load success or failure in amazonAdLoaded and hands dismissal to
	 * callBackAmazonAdClose.
	 */
	public class AmazonInterstitialAdListener extends DefaultAdListener {
        /**
         * This event is called once an ad loads successfully.
         */
        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            Log.i("AmazonAdLogger", adProperties.getAdType().toString() + " ad loaded successfully.");

            amazonAdLoaded = true;
        }

        /**
         * This event is called if an ad fails to load.
         */
        @Override
        public void onAdFailedToLoad(final Ad view, final AdError error) {
            Log.w("AmazonAdLogger", "Ad failed to load. Code: " + error.getCode() + ", Message: "
                    + error.getMessage());
            amazonAdLoaded = false;
        }

        /**
         * This event is called when the user dismisses the ad.
         */
        @Override
        public void onAdDismissed(final Ad ad) {
            Log.i("AmazonAdLogger", "Ad has been dismissed by the user.");
            callBackAmazonAdClose();
        }
    }

    /**
     * Set by AmazonInterstitialAdListener on load, cleared on load failure and in
     * callBackAmazonAdClose.
     */
    public boolean amazonAdLoaded = false;
}
