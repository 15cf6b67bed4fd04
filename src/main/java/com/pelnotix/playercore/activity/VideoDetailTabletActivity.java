/*
 * Shows one video's detail page on tablets and sends play and cast requests through an
 * interstitial ad before playback starts. The Video arrives as the "VIDEO" intent extra in
 * initInject, which also checks the local ORMLite table for a favorite copy. initView then fills
 * the header and starts two background loads: related videos by category, and TMDB metadata plus
 * credits. Those loads update mSelectedMovie and hand back to @UiThread methods that redraw the
 * screen. The util.ads setting picks one ad provider in initAd and startLoadAd. Each ad close or
 * failure callback ends in startPlayYoutube, and canPlay blocks play clicks while the play-loading
 * indicator is shown.
 */
package com.pelnotix.playercore.activity;

import android.content.Context;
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

/**
 * Binds the activity_video_detail_tablet layout. The interfaces let the related-video adapter, the
 * Google ad listener wrapper, the AppLovin dialog and the actor adapter call back into this
 * activity.
 */
@EActivity(resName = "activity_video_detail_tablet")
public class VideoDetailTabletActivity extends BaseAppCompatActivity implements VideoListFragmentListener, VideoAdListener.IVideoAdListener , AppLovinAdLoadListener , AppLovinAdDisplayListener , IActorListListener{
    private static final String TAG = "TabletActivity";
    /**
     * Takes the place of the play icon and label while an interstitial is still loading (see
     * showPlayLoading and hidePlayLoading).
     */
    @ViewById(resName = "progressPlay")
    ProgressBar progressPlay;
    @Bean
    ActorListAdapter actorAdapter;
    @ViewById(resName = "actor_of_video")
    RecyclerView actorRecyclerView;
    @ViewById(resName = "lbl_actor_recycleview")
    TextView txtActorLabel;
    @ViewById(resName = "expand_details_description")
    ImageView expandVideoDescription;
    @ViewById(resName = "expand_details_line")
    View expandVideoLine;
    @ViewById(resName = "video_thumb")
    ImageView imgThumb;
    @ViewById
    ImageView imgLove;
    @ViewById(resName = "imgPlay")
    ImageView imgPlay;
    @ViewById
    TextView txtLove;
    @ViewById(resName = "txtPlay")
    TextView txtPlay;
    @ViewById
    RelativeLayout actionCast;
    @ViewById
    View actionCastLine;
    @ViewById(resName = "c_video_small_thumb")
    AspectRatioView ctnSmallThumb;
    @ViewById(resName = "c_title_header")
    LinearLayout ctnTitleHeader;
    @ViewById(resName = "video_small_thumb")
    ImageView imgSmallThumb;
    @ViewById(resName = "commentLayout")
    RelativeLayout commentLayout;
    @ViewById(resName = "card_view_header")
    LinearLayout cardView;
    @ViewById(resName = "action_container")
    LinearLayout actionContainer;
    @ViewById(resName = "details_description")
    ExpandableTextView videoDescription;
    private VideoGridAnimator mAnimator;
    @ViewById(resName = "related_videos_label")
    TextView relatedVideoLabel;
    @ViewById(resName = "comments_label")
    TextView commentsLabel;
    @IntegerRes(resName = "videolist_column")
    int columnVideo;
    @ViewById(resName = "title_header")
    TextView titleHeader;
    @ViewById(resName = "title_imdb_header")
    TextView titleImdbHeader;
    @ViewById(resName = "relate_video_list")
    AutoFitRecyclerView recyclerView;
    @Bean
    VideoListAdapter adapter;
    VideoDetailFragment fragment;
    /**
     * Holds the TMDB search result that getTmdbInfo matched to this video. It stays null when no
     * result matches.
     */
    TmdbVideo tmdbVideo;
    private boolean mIsHoneyCombOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private int mRouteCount = 0;
    /**
     * Is set from the intent in initInject and onNewIntent. getTmdbInfo changes it on a background
     * thread, while click handlers and reloadInfo read it on the UI thread.
     */
    private Video mSelectedMovie;
    private MediaInfo mSelectedMedia;
    private CastDevice mSelectedDevice;
    /**
     * Is created in initView, and onActivityResult forwards results to it so Facebook SDK dialogs
     * receive them.
     */
    public CallbackManager callbackManager;
    /**
     * Gates the play and thumbnail clicks. showPlayLoading sets it false and hidePlayLoading sets
     * it back to true.
     */
    boolean canPlay = true;
    /**
     * Holds the local rows of favorite type for this video's id. Unfavoriting deletes exactly
     * these rows, so favoriteActionClick adds each new favorite copy here.
     */
    List<Video> lstFavorite = new ArrayList<Video>();
    @Bean
    AppManager manager;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;
    @Bean
    Utils util;
    /**
     * showCastAction and hideCastAction keep isCastShow in step with the cast button's visibility.
     * isClickCast records whether the latest playback request came from the cast button.
     */
    boolean isCastShow = false;
    boolean isClickCast = false;
    private IntroductoryOverlay mOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an app-activation event through the Facebook SDK before the ad provider is set up.
        AppEventsLogger.activateApp(this);
        // Uses util.ads, so it depends on the injected beans already being set at this point.
        initAd();
    }

    public void onStart() {
        super.onStart();
        // Chartboost lifecycle calls are forwarded only under the same "facebook" setting that
        // makes initAd create Chartboost. The start, resume, pause, stop and destroy calls stay
        // paired with that onCreate.
        if (util.ads.equals("facebook")) {
            Chartboost.onStart(this);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // Swaps in the video from the new intent. Later clicks such as play, favorite and share
        // read this field.
        mSelectedMovie = (Video) intent.getSerializableExtra("VIDEO");
        super.onNewIntent(intent);
    }

    /**
     * Runs after bean injection and before views are bound. It loads the video and its favorite
     * state before initView uses them.
     */
    @AfterInject
    public void initInject() {
        try {
            // Loads the TMDB server config only once, guarded by the util flag. Any failure is
            // swallowed so the detail screen still opens.
            if (!util.isLoadTmdbConfig)
                util.LoadTmdbServerConfig();
        }
        catch (Exception e) {

        }
        mSelectedMovie = (Video) getIntent().getSerializableExtra("VIDEO");
        if(mSelectedMovie != null){
            // queryForFieldValues matches rows where every listed column is equal, so only
            // favorite-type rows with this video's id come back.
            HashMap<String, Object> query = new HashMap<String, Object>();
            query.put("type", Video.TYPE_VIDEO_FOVARITE);
            query.put("id", mSelectedMovie.id);
            try {
                // If the query throws, lstFavorite keeps its earlier value, which starts as an
                // empty list, and the video shows as not favorited.
                lstFavorite = videoDao.queryForFieldValues(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lstFavorite != null && lstFavorite.size() > 0) {
                mSelectedMovie.isInFovarite = true;
            }
        }else{
            // With no video in the intent there is nothing to show, so the screen is closed
            // through the back action.
            onBackPressed();
        }
    }

    @AfterViews
    protected void initView() {
        // Without a detail poster, the small thumbnail is removed. The title block loses its
        // END_OF anchor to that thumbnail and is pinned to the parent's start edge, then re-laid
        // out.
        if (!util.isUsePosterInDetail) {
            ((ViewGroup) ctnSmallThumb.getParent()).removeView(ctnSmallThumb);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ctnTitleHeader.getLayoutParams();
            params.removeRule(RelativeLayout.END_OF);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            ctnTitleHeader.requestLayout();
        }
        fragment = (VideoDetailFragment) getFragmentManager().findFragmentById(R.id.details_fragment);
        callbackManager = CallbackManager.Factory.create();
        titleHeader.setText(mSelectedMovie.getVideo_title());
        // Placeholder for "rating | year | duration" until reloadInfo has TMDB data.
        titleImdbHeader.setText(" --  |  --  |  -- ");
        // Html.fromHtml turns markup and entities into styled text, and toString keeps only the
        // plain characters.
        videoDescription.setText(Html.fromHtml(mSelectedMovie.getDescription()).toString());
        expandVideoDescription.setImageResource(R.drawable.ic_arrow_down);
        // ExpandableTextView sets strIsTrim when the text had to be cut. The expand arrow and its
        // divider appear only then.
        expandVideoDescription.setVisibility(videoDescription.strIsTrim ? View.VISIBLE : View.GONE);
        expandVideoLine.setVisibility(videoDescription.strIsTrim ? View.VISIBLE : View.GONE);
        if (util.isUseVideoPoster) {
            Glide.with(this).load(mSelectedMovie.getThumb_img_url()).fitCenter().into(imgThumb);
            if (util.isUsePosterInDetail)
                Glide.with(this).load(mSelectedMovie.getFrontPoster()).fitCenter().into(imgSmallThumb);
        }
        getTmdbInfo();
        setupRecyclerView();

        // Shows the favorite state found in initInject.
        if (!mSelectedMovie.isInFovarite) {
            imgLove.setImageResource(R.drawable.ic_small_love);
            txtLove.setText("Favorite");
        } else {
            imgLove.setImageResource(R.drawable.ic_small_loved);
            txtLove.setText("Favorited");
        }
        // These lookups use the same view ids that the annotations already bound to these fields.
        relatedVideoLabel = (TextView) findViewById(R.id.related_videos_label);
        commentsLabel = (TextView) findViewById(R.id.comments_label);
        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        // Selecting the comments tab calls showVideoComments. That reloads reviews into the
        // comment container and rebinds the post button.
        relatedVideoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Related tab: shows the video grid, hides the comment panel and swaps the two tab
                // colours.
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
                // Hides the play progress bar as well while the comments tab is active.
                progressPlay.setVisibility(View.GONE);
                commentsLabel.setBackgroundColor(getResources().getColor(R.color.selected_tab));
                relatedVideoLabel.setBackgroundColor(getResources().getColor(R.color.deselected_tab));
                // Reloads the reviews each time the comments tab is chosen.
                showVideoComments();
            }
        });
        // When actors are turned off, both the actor strip and the director label are hidden.
        // reloadInfo then skips filling them.
        if (!util.isUseActorInDetail) {
            cardView.findViewById(R.id.actor_container).setVisibility(View.GONE);
            cardView.findViewById(R.id.lb_details_description_director).setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the comment form and starts loading reviews for the current video. It is called on
     * every comments-tab click, and each call replaces the post button's listener instead of
     * adding another.
     */
    private void showVideoComments() {
        final ReviewContainerView content = (ReviewContainerView) findViewById(R.id.reviewContainer);
        final EditText txtcomment = (EditText) findViewById(R.id.txtPostComment);
        final EditText txtuser = (EditText) findViewById(R.id.namePostComment);
        // A logged-in user with a non-empty name posts under that name, and the field is locked.
        // Everyone else must type a name.
        if (util.isLogin() && !TextUtils.isEmpty(util.getUser().name)) {
            txtuser.setText(util.getUser().name);
            txtuser.setEnabled(false);
        } else {
            txtuser.setEnabled(true);
            txtuser.setText("");
        }
        ((Button) findViewById(R.id.btnPostComment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hides the soft keyboard from the focused field before checking input. Any
                    // error here is ignored so posting can go on.
                    View vFocus = getCurrentFocus();
                    if (vFocus != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
                    }
                }catch (Exception e) {

                }
                String username = txtuser.getText().toString();
                String cmt = txtcomment.getText().toString();
                // Checks the name before the comment, so a form with both fields empty shows only
                // the name message.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(VideoDetailTabletActivity.this, "User Name is empty!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cmt)) {
                    Toast.makeText(VideoDetailTabletActivity.this, "Comment Name is empty!", Toast.LENGTH_SHORT).show();
                } else {
                    util.showLoading(VideoDetailTabletActivity.this);
                    // The review container and the comment field are passed along so
                    // util.postCommnet can act on them after posting.
                    util.postCommnet(mSelectedMovie, username, cmt, content, txtcomment);
                }
            }
        });
        // Starts loading reviews without waiting for a post.
        content.startLoadReviews(mSelectedMovie);
    }

    /**
     * Prepares the interstitial for the provider named in util.ads. Any other value prepares no
     * ad, and startLoadAd then plays directly.
     */
    public void initAd() {
        if (util.ads.equals("amazon")) {
            // The "amazon" setting prepares nothing here, so play is enabled at once. startLoadAd
            // checks AppLovin readiness at click time.
            hidePlayLoading();
        } else if (util.ads.equals("google")) {
            mInterstitialGoogleAd = new InterstitialAd(this);
            // TV devices and other devices use different ad unit id resources.
            mInterstitialGoogleAd.setAdUnitId(getString(util.isTV() ? R.string.interstitial_ad_tv_unit_id : R.string.interstitial_ad_video_unit_id));
            // VideoAdListener calls googleAdLoaded when the ad is ready and callBackAdClose when
            // it is closed.
            mInterstitialGoogleAd.setAdListener(new VideoAdListener(this));
            requestNewInterstitial();
            // loadAd has only just been called, so this check usually fails. Play is then blocked,
            // and checkTohidePlayLoading re-enables it after seven seconds.
            if (mInterstitialGoogleAd.isLoaded()) {
                hidePlayLoading();
            } else {
                showPlayLoading();
                checkTohidePlayLoading();
            }
        } else if (util.ads.equals("facebook")) {
            // Activity callbacks are turned off, so the lifecycle methods of this class forward
            // onStart, onResume and so on to Chartboost by hand.
            Chartboost.setActivityCallbacks(false);
            Chartboost.setDelegate(delegate);
            Chartboost.onCreate(this);
            // Caches an interstitial for the "Default" location early, so it may be ready by the
            // first play click.
            Chartboost.cacheInterstitial("Default");
        }
    }

    /**
     * Caps the wait for a Google ad at seven seconds. Example: if the ad loads after three
     * seconds, googleAdLoaded has already set canPlay to true and this does nothing. If it never
     * loads, play is re-enabled here and startLoadAd falls through to direct playback.
     */
    @UiThread(delay = 7000)
    protected void checkTohidePlayLoading() {
        try {
            if (!canPlay) {
                hidePlayLoading();
            }
        } catch (Exception e) {

        }
    }

    @UiThread (delay = 1000)
    protected void checkLogvinAd() {
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            hidePlayLoading();
        } else {
            checkLogvinAd();
        }
    }

    protected void loadAmazonAd() {

    }

    /**
     * Clears the loaded flag after an ad is dismissed and starts playback 200 ms later, on the UI
     * thread.
     */
    @UiThread (delay = 200)
    public void callBackAmzonAdClose() {
        amazonAdLoaded = false;
        startPlayYoutube();
    };

    AppLovinInterstitialAdDialog adDialog;

    @Override
    public void adReceived(AppLovinAd ad) {
    }

    /**
     * An AppLovin load failure goes straight to playback, so the user is not left waiting.
     */
    @Override
    public void failedToReceiveAd(int errorCode) {
        startPlayYoutube();
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
    }

    /**
     * Starts playback 200 ms after the AppLovin interstitial is hidden.
     */
    @Override
    @UiThread(delay = 200)
    public void adHidden(AppLovinAd ad) {
        startPlayYoutube();
    }

    /**
     * Builds a default ad request and starts an asynchronous load. Readiness is reported later
     * through VideoAdListener.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialGoogleAd.loadAd(adRequest);
    }

    /**
     * Closing the Google interstitial leads to playback 200 ms later.
     */
    @Override
    @UiThread(delay = 200)
    public void callBackAdClose() {
        startPlayYoutube();
    }

    /**
     * Re-enables play as soon as the Google ad has loaded.
     */
    @Override
    public void googleAdLoaded() {
        hidePlayLoading();
    }

    @Click(resName = "btn_dissmiss_detail")
    public void closeClick() {
        Intent intent = new Intent(this, CategoryListActivity_.class);
        // Returns to the category list and removes the activities stacked above it, including this
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Click(resName = "actionReview")
    public void reviewActionClick() {
        util.openCommentPopup(this, mSelectedMovie);
    }

    @Click(resName = "expand_details_description")
    public void expandDetail() {
        // Toggles between the trimmed and full description. The arrow points down while the text
        // is trimmed and up while it is expanded.
        videoDescription.toggleTrim();
        expandVideoDescription.setImageResource(videoDescription.trim ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
        videoDescription.requestLayout();
    }

    /**
     * Toggles the favorite state, updating the label and icon first and the local database second.
     * The flag flip at the end always runs after the database work.
     */
    @Click(resName = "actionLove")
    public void favoriteActionClick() {
        if (mSelectedMovie.isInFovarite) {
            util.showToast("You removed this video from fovarite list");
            imgLove.setImageResource(R.drawable.ic_small_love);
            txtLove.setText("Favorite");
            try {
                // Deletes every stored favorite row that initInject or an earlier add collected.
                // The list is cleared so a later add starts fresh.
                videoDao.delete(lstFavorite);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lstFavorite.clear();
        } else {
            util.showToast("You added this video to favorite list");
            imgLove.setImageResource(R.drawable.ic_small_loved);
            txtLove.setText("Favorited");
            // A separate copy is stored so the favorite row can carry its own cid and type without
            // changing the video shown on screen.
            Video fv = mSelectedMovie.deepClone();
            if (fv == null) {
                return;
            }

            // cid is set to 0 and type to favorite, so this row is the one the favorite query in
            // initInject finds on the next open.
            fv.cid = 0;
            fv.type = Video.TYPE_VIDEO_FOVARITE;
            try {
                videoDao.createOrUpdate(fv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lstFavorite.add(fv);
        }
        mSelectedMovie.isInFovarite = !mSelectedMovie.isInFovarite;
    }

    @Click(resName = "actionPlay")
    public void playActionClick() {
        // Clicks are ignored while canPlay is false, that is, while the play-loading indicator is
        // showing.
        if (canPlay) {
            isClickCast = false;
            // Playback needs a non-empty yt_id. Otherwise the user is pointed to the website given
            // by util.baseUrlWeb.
            if (mSelectedMovie.yt_id != null && !TextUtils.isEmpty(mSelectedMovie.yt_id)) {
                util.showLoading(this);
                startLoadAd();
            } else {
                String message = "This Video is currently not avaiable in app, please visit " + util.baseUrlWeb + " to view this video";
                util.showError(this, message);
            }
        }
    }

    @Click(resName = "video_small_thumb")
    public void imageSmallThumbClick() {
        // Same flow as playActionClick, started from the small poster thumbnail.
        if (canPlay) {
            isClickCast = false;
            if (mSelectedMovie.yt_id != null && !TextUtils.isEmpty(mSelectedMovie.yt_id)) {
                util.showLoading(this);
                startLoadAd();
            } else {
                String message = "This Video is currently not avaiable in app, please visit " + util.baseUrlWeb + " to view this video";
                util.showError(this, message);
            }
        }
    }

    @Click(resName = "video_thumb")
    public void imageThumbClick() {
        // Same flow as playActionClick, started from the large thumbnail.
        if (canPlay) {
            isClickCast = false;
            if (mSelectedMovie.yt_id != null && !TextUtils.isEmpty(mSelectedMovie.yt_id)) {
                util.showLoading(this);
                startLoadAd();
            } else {
                String message = "This Video is currently not avaiable in app, please visit " + util.baseUrlWeb + " to view this video";
                util.showError(this, message);
            }
        }
    }

    /**
     * Runs on the UI thread after 100 ms. When the provider's ad is ready it is shown and the
     * method returns. Playback then starts from that provider's close or failure callback. In
     * every other case the method falls through to direct playback.
     */
    @UiThread(delay = 100)
    public void startLoadAd() {
        if (util.ads.equals("amazon")) {
            // The "amazon" setting shows an AppLovin interstitial, and this activity receives both
            // its display and load callbacks.
            if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
                adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getApplicationContext()), this);
                adDialog.setAdDisplayListener(this);
                adDialog.setAdLoadListener(this);
                adDialog.show();
                return;
            }
        } else if (util.ads.equals("google")) {
            // mInterstitialGoogleAd exists only after the "google" branch of initAd, hence the
            // null check.
            if (mInterstitialGoogleAd != null && mInterstitialGoogleAd.isLoaded()) {
                mInterstitialGoogleAd.show();
                return;
            }
        } else if (util.ads.equals("facebook")) {
            // Asks for another cache, but the check after it only sees an ad that was already
            // cached, for example the one requested in initAd.
            Chartboost.cacheInterstitial("Default");
            if (isAdReadyToDisplay("Default")) {
                Chartboost.showInterstitial("Default");
                return;
            }
        }
        startPlayYoutube();
    }

    private boolean isAdReadyToDisplay(String location) {
        return Chartboost.hasInterstitial(location);
    }

    /**
     * Chartboost reports to this delegate. Returning true allows every request and display. Load
     * failures, dismissals, closes and a completed rewarded video each lead to startPlayYoutube.
     */
    public ChartboostDelegate delegate = new ChartboostDelegate() {
        // Whether the SDK should request an interstitial
        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        // Whether the SDK should display an interstitial
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        // Called when an interstitial has been received and cached
        @Override
        public void didCacheInterstitial(String location) {
        }

        // A failed interstitial load still lets the video play.
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            startPlayYoutube();
        }

        //Called when an interstitial will appear
        @Override
        public void willDisplayInterstitial(String location) {
        }

        // Called when an interstitial has been dismissed
        @Override
        public void didDismissInterstitial(String location) {
            startPlayYoutube();
        }

        // Called when an interstitial has been closed.
        @Override
        public void didCloseInterstitial(String location) {
            startPlayYoutube();
        }

        // Called when an interstitial has been clicked
        @Override
        public void didClickInterstitial(String location) {
        }

        // Called when an interstitial has been displayed
        @Override
        public void didDisplayInterstitial(String location) {
        }

        // Called when a click was unable to be recorded by the SDK
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
        }

        // Whether the SDK should display a rewarded video
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return true;
        }

        // Called when a rewarded video has been received and cached
        @Override
        public void didCacheRewardedVideo(String location) {
        }

        // Called when a rewarded video has failed to load
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            // A failed rewarded-video load also falls back to playback.
            startPlayYoutube();
        }

        // Called when a rewarded video has been dismissed
        @Override
        public void didDismissRewardedVideo(String location) {
            startPlayYoutube();
        }

        // Called when a rewarded video has been closed
        @Override
        public void didCloseRewardedVideo(String location) {
            startPlayYoutube();
        }

        // Called when a rewarded video has been clicked
        @Override
        public void didClickRewardedVideo(String location) {
        }

        // Called when a rewarded video has been viewed completely and user is eligible for reward
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            startPlayYoutube();
        }

        // Called when a rewarded video has been displayed
        @Override
        public void didDisplayRewardedVideo(String location) {
        }

        // Called before a video is about to displayed
        @Override
        public void willDisplayVideo(String location) {
        }

        // Called after an InPlay object has been cached
        @Override
        public void didCacheInPlay(String location) {
        }

        // Called after an InPlay object has failed to cache
        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
        }

        // Called after the Chartboost SDK has been initialized
        @Override
        public void didInitialize() {
        }
    };

    @Click(resName = "actionCast")
    public void castActionClick() {
        // Unlike the play buttons, this is not gated by canPlay. It marks the request as a cast
        // request and then follows the same ad-then-play path.
        isClickCast = true;
        if (mSelectedMovie.yt_id != null && !TextUtils.isEmpty(mSelectedMovie.yt_id)) {
            util.showLoading(this);
            startLoadAd();
        } else {
            String message = "This Video is currently not available in app, please visit " + util.baseUrlWeb + " to view this video";
            util.showError(this, message);
        }
    }

    @Click(resName = "actionShare")
    public void shareActionClick() {
        // Builds the share link from the website base, slug and unique id. Example: base "B", slug
        // "my-clip" and id "a1b2" give "B/my-clip_a1b2.html".
        String url = util.baseUrlWeb + "/" + mSelectedMovie.getVideo_slug() + "_" + mSelectedMovie.getUniq_id() + ".html";
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).setQuote("It's very interesting video").build();
        showShareFacebook(content);
    }

    /**
     * Runs off the UI thread. It first asks the manager to record a view on the server, ignoring
     * any failure. It then increments the count locally and writes it to the database.
     */
    @Background
    public void updateViewCount() {
        try {
            manager.updateViewCount(mSelectedMovie.id);
        } catch (Exception e) {

        }
        try {
            // Example: site_views 41 becomes 42, and 42 is written to every local row with this
            // id, including favorite and watched copies.
            mSelectedMovie.site_views++;
            UpdateBuilder<Video, Long> builder = videoDao.updateBuilder();
            builder.updateColumnValue("site_views", mSelectedMovie.site_views);
            builder.where().eq("id", mSelectedMovie.id);
            builder.update();
        } catch (Exception e) {

        }
    }


    /**
     * Shared end point of every ad path and of the no-ad path. The view count is updated in the
     * background, so starting playback does not wait for it. The loading dialog that the click
     * handlers showed is hidden here.
     */
    public void startPlayYoutube() {
        updateViewCount();
        util.playYoutube(this, mSelectedMovie, null);
        util.hideLoading();
    }

    public void showCastAction() {
        actionCast.setVisibility(View.VISIBLE);
        actionCastLine.setVisibility(View.VISIBLE);
        txtPlay.setText("Watch");
        // The action bar has five weighted slots when cast is available and four otherwise (see
        // hideCastAction). The play label changes to match.
        actionContainer.setWeightSum(5);
        isCastShow = true;
    }

    public void hideCastAction() {
        actionCast.setVisibility(View.GONE);
        actionCastLine.setVisibility(View.GONE);
        txtPlay.setText("Play Youtube");
        actionContainer.setWeightSum(4);
        isCastShow = false;
    }

    /**
     * Treats the user as logged in with Facebook only when a current access token exists and has
     * not expired.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    @UiThread
    public void showShareFacebook(final ShareLinkContent content) {
        ShareDialog.show(this, content);
    }

    protected boolean isAppInstalled(String packageName) {
        // An app counts as installed when the package manager can give a launch intent for its
        // package name.
        Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets up the related-video grid with no data and no load-more, using six columns, then starts
     * the background load. The actor strip is a one-row horizontal grid, hidden until reloadInfo
     * has cast members to show.
     */
    private void setupRecyclerView() {
        adapter.InitAdapter(null, 0, recyclerView);
        adapter.hasLoadmore = false;
        adapter.setVideoListFragmentListener(this);
        recyclerView.setNumColumns(6);
        recyclerView.setAdapter(adapter);
        mAnimator = new VideoGridAnimator(recyclerView);
        getRelatedVideos();
        /*actor video list setup*/
        actorAdapter.InitAdapter(null, actorRecyclerView);
        actorAdapter.setActorListListener(this);
        GridLayoutManager layout = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        actorRecyclerView.setLayoutManager(layout);
        actorRecyclerView.setAdapter(actorAdapter);
        actorRecyclerView.setVisibility(View.GONE);
        txtActorLabel.setVisibility(View.GONE);
    }

    @Background
    protected void getRelatedVideos() {
        // Uses the first id in the comma-separated category list. Example: "12,7" gives 12. An
        // empty or non-numeric first entry fails to parse, and catId stays 0.
        String[] cats = mSelectedMovie.category.split(",");
        int catId = 0;
        if (cats.length > 0) {
            try {
                catId = Integer.parseInt(cats[0]);
            } catch (Exception e) {

            }
        }
        // Passes the category, title, the value 10 and the video id, so the manager can exclude or
        // rank against this video. Nothing happens when the response is not successful.
        LoadVideosResponse res = manager.loadRelateVideos(catId, mSelectedMovie.getVideo_title(), 10, mSelectedMovie.getId());
        if (res.isSuccess()) {
            loadRelateVideos(res.getData());
        }
    }

    @UiThread
    public void loadRelateVideos(List<Video> lst) {
        // Brings the loaded list back to the UI thread and replaces the adapter's contents.
        adapter.ReloadListVideo(lst, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (util.ads.equals("facebook")) {
            Chartboost.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (util.ads.equals("facebook")) {
            Chartboost.onPause(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (util.ads.equals("facebook")) {
            Chartboost.onDestroy(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (util.ads.equals("facebook")) {
            Chartboost.onStop(this);
        }
    }

    /**
     * Stays null unless the "google" provider was set up in initAd.
     */
    public InterstitialAd mInterstitialGoogleAd;
    /**
     * Set to true or false by AmazonInterstitialAdListener as loads succeed or fail, and cleared
     * again when an ad is dismissed.
     */
    public boolean amazonAdLoaded = false;

    /**
     * Logs each load result and keeps amazonAdLoaded in step with it. Dismissal leads to playback
     * through callBackAmzonAdClose.
     */
    public class AmazonInterstitialAdListener extends DefaultAdListener {
        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            Log.i("AmazonAdLogger", adProperties.getAdType().toString() + " ad loaded successfully.");
            amazonAdLoaded = true;
        }

        @Override
        public void onAdFailedToLoad(final Ad view, final AdError error) {
            Log.w("AmazonAdLogger", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
            amazonAdLoaded = false;
        }

        @Override
        public void onAdDismissed(final Ad ad) {
            Log.i("AmazonAdLogger", "Ad has been dismissed by the user.");
            callBackAmzonAdClose();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is created in initView, so results that arrive before then are not
        // forwarded.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Intentionally keeps no instance state
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Runs off the UI thread. It searches TMDB by the video's search title and picks a matching
     * result, then copies its rating, release date, overview and poster onto mSelectedMovie. It
     * then loads credits for actors and director, and redraws through reloadInfo after each stage.
     * A null, failed or throwing search ends the method with nothing changed.
     */
    @Background
    protected void getTmdbInfo() {
        String titleSearch =  mSelectedMovie.getTitle_forSearch();
        SearchTmdbResponse res;
        int total_results;
        try {
            res = manager.searchTmdb(titleSearch);
            if (res == null || !res.isSuccess())
                return;
            total_results = res.total_results;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (total_results > 0) {
            if (res.results.size() > 0) {
                TmdbVideo tmpVideo = null;
                // When a year is found in the title, a result must match both the title and the
                // year. Example: searching "heat" with year "1995" skips a "Heat" released in 2010
                // and takes one whose release_date contains "1995".
                String year = Utils.getYearOfTitle(mSelectedMovie.getVideo_title());
                // Titles are compared trimmed and lower-cased on both sides, and only exact
                // matches count. The first match in result order wins.
                titleSearch = titleSearch.trim().toLowerCase();
                if (year != null && !TextUtils.isEmpty(year)) {
                    for (TmdbVideo video: res.results)  {
                        if (video.title.trim().toLowerCase().equals(titleSearch) && video.release_date.contains(year)) {
                            tmpVideo = video;
                            break;
                        }
                    }
                }
                else {
                    for (TmdbVideo video: res.results)  {
                        if (video.title.trim().toLowerCase().equals(titleSearch)) {
                            tmpVideo = video;
                            break;
                        }
                    }
                }

                if (tmpVideo != null) {
                    tmdbVideo = tmpVideo;
                    mSelectedMovie.releaseDate = tmdbVideo.release_date;
                    mSelectedMovie.description = tmdbVideo.overview;
                    mSelectedMovie.isGetTmdb = true;
                    mSelectedMovie.rate = tmdbVideo.vote_average;
                    mSelectedMovie.rateCount = tmdbVideo.vote_count;
                    String poster = util.getTmdbPosterImage(tmdbVideo.poster_path);
                    if (poster != null && !TextUtils.isEmpty(poster)) {
                        reloadPoster(poster);

                    }
                    // Skips UI updates once the activity is finishing, since the network calls can
                    // outlast the screen.
                    if (!isFinishing()) {
                        reloadInfo();
                    }
                    MovieCreditTmdbResponse credit = manager.getCreditTmdbVideos(tmdbVideo.id);
                    if (credit.isSuccess()) {
                        mSelectedMovie.cast = credit.cast;
                        if(credit.cast.size() > 0){
                            // Joins at most the first three cast names with ", ". Example: cast A,
                            // B, C, D gives "A, B, C". With fewer than three, all are used.
                            for (int i = 0; i < 3 && i < credit.cast.size(); i++) {
                                mSelectedMovie.actors = i==0 ? credit.cast.get(i).name : mSelectedMovie.actors + ", " + credit.cast.get(i).name;
                            }
                        }
                        // Takes the first crew member whose job is exactly "Director". If there is
                        // none, the earlier director value stays.
                        for (Crew crew: credit.crew) {
                            if (crew.job.equals("Director")) {
                                mSelectedMovie.director = crew.name;
                                break;
                            }
                        }
                        if (!isFinishing()) {
                            reloadInfo();
                        }
                    }
                }
            }
        }
    }

    @UiThread
    public void reloadPoster(String poster) {
        try {
            // Shows the TMDB poster only when posters are on in general and in the detail view in
            // particular.
            if (util.isUsePoster && poster != null && poster != "") {
                if (util.isUsePosterInDetail)
                    Glide.with(this).load(poster).fitCenter().into(imgSmallThumb);
            }
        }catch(Exception e) {

        }
    };

    /**
     * Replaces the play icon and label with a spinner and blocks play clicks until hidePlayLoading
     * runs. Errors are swallowed so a late call cannot crash the screen.
     */
    @UiThread
    protected void showPlayLoading() {
        try {
            imgPlay.setVisibility(View.GONE);
            txtPlay.setVisibility(View.GONE);
            progressPlay.setVisibility(View.VISIBLE);
            canPlay = false;
        }catch(Exception e) {

        }
    }

    @UiThread
    protected void hidePlayLoading() {
        try {
            imgPlay.setVisibility(View.VISIBLE);
            txtPlay.setVisibility(View.VISIBLE);
            progressPlay.setVisibility(View.GONE);
            canPlay = true;
        }catch(Exception e) {

        }
    }

    /**
     * Redraws the TMDB part of the header from mSelectedMovie. When no TMDB match was found, that
     * container is hidden instead.
     */
    @UiThread
    public void reloadInfo() {
        Video movie = mSelectedMovie;
        if (mSelectedMovie != null) {
            if (movie.isGetTmdb) {
                // The year is taken only from a date with at least three dash-separated parts.
                // Example: "1995-12-15" gives "1995", while "1995" alone leaves "--".
                String[] daies = movie.releaseDate.split("-");
                String year = "--";
                if (daies.length > 2) {
                    year = daies[0];
                }

                // Example: rate 7.9 with year 1995 gives "7.9/10  |  1995  |  " followed by the
                // duration.
                titleImdbHeader.setText(movie.rate + "/10  |  " + year + "  |  " + movie.duration);
                cardView.findViewById(R.id.tmbdContainer).setVisibility(View.VISIBLE);
                if (util.isUseActorInDetail) {
                    ((TextView) cardView.findViewById(R.id.lb_details_description_actors)).setText(Html.fromHtml("<font color='white'><strong>Actors:</strong></font>"));
                    LinearLayout actorLayout = (LinearLayout) cardView.findViewById(R.id.ctn_details_description_actors);
                    // Cleared first because reloadInfo runs twice per load, and the actor buttons
                    // would otherwise be added twice.
                    actorLayout.removeAllViews();
                    if(mSelectedMovie.cast != null && mSelectedMovie.cast.size() > 0) {
                        ViewGroup RootView;
                        TextView btnActor;
                        int i = 0;
                        for (final Cast item: mSelectedMovie.cast) {
                            RootView = (ViewGroup) getLayoutInflater().inflate(R.layout.actor_view, null, false);
                            btnActor = (TextView) RootView.findViewById(R.id.actorButton);
                            // Each button is taken out of its inflated parent because a view can
                            // have only one parent. Adding it to actorLayout while still attached
                            // would throw.
                            RootView.removeView(btnActor);
                            btnActor.setText(item.name + ", ");
                            actorLayout.addView(btnActor);

                            btnActor.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    util.openActorVideoPopup(VideoDetailTabletActivity.this, item);
                                }
                            });
                            i++;
                            // Stops after three actors. When at least one actor was added, a "..."
                            // entry follows.
                            if (i > 2)
                                break;
                        }
                        if (i > 0) {
                            RootView = (ViewGroup) getLayoutInflater().inflate(R.layout.actor_view, null, false);
                            btnActor = (TextView) RootView.findViewById(R.id.actorButton);
                            RootView.removeView(btnActor);
                            btnActor.setText("...");
                            actorLayout.addView(btnActor);
                        }
                    }
                    ((TextView) cardView.findViewById(R.id.lb_details_description_director)).setText(Html.fromHtml("<font color='white'><strong>Director:</strong></font> <font color='white'>" + movie.director + "</font>"));
                }
                // Also feeds the full cast to the horizontal actor strip and shows it together
                // with its label.
                if (mSelectedMovie.cast != null && mSelectedMovie.cast.size() > 0) {
                    actorAdapter.ReloadListVideo(mSelectedMovie.cast);
                    actorRecyclerView.setVisibility(View.VISIBLE);
                    txtActorLabel.setVisibility(View.VISIBLE);
                }
            } else {
                cardView.findViewById(R.id.tmbdContainer).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnActorSelected(Cast cast, View actorView) {
        util.openActorVideoPopup(this, cast);
    }

    /**
     * Runs off the UI thread and stores a watched-type copy of the video only when none exists for
     * its id. If the lookup fails, lst stays null and a copy is written.
     */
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

    @Override
    public void OnVideoSelected(Video video, View videoView) {
        Intent intent = new Intent(this, VideoDetailTabletActivity_.class);
        intent.putExtra("VIDEO", video);
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, videoView, "VideoDetailActivity_Share").toBundle();
        startActivity(intent, bundle);
    }
}
