/*
 * Shows the detail screen for one Video passed in the intent under "VIDEO". It marks favorite
 * status from the local ORMLite table, fills the header and description, and starts background
 * loads of related videos and TMDB metadata whose results are applied back on the UI thread. Play,
 * thumbnail and cast clicks first try to show an interstitial from the network named by util.ads;
 * every ad-closed or ad-failed callback, and the no-ad fallback, ends in startPlayYoutube, which
 * also bumps the view count. The canPlay flag, toggled by showPlayLoading/hidePlayLoading, gates
 * the play and thumbnail clicks while a Google interstitial is still loading.
 */
package com.pelnotix.playercore.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.ActorListAdapter;
import com.pelnotix.playercore.adapter.VideoListAdapter;
import com.pelnotix.playercore.animator.VideoGridAnimator;
import com.pelnotix.playercore.base.BaseAppCompatActivity;
import com.pelnotix.playercore.fragment.VideoDetailFragment;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.VideoAdListener;
import com.pelnotix.playercore.inteface.IActorListListener;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.layout.GridLayoutManager;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Cast;
import com.pelnotix.playercore.model.Crew;
import com.pelnotix.playercore.model.TmdbVideo;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.pelnotix.playercore.service.response.MovieCreditTmdbResponse;
import com.pelnotix.playercore.service.response.SearchTmdbResponse;
import com.pelnotix.playercore.ui.AspectRatioView;
import com.pelnotix.playercore.ui.AutoFitRecyclerView;
import com.pelnotix.playercore.ui.ExpandableTextView;
import com.pelnotix.playercore.ui.ReviewContainerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.widgets.IntroductoryOverlay;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EActivity(R.layout.activity_video_detail_phone)
public class VideoDetailPhoneActivity extends BaseAppCompatActivity implements
        VideoListFragmentListener,
        VideoAdListener.IVideoAdListener, AppLovinAdLoadListener,AppLovinAdDisplayListener, IActorListListener {
    private static final String TAG = "VideoDetailActivity";

    @Bean
    Utils util;

    /**
     * One table holds both favorite and watched copies of videos; rows are told apart by their
     * "type" column together with the video "id".
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;
    @ViewById(R.id.imgPlay)
    ImageView imgPlay;
    @ViewById
    ImageView imgLove;
    @ViewById
    TextView videoDetailTitle;
    @ViewById
    RelativeLayout actionCast;
    @ViewById
    View actionCastLine;
    @ViewById
    TextView txtLove;
    @ViewById(R.id.txtPlay)
    TextView txtPlay;
    @ViewById(R.id.progressPlay)
    ProgressBar progressPlay;
    @ViewById(R.id.related_videos_label)
    TextView relatedVideoLabel;
    @ViewById(R.id.commentLayout)
    RelativeLayout commentLayout;
    @ViewById(R.id.comments_label)
    TextView commentsLabel;
    @ViewById(R.id.details_description)
    ExpandableTextView videoDescription;
    @ViewById(R.id.expand_details_line)
    View expandVideoLine;
    @ViewById(R.id.expand_details_description)
    ImageView expandVideoDescription;
    @ViewById(R.id.relate_video_list)
    AutoFitRecyclerView recyclerView;
    @ViewById(R.id.title_header)
    TextView titleHeader;
    @ViewById(R.id.title_imdb_header)
    TextView titleImdbHeader;
    @ViewById(R.id.card_view_header)
    LinearLayout cardView;
    @ViewById(R.id.action_container)
    LinearLayout actionContainer;
    @ViewById(R.id.c_title_header)
    LinearLayout ctnTitleHeader;
    @ViewById(R.id.c_video_small_thumb)
    AspectRatioView ctnSmallThumb;
    @ViewById(R.id.video_thumb)
    ImageView imgThumb;
    @ViewById(R.id.video_small_thumb)
    ImageView imgSmallThumb;
    @ViewById(R.id.actor_of_video)
    RecyclerView actorRecyclerView;
    @ViewById(R.id.lbl_actor_recycleview)
    TextView txtActorLabel;

    @Bean
    VideoListAdapter adapter;
    @Bean
    ActorListAdapter actorAdapter;


    @IntegerRes(R.integer.videolist_column)
    int columnVideo;
    @Bean
    AppManager manager;

    /**
     * Found in initView from the layout's details_fragment.
     */
    VideoDetailFragment fragment;
    /**
     * Set from the intent in initInject and onNewIntent; most methods below dereference it without
     * a null check.
     */
    private Video mSelectedMovie;
    private CastDevice mSelectedDevice;
    private IntroductoryOverlay mOverlay;

    private MediaInfo mSelectedMedia;
    private boolean mIsHoneyCombOrAbove =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private int mRouteCount = 0;
    private VideoGridAnimator mAnimator;
    /**
     * False only between showPlayLoading and hidePlayLoading; while false, the play and thumbnail
     * clicks do nothing.
     */
    boolean canPlay = true;
    /**
     * Favorite rows for the current video id; removing a favorite deletes exactly these rows, and
     * adding one appends the saved copy so a later removal can delete it.
     */
    List<Video> lstFavorite = new ArrayList<Video>();
    /**
     * Best TMDB search match, set by getTmdbInfo only when a title (and year, if any) matches.
     */
    TmdbVideo tmdbVideo;
    /**
     * Created in initView and fed by onActivityResult so the share dialog gets its result.
     */
    public CallbackManager callbackManager;

    boolean isCastShow = false;
    /**
     * True when the latest play request came from the cast action, false when it came from a play
     * or thumbnail click.
     */
    boolean isClickCast = false;
    AppLovinInterstitialAdDialog adDialog;
    public InterstitialAd mInterstitialGoogleAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initAd reads util.ads, so the injected util bean must already be present when this runs.
        super.onCreate(savedInstanceState);
        AppEventsLogger.activateApp(this);
        initAd();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Chartboost lifecycle calls are forwarded only under the same "facebook" setting that
        // makes initAd set Chartboost up; onResume, onPause, onStop and onDestroy follow the same
        // rule.
        if(util.ads.equals("facebook")){
            Chartboost.onStart(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the field is replaced; nothing here redraws the views for the new video.
        mSelectedMovie = (Video) intent.getSerializableExtra("VIDEO");
        super.onNewIntent(intent);
    }

    /**
     * Runs after bean injection and before views are bound, so it can prepare mSelectedMovie and
     * its favorite flag for initView.
     */
    @AfterInject
    public void initInject() {
        try {
            // TMDB server config is loaded at most once per util instance; any failure is ignored
            // and TMDB lookups proceed without it.
            if (!util.isLoadTmdbConfig) {
                util.LoadTmdbServerConfig();
            }
        }
        catch (Exception ex)
        {

        }
        mSelectedMovie = (Video) getIntent().getSerializableExtra("VIDEO");
        if (mSelectedMovie != null) {
            // Matches rows whose type is favorite and whose id is this video's id.
            HashMap<String, Object> query = new HashMap<String, Object>();
            query.put("type", Video.TYPE_VIDEO_FOVARITE);
            query.put("id", mSelectedMovie.id);
            try {
                lstFavorite = videoDao.queryForFieldValues(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // lstFavorite starts as an empty list and is only replaced on a successful query, so a
            // failed query leaves the video marked as not favorite.
            if (lstFavorite != null && lstFavorite.size() > 0) {
                mSelectedMovie.isInFovarite = true;
            }
        } else {
            onBackPressed();
        }
    }

    @AfterViews
    protected void initView() {
        // Without the small poster, its container is removed and the title block is re-anchored to
        // the parent's start instead of the end of that removed view.
        if(!util.isUsePosterInDetail){
            ((ViewGroup)ctnSmallThumb.getParent()).removeView(ctnSmallThumb);
            RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)ctnTitleHeader.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.END_OF);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            ctnTitleHeader.requestLayout();
        }
        fragment = (VideoDetailFragment) getFragmentManager().findFragmentById(R.id.details_fragment);
        callbackManager = CallbackManager.Factory.create();
        titleHeader.setText(mSelectedMovie.getVideo_title());
        // Placeholder for rating, year and duration until reloadInfo fills them from TMDB.
        titleImdbHeader.setText(" --  |  --  |  -- ");
        videoDetailTitle.setText("Video Details");
        // fromHtml is used only to strip markup; the result is set as plain text.
        videoDescription.setText(Html.fromHtml(mSelectedMovie.getDescription()).toString());
        expandVideoDescription.setImageResource(R.drawable.ic_arrow_down);
        // The expand arrow and its divider appear only when ExpandableTextView reports that it
        // trimmed the text.
        expandVideoDescription.setVisibility(videoDescription.strIsTrim ? View.VISIBLE : View.GONE);
        expandVideoLine.setVisibility(videoDescription.strIsTrim ? View.VISIBLE : View.GONE);
        if(util.isUseVideoPoster){
            Glide.with(this).load(mSelectedMovie.getThumb_img_url()).fitCenter().into(imgThumb);
            if(util.isUsePosterInDetail){
                Glide.with(this).load(mSelectedMovie.getFrontPoster()).fitCenter().into(imgSmallThumb);
            }
        }
        // Both loads run on @Background threads and return at once; their results come back
        // through the @UiThread methods reloadPoster, reloadInfo and loadRelateVideos.
        getTmdbInfo();
        setupRecyclerView();
        if (!mSelectedMovie.isInFovarite) {
            imgLove.setImageResource(R.drawable.ic_small_love);
            txtLove.setText("Favorite");
        } else {
            imgLove.setImageResource(R.drawable.ic_small_loved);
            txtLove.setText("Favorited");
        }
        // When actors are off, both the actor container and the director label stay hidden, and
        // reloadInfo skips filling them.
        if(!util.isUseActorInDetail) {
            cardView.findViewById(R.id.actor_container).setVisibility(View.GONE);
            cardView.findViewById(R.id.lb_details_description_director).setVisibility(View.GONE);
        }

        relatedVideoLabel = (TextView) findViewById(R.id.related_videos_label);
        commentsLabel = (TextView) findViewById(R.id.comments_label);
        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);

        // The two labels act as tabs: the related tab shows the grid and hides the comment panel,
        // and the comments tab does the opposite.
        relatedVideoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                relatedVideoLabel.setBackgroundColor(getResources().getColor(R.color.selected_tab));
                commentsLabel.setBackgroundColor(getResources().getColor(R.color.deselected_tab));
            }
        });

        commentsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                // Also hides the play spinner, which sets no canPlay change, so the play button
                // keeps its current enabled state.
                progressPlay.setVisibility(View.GONE);
                commentsLabel.setBackgroundColor(getResources().getColor(R.color.selected_tab));
                relatedVideoLabel.setBackgroundColor(getResources().getColor(R.color.deselected_tab));
                // Comments are reloaded each time the tab is selected.
                showVideoComments();

            }
        });

    }

    /**
     * A logged-in user with a non-empty name gets that name locked into the name field; anyone
     * else gets an empty, editable field.
     */
    private void showVideoComments() {

        final ReviewContainerView content = (ReviewContainerView) this.findViewById(R.id.reviewContainer);
        final EditText txtcomment = (EditText) this.findViewById(R.id.txtPostComment);
        final EditText txtuser = (EditText) this.findViewById(R.id.namePostComment);
        if (util.isLogin() && !TextUtils.isEmpty(util.getUser().name)) {
            txtuser.setText(util.getUser().name);
            txtuser.setEnabled(false);
        } else {
            txtuser.setEnabled(true);
            txtuser.setText("");
        }

        Button btnPost = (Button) this.findViewById(R.id.btnPostComment);

        // Each call replaces the post button's listener, so repeated tab selections leave only one
        // handler.
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The keyboard is hidden before validation; failures here are ignored so
                    // posting still proceeds.
                    View vFocus = VideoDetailPhoneActivity.this.getCurrentFocus();
                    if (vFocus != null) {
                        InputMethodManager imm = (InputMethodManager)VideoDetailPhoneActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
                String username = txtuser.getText().toString();
                String cmt = txtcomment.getText().toString();
                // Checks the name first and then the comment, so with both empty only the name
                // message is shown.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(VideoDetailPhoneActivity.this, "User Name is empty!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cmt)) {
                    Toast.makeText(VideoDetailPhoneActivity.this, "Comment Name is empty!", Toast.LENGTH_SHORT).show();
                } else {
                    // The loading overlay is shown here; posting itself, with the review view and
                    // comment box, is handed to util.postCommnet.
                    util.showLoading(VideoDetailPhoneActivity.this);
                    util.postCommnet(mSelectedMovie, username, cmt, content,txtcomment);

                }
            }
        });

        content.startLoadReviews(mSelectedMovie);

    }

    /**
     * Prepares ads for the network named by util.ads; any other value sets nothing up, leaving
     * canPlay true and letting startLoadAd go straight to playback.
     */
    public void initAd() {
        if (util.ads.equals("amazon")) {
            // The "amazon" setting needs no preload here: startLoadAd shows an AppLovin
            // interstitial later only if one is already ready.
            hidePlayLoading();
        } else if (util.ads.equals("google")) {
            mInterstitialGoogleAd = new InterstitialAd(this);
            // TV devices use a separate ad unit id.
            mInterstitialGoogleAd.setAdUnitId(getString(util.isTV()
                    ? R.string.interstitial_ad_tv_unit_id
                    : R.string.interstitial_ad_video_unit_id));
            // This activity is the IVideoAdListener, so the listener reports back through
            // googleAdLoaded and callBackAdClose.
            mInterstitialGoogleAd.setAdListener(new VideoAdListener(this));
            requestNewInterstitial();
            // If the ad is not loaded yet, play is disabled and a spinner shown until
            // googleAdLoaded fires or the 7 s check below re-enables it.
            if (mInterstitialGoogleAd.isLoaded()) {
                hidePlayLoading();
            } else {
                showPlayLoading();
                checkTohidePlayLoading();
            }
        }
        else if (util.ads.equals("facebook")) {
            // Activity callbacks are turned off, which is why the lifecycle methods of this class
            // forward to Chartboost by hand.
            Chartboost.setActivityCallbacks(false);
            Chartboost.setDelegate(delegate);
            Chartboost.onCreate(this);
            Chartboost.cacheInterstitial("Default");
        }
    }

    /**
     * Seven seconds after initAd, re-enables play if the ad still has not loaded, so a slow or
     * failed ad cannot block playback; startLoadAd then falls through to playback.
     */
    @UiThread(delay = 7000)
    protected void checkTohidePlayLoading() {
        try {
            if (!canPlay) {
                hidePlayLoading();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Polls once a second and only stops once an AppLovin ad is ready to display; there is no
     * retry limit.
     */
    @UiThread(delay = 1000)
    protected void checkLogvinAd() {
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            hidePlayLoading();
        } else {
            checkLogvinAd();
        }
    }

    protected void loadAmazonAd() {
    }

    public boolean amazonAdLoaded = false;

    /**
     * Tracks Amazon ad load state in amazonAdLoaded and starts playback after the user dismisses
     * the ad.
     */
    public class AmazonInterstitialAdListener extends DefaultAdListener {

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {

            Log.i("AmazonAdLogger", adProperties.getAdType().toString() + " ad loaded successfully.");
            amazonAdLoaded = true;
        }

        @Override
        public void onAdFailedToLoad(Ad view, AdError error) {
            Log.w("AmazonAdLogger",
                    "Ad failed to load. Code: " + error.getCode()
                            + ", Message: " + error.getMessage());
            amazonAdLoaded = false;
        }

        @Override
        public void onAdDismissed(Ad ad) {
            Log.i("AmazonAdLogger", "Ad has been dismissed by the user.");
            callBackAmazonAdClose();
        }
    }

    /**
     * Posted 200 ms later on the UI thread; clears the loaded flag before starting playback.
     */
    @UiThread(delay = 200)
    public void callBackAmazonAdClose() {
        amazonAdLoaded = false;
        startPlayYoutube();
    }

    @Override
    public void adReceived(AppLovinAd ad) {

    }

    /**
     * A failed AppLovin load still ends in playback, so the user is not left waiting on the
     * loading overlay.
     */
    @Override
    public void failedToReceiveAd(int errorCode) {
        startPlayYoutube();
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {

    }

    /**
     * Closing the AppLovin dialog starts playback, posted 200 ms later on the UI thread.
     */
    @Override
    @UiThread(delay = 200)
    public void adHidden(AppLovinAd ad) {
        startPlayYoutube();
    }

    // Playback starts once a Chartboost ad is closed, dismissed, completed or fails to load.
    public ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public void didInitialize() {
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        @Override
        public void didDisplayInterstitial(String location) {
        }

        @Override
        public void didCacheInterstitial(String location) {
        }

        @Override
        public void didClickInterstitial(String location) {
        }

        @Override
        public void didCloseInterstitial(String location) {
            startPlayYoutube();
        }

        @Override
        public void didDismissInterstitial(String location) {
            startPlayYoutube();
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            startPlayYoutube();
        }

        @Override
        public void willDisplayVideo(String location) {
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            startPlayYoutube();
        }

        @Override
        public void willDisplayInterstitial(String location) { }

        @Override
        public boolean shouldDisplayInterstitial(String location) { return true; }

        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {

        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String s) {
        }

        @Override
        public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError cbImpressionError) {
            startPlayYoutube();
        }

        @Override
        public void didDismissRewardedVideo(String s) {
            startPlayYoutube();
        }

        @Override
        public void didCloseRewardedVideo(String s) {
            startPlayYoutube();
        }

        @Override
        public void didClickRewardedVideo(String s) {
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
        }

        @Override
        public void didCacheInPlay(String location) {}

        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {}
    };

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialGoogleAd.loadAd(adRequest);
    }

    /**
     * Google interstitial closed: playback is posted 200 ms later on the UI thread.
     */
    @Override
    @UiThread(delay = 200)
    public void callBackAdClose() {
        startPlayYoutube();
    }

    /**
     * Google interstitial finished loading: re-enables the play button.
     */
    @Override
    public void googleAdLoaded() {
        hidePlayLoading();
    }


    @Click(resName = "btn_dissmiss_detail")
    public void closeClick() {
        // Returns to the category list, with flags asking to clear the activities above it.
        Intent i = new Intent(this, CategoryListActivity_.class);
        i.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Click(resName="actionReview")
    public void reviewActionClick(){
        util.openCommentPopup(this, mSelectedMovie);
    }

    /**
     * toggleTrim flips the trimmed state; the arrow points down while trimmed and up while
     * expanded.
     */
    @Click(resName = "expand_details_description")
    public void expandDetail() {

        videoDescription.toggleTrim();
        expandVideoDescription.setImageResource(videoDescription.trim ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
        videoDescription.requestLayout();

    }

    @Click(resName="actionLove")
    public void favoriteActionClick() {
        // Removing deletes every row collected in lstFavorite, then empties the list so it mirrors
        // the table.
        if (mSelectedMovie.isInFovarite) {
            util.showToast("You removed this video from fovarite list");
            imgLove.setImageResource(R.drawable.ic_small_love);
            txtLove.setText("Favorite");
            try {
                videoDao.delete(lstFavorite);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lstFavorite.clear();
        } else {
            util.showToast("You added this video to favorite list");
            imgLove.setImageResource(R.drawable.ic_small_loved);
            txtLove.setText("Favorited");
            // A deep copy is saved so the shown video object keeps its own type; the copy gets cid
            // 0 and the favorite type before createOrUpdate.
            Video fv = mSelectedMovie.deepClone();
            if (fv == null)
                return;
            fv.cid = 0;
            fv.type = Video.TYPE_VIDEO_FOVARITE;
            try {
                videoDao.createOrUpdate(fv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lstFavorite.add(fv);
        }
        // The flag is flipped last, after the UI and table have been updated for the old state.
        mSelectedMovie.isInFovarite = !mSelectedMovie.isInFovarite;

    }

    /**
     * Ignored while canPlay is false; a video without a YouTube id shows an error naming the
     * website instead of playing.
     */
    @Click(resName="actionPlay")
    public void playActionClick(){
        if (canPlay) {
            isClickCast = false;
            // TextUtils.isEmpty already covers null, so the first test only repeats it.
            if ((mSelectedMovie.yt_id != null && !TextUtils
                    .isEmpty(mSelectedMovie.yt_id))) {
                // The overlay shown here is dismissed by startPlayYoutube, which every ad path
                // eventually reaches.
                util.showLoading(this);
                startLoadAd();
            } else {
                String message = "This Video is currently not avaiable in app, please visit "
                        + util.baseUrlWeb
                        + " to view this video";
                util.showError(this, message);

            }
        }
    }

    /**
     * Same play flow as playActionClick, triggered by the small poster.
     */
    @Click(resName="video_small_thumb")
    public void imageSmallThumbClick(){
        if (canPlay) {
            isClickCast = false;
            if ((mSelectedMovie.yt_id != null && !TextUtils
                    .isEmpty(mSelectedMovie.yt_id))) {
                util.showLoading(this);
                startLoadAd();
            } else {
                String message = "This Video is currently not avaiable in app, please visit "
                        + util.baseUrlWeb
                        + " to view this video";
                util.showError(this, message);

            }
        }
    }

    /**
     * Same play flow as playActionClick, triggered by the large thumbnail.
     */
    @Click(resName="video_thumb")
    public void imageThumbClick(){
        if (canPlay) {
            isClickCast = false;
            if ((mSelectedMovie.yt_id != null && !TextUtils
                    .isEmpty(mSelectedMovie.yt_id))) {
                util.showLoading(this);
                startLoadAd();
            } else {
                String message = "This Video is currently not avaiable in app, please visit "
                        + util.baseUrlWeb
                        + " to view this video";
                util.showError(this, message);

            }
        }
    }

    /**
     * Tries to show an ad for the configured network; when one is shown it returns, and that
     * network's close or failure callback starts playback later. With no ready ad it plays at
     * once, e.g. "google" with an ad still loading goes straight to startPlayYoutube.
     */
    @UiThread(delay = 100)
    public void startLoadAd() {
        if (util.ads.equals("amazon")) {
            // The "amazon" setting is served here through AppLovin; the dialog gets this activity
            // as both display and load listener.
            if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
               adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getApplicationContext()), this);
                adDialog.setAdDisplayListener(this);
                adDialog.setAdLoadListener(this);
                adDialog.show();
                return;
            }
        } else if (util.ads.equals("google")) {
            if (mInterstitialGoogleAd != null) {
                if (mInterstitialGoogleAd.isLoaded()) {
                    mInterstitialGoogleAd.show();
                    return;
                }
            }
        }
        else if(util.ads.equals("facebook")) {
            // The cache request is made just before the readiness check, so only an interstitial
            // cached earlier can be shown on this click.
            Chartboost.cacheInterstitial("Default");
            if(isAdReadyToDisplay("Default")){
                Chartboost.showInterstitial("Default");
                return;
            }
        }

        startPlayYoutube();
    }

    private boolean isAdReadyToDisplay(String location){
        return Chartboost.hasInterstitial(location);
    }

    /**
     * Unlike the play clicks, this is not gated by canPlay.
     */
    @Click(resName="actionCast")
    public void castActionClick(){
        isClickCast = true;
        if ((mSelectedMovie.yt_id != null && !TextUtils
                .isEmpty(mSelectedMovie.yt_id))) {
            util.showLoading(this);
            startLoadAd();
        } else {
            String message = "This Video is currently not available in app, please visit "
                    + util.baseUrlWeb
                    + " to view this video";
            util.showError(this, message);

        }
    }

    @Click(resName="actionShare")
    public void shareActionClick(){
        // Link is base URL, "/", slug, "_", unique id, ".html"; e.g. slug "my-film" and id "ab12"
        // end the link with "/my-film_ab12.html".
        String url = util.baseUrlWeb + "/" + mSelectedMovie.getVideo_slug() + "_"
                + mSelectedMovie.getUniq_id() + ".html";
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(
                        Uri.parse(url))
                .setQuote(
                        "It's very interesting video")
                .build();
        showShareFacebook(content);
    }

    /**
     * Runs off the UI thread; the server and local updates fail independently, so the local count
     * still rises when the server call throws.
     */
    @Background
    public void updateViewCount(){
        try {
            manager.updateViewCount(mSelectedMovie.id);
        }
        catch (Exception ex){
        }
        try {
            // The in-memory count is raised first and then written to every local row with this
            // id, favorite and watched copies alike.
            mSelectedMovie.site_views++;
            UpdateBuilder<Video, Long> builder = videoDao.updateBuilder();
            builder.updateColumnValue("site_views", mSelectedMovie.site_views);
            builder.where().eq("id", mSelectedMovie.id);
            builder.update();
        } catch (Exception e) {
        }


    }

    /**
     * Common end of every play path: counts the view, opens the YouTube player with util, then
     * dismisses the loading overlay.
     */
    public void startPlayYoutube() {
        updateViewCount();
        util.playYoutube(this, mSelectedMovie, null);
        util.hideLoading();
    }

    public void showCastAction(){
        actionCast.setVisibility(View.VISIBLE);
        actionCastLine.setVisibility(View.VISIBLE);
        txtPlay.setText("Watch");
        // Weight sum 5 makes room for the extra cast button; hideCastAction drops it back to 4.
        actionContainer.setWeightSum(5);
        isCastShow = true;
    }

    public void hideCastAction(){
        actionCast.setVisibility(View.GONE);
        actionCastLine.setVisibility(View.GONE);
        txtPlay.setText("Play Youtube");
        actionContainer.setWeightSum(4);
        isCastShow = false;
    }

    public boolean isLoggedIn(){
        // Logged in means a Facebook access token exists and has not expired.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    @UiThread
    public void showShareFacebook(ShareLinkContent content) {
        ShareDialog.show(this, content);
    }

    protected boolean isAppInstalled(String uri) {
        // A package counts as installed when the package manager can give a launch intent for it.
        Intent mIntent = getPackageManager().getLaunchIntentForPackage(uri);
        return mIntent != null;
    }


    private void initCastManager() {

    }

    private void setupRecyclerView() {
        // Related list starts empty, with load-more turned off, and reports clicks to
        // OnVideoSelected.
        adapter.InitAdapter(null, 0, recyclerView);
        adapter.hasLoadmore = false;
        adapter.setVideoListFragmentListener(this);
        // The grid is fixed at three columns here.
        recyclerView.setNumColumns(3);
        recyclerView.setAdapter(adapter);
        mAnimator = new VideoGridAnimator(recyclerView);
        getRelatedVideos();

        actorAdapter.InitAdapter(null,actorRecyclerView);
        actorAdapter.setActorListListener(this);
        // Actors are shown in a single horizontal row, hidden until reloadInfo has cast to
        // display.
        GridLayoutManager layout = new GridLayoutManager(this, 1,GridLayoutManager.HORIZONTAL,false);
        actorRecyclerView.setLayoutManager(layout);
        actorRecyclerView.setAdapter(actorAdapter);
        actorRecyclerView.setVisibility(View.GONE);
        txtActorLabel.setVisibility(View.GONE);
    }

    @Background
    protected void getRelatedVideos() {
        // Uses the first id in the comma-separated category list: "12,7" gives 12, while an empty
        // or non-numeric first entry leaves 0.
        String[] cats = mSelectedMovie.category.split(",");
        int catId = 0;
        if (cats.length > 0) {
            try {
                catId = Integer.parseInt(cats[0]);
            }
            catch (Exception ex){

            }
        }
        // Requests up to 10 related videos, passing this video's title and id; only a successful
        // response reaches the UI.
        LoadVideosResponse res = manager.loadRelateVideos(catId, mSelectedMovie.getVideo_title(), 10, mSelectedMovie.getId());
        if (res.isSuccess()) {
            loadRelateVideos(res.getData());
        }
    }

    @UiThread
    public void loadRelateVideos(List<Video> lst) {
        adapter.ReloadListVideo(lst, 0);
    }

    private void initMediaRouter() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(util.ads.equals("facebook")){
            Chartboost.onResume(this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(util.ads.equals("facebook")){
            Chartboost.onPause(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(util.ads.equals("facebook")){
            Chartboost.onDestroy(this);
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        if(util.ads.equals("facebook")){
            Chartboost.onStop(this);
        }
    }

    // Instance state is deliberately not saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Forwards results to the Facebook callback manager, which completes the share dialog flow; it
     * is null only before initView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);

    }
        /**
         * Searches TMDB on a background thread and accepts the first result whose trimmed,
         * lower-cased title equals the search title; when the video title yields a year, the
         * release date must also contain it, e.g. year "1995" accepts "1995-12-15" but not
         * "1986-04-01".
         */
        @Background
    protected void getTmdbInfo() {
        String titleSearch = mSelectedMovie.getTitle_forSearch();
        SearchTmdbResponse res = null;
        try {
            res = manager.searchTmdb(titleSearch);
            // A null, unsuccessful or throwing search leaves the screen with its placeholders.
            if (res == null || !res.isSuccess()) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        if (res.total_results > 0 && res.results.size() > 0) {
            TmdbVideo tmpVideo = null;
            String year = Utils.getYearOfTitle(mSelectedMovie.getVideo_title());
            String title = titleSearch.trim().toLowerCase();
            if (year != null && !TextUtils.isEmpty(year)) {
                for (TmdbVideo video : res.results) {
                    if (video.title.trim().toLowerCase().equals(title) && video.release_date.contains(year)) {
                        tmpVideo = video;
                        break;
                    }
                }
            } else {
                for (TmdbVideo video : res.results) {
                    if (video.title.trim().toLowerCase().equals(title)) {
                        tmpVideo = video;
                        break;
                    }
                }
            }

            if (tmpVideo != null) {
                tmdbVideo = tmpVideo;
                // The TMDB overview replaces the stored description, and isGetTmdb tells
                // reloadInfo to show the TMDB block.
                mSelectedMovie.releaseDate = tmdbVideo.release_date;
                mSelectedMovie.description = tmdbVideo.overview;
                mSelectedMovie.isGetTmdb = true;
                mSelectedMovie.rate = tmdbVideo.vote_average;
                mSelectedMovie.rateCount = tmdbVideo.vote_count;

                String poster = util.getTmdbPosterImage(tmdbVideo.poster_path);
                if (poster != null && !TextUtils.isEmpty(poster)) {
                    reloadPoster(poster);
                }
                // UI updates are skipped once the activity is finishing; reloadInfo runs once now
                // and again after credits arrive.
                if (!isFinishing())
                    reloadInfo();

                MovieCreditTmdbResponse credit = manager.getCreditTmdbVideos(tmdbVideo.id);
                if (credit.isSuccess()) {
                    mSelectedMovie.cast = credit.cast;
                    if (credit.cast.size() > 0) {
                        // Joins at most the first three cast names, e.g. cast A, B, C, D gives "A,
                        // B, C".
                        for (int i = 0; i < 3 && i < credit.cast.size(); i++) {

                            mSelectedMovie.actors = (i == 0 ? credit.cast.get(i).name
                                    : mSelectedMovie.actors + ", " + credit.cast.get(i).name);
                        }
                    }

                    // Takes the first crew member whose job is exactly "Director".
                    for (Crew crew : credit.crew) {
                        if (crew.job.equals("Director")) {
                            mSelectedMovie.director = crew.name;
                            break;
                        }
                    }
                    if (!isFinishing())
                        reloadInfo();
                }
            }
        }

    }

    @UiThread
    public void reloadPoster(String poster) {
        try {
            // Shows the TMDB poster only when both poster settings are on.
            if (util.isUsePoster && poster != null && poster != "" && util.isUsePosterInDetail) {
                Glide.with(this).load(poster).fitCenter().into(imgSmallThumb);
            }
        } catch (Exception ex) {

        }
    }

    @UiThread
    protected void showPlayLoading() {
        try {
            imgPlay.setVisibility(View.GONE);
            txtPlay.setVisibility(View.GONE);
            progressPlay.setVisibility(View.VISIBLE);
            // Disabling play here is what makes the play and thumbnail clicks ignore taps until
            // hidePlayLoading.
            canPlay = false;
        } catch (Exception ex) {

        }
    }

    @UiThread
    protected void hidePlayLoading() {
        try {
            imgPlay.setVisibility(View.VISIBLE);
            txtPlay.setVisibility(View.VISIBLE);
            progressPlay.setVisibility(View.GONE);
            canPlay = true;
        } catch (Exception ex) {
        }
    }

    @Override
    public void OnActorSelected(Cast cast, View actorView) {
        util.openActorVideoPopup(this, cast);
    }
    @UiThread
    public void reloadInfo() {
        Video movie = mSelectedMovie;
        if (mSelectedMovie != null) {
            if (movie.isGetTmdb) {
                // The year is taken only from a full date with at least three dash parts:
                // "1995-12-15" gives "1995", while "1995" alone gives "--".
                String[] daies = movie.releaseDate.split("-");
                String year = "--";
                if (daies.length > 2)
                    year = daies[0];
                // Header reads rating, year and duration, e.g. "7.5/10  |  1995  |  " followed by
                // the stored duration.
                titleImdbHeader.setText(movie.rate + "/10  |  " + year
                        + "  |  "
                        + movie.duration);
                cardView.findViewById(R.id.tmbdContainer).setVisibility(View.VISIBLE);
                if(util.isUseActorInDetail) {
                    ((TextView) cardView.findViewById(R.id.lb_details_description_actors))
                            .setText(Html.fromHtml("<font color='white'><strong>Actors:</strong></font>"));
                    LinearLayout actorLayout = (LinearLayout) cardView.findViewById(R.id.ctn_details_description_actors);
                    // Cleared first because this method runs twice per TMDB load and must not
                    // duplicate buttons.
                    actorLayout.removeAllViews();
                    if(mSelectedMovie.cast!=null && mSelectedMovie.cast.size() > 0) {
                        int i=0;
                        for(final Cast item : mSelectedMovie.cast) {
                            // Each button is inflated from actor_view, then detached from its
                            // inflated root so it can be added to actorLayout.
                            ViewGroup RootView = (ViewGroup) getLayoutInflater().inflate(R.layout.actor_view, null, false);
                            TextView btnActor = (TextView) RootView.findViewById(R.id.actorButton);
                            RootView.removeView(btnActor);
                            btnActor.setText(item.name + ", ");
                            actorLayout.addView(btnActor);
                            btnActor.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    util.openActorVideoPopup(VideoDetailPhoneActivity.this, item);
                                }
                            });
                            // Stops after the third actor; i counts added buttons, so a five-actor
                            // cast shows three names.
                            if (++i > 2)
                                break;
                        }
                        // A trailing "..." is added whenever at least one actor was shown, even
                        // for a one-actor cast.
                        if(i > 0) {
                            ViewGroup RootView = (ViewGroup) getLayoutInflater().inflate(R.layout.actor_view, null, false);
                            TextView btnActor = (TextView) RootView.findViewById(R.id.actorButton);
                            RootView.removeView(btnActor);
                            btnActor.setText("...");
                            actorLayout.addView(btnActor);
                        }
                    }
                    ((TextView) cardView.findViewById(R.id.lb_details_description_director))
                            .setText(Html.fromHtml("<font color='white'><strong>Director:</strong></font>"
                                    + " <font color='white'>"
                                    + movie.director + "</font>"));
                }
                // The horizontal actor list is filled and revealed regardless of the actor-detail
                // setting.
                if (mSelectedMovie.cast != null && mSelectedMovie.cast.size() > 0) {
                    actorAdapter.ReloadListVideo(mSelectedMovie.cast);
                    actorRecyclerView.setVisibility(View.VISIBLE);
                    txtActorLabel.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                cardView.findViewById(R.id.tmbdContainer).setVisibility(View.GONE);
            }
        }
    }

    @Background
    public void addWatchched() {

        HashMap<String, Object> query = new HashMap<String, Object>();
        query.put("type", Video.TYPE_VIDEO_WATCHED);
        query.put("id", mSelectedMovie.id);
        List<Video> lst = null;
        try {
            lst = videoDao.queryForFieldValues(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lst == null || lst.size() < 1) {
            Video video = mSelectedMovie.deepClone();
            if (video != null) {
                video.type = Video.TYPE_VIDEO_WATCHED;
                try {
                    videoDao.createOrUpdate(video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens a new detail screen for the tapped related video, animating the tapped view as the
     * shared element "VideoDetailActivity_Share".
     */
    @Override
    public void OnVideoSelected(Video video, View videoView) {
        Intent intent = new Intent(this, VideoDetailPhoneActivity_.class);
        intent.putExtra("VIDEO", video);
        Bundle bundle = null;

        bundle = ActivityOptionsCompat
                .makeSceneTransitionAnimation(this, videoView,
                        "VideoDetailActivity_Share").toBundle();

        startActivity(intent, bundle);
    }

}
