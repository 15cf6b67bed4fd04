/*
 * Runs the main browsing screen, with a category list in frame_categories and one of three main
 * fragments (home, front page, video list) in main_fragment, plus banner and interstitial ads.
 * onCreate registers the activity as App's listener and loads the server config on a background
 * thread. When that finishes, completeInit sets the layout and menu, which also triggers iniviews
 * to build and wire the fragments. Category callbacks either push a child category list onto the
 * back stack or load videos into the video list fragment. Picking a video stores it, may show an
 * interstitial, and every close, hide or failure path ends in startGotoDetail.
 */
package com.pelnotix.playercore.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdView;
import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.base.BaseActivity;
import com.pelnotix.playercore.fragment.CategoryListFragment;
import com.pelnotix.playercore.fragment.CategoryListFragment_;
import com.pelnotix.playercore.fragment.FrontFragment;
import com.pelnotix.playercore.fragment.FrontFragment_;
import com.pelnotix.playercore.fragment.HomeFragment;
import com.pelnotix.playercore.fragment.HomeFragment_;
import com.pelnotix.playercore.fragment.VideoListFragment;
import com.pelnotix.playercore.fragment.VideoListFragment_;
import com.pelnotix.playercore.helper.AmazonAdLogger;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.LayoutHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.VideoAdListener;
import com.pelnotix.playercore.inteface.ILeftMenuManager;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.ui.SlidingMenuExt;
import com.google.android.gms.ads.AdRequest;
import com.j256.ormlite.dao.Dao;

import mxh.kickassmenu.gestured.SlidingMenu;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.BooleanRes;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * The activity is the listener for category fragments, video lists, the left menu, AppLovin load
 * and display events, and AdMob events relayed through VideoAdListener.
 */
@EActivity
public class CategoryListActivity extends BaseActivity implements CategoryListFragment.CategoryListFragmentListener, VideoListFragmentListener, ILeftMenuManager, AppLovinAdLoadListener, AppLovinAdDisplayListener, VideoAdListener.IVideoAdListener {
    /*
    *
    *  Amazon
    *
    * */
    public boolean amazonAdLoaded = false;
    /**
     * Always the category list fragment currently placed in frame_categories. It is replaced on
     * each drill-down and re-read from the fragment manager after a back-stack pop or in onResume
     * when null.
     */
    CategoryListFragment categoryFragment;
    @ViewById(resName = "mainLoading")
    RelativeLayout mainLoading;
    @Bean
    LayoutHelper layoutHelper;
    @Bean
    Utils util;
    @Bean
    App mApp;
    @Bean
    AppManager manager;
    /**
     * Built once in iniviews and reused each time its main fragment is swapped in, so reloads go
     * to the same instance.
     */
    FrontFragment videoFrontFragment;
    VideoListFragment videoListTabletFragment;
    HomeFragment videoHomeFragment;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Category, Long> catDao;
    SlidingMenuExt menu;

    @BooleanRes
    boolean isTwoPane;

    /*
    * AdMob
    * */
    public com.google.android.gms.ads.InterstitialAd mInterstitialGoogleAd;

    // View And Video for Detail
    View currVideoView;
    Video currVideo;
    /**
     * Set to 1 only when a leaf category with id 0 is chosen. While it is 1, startLoadListVideo
     * loads videos without switching main_fragment to the video list.
     */
    int homeselected = 0;
    /**
     * Set by a first BACK press and cleared 2000 ms later; a second press in that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Tracks which fragment sits in main_fragment: 0 none yet, 1 home, 2 video list, 3 front page.
     * The show methods compare against it to skip a redundant replace.
     */
    int mainFragment = 0;
    private AdLayout adView;
    private InterstitialAd amazoneAd;

    /**
     * Holds the AppLovin interstitial dialog created in startLoadAd when an ad is ready.
     */
    AppLovinInterstitialAdDialog adDialog;
    AdView facebookBannerAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These calls use injected beans before super.onCreate runs, so they depend on the beans
        // already being set at this point.
        util.clearLikeWatchedVideo();

        // Other components holding App can then reach this activity for category, video and
        // left-menu events.
        mApp.CategoryListener = this;
        mApp.VideoListener = this;
        mApp.leftListener = this;

        // A failure to load the TMDB config is swallowed, so the screen still starts without it.
        try {
            util.LoadTmdbServerConfig();
        } catch (Exception ex) {

        }

        // util.ads names the ad network. The Amazon path registers the Amazon key and starts
        // AppLovin on a background thread. The Facebook path starts Chartboost.
        if (util.ads.equals("amazon")) {
            loadAmazonAd();
        } else if (util.ads.equals("facebook")){
            Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        }


        // The orientation is set before super.onCreate so the window is created with the layout
        // helper's orientation.
        setRequestedOrientation(layoutHelper.getOrientation());

        super.onCreate(savedInstanceState);
        Log.e("Category", "ListActivity");

        // The server config is fetched off the UI thread. onPostExecute runs on the UI thread
        // afterwards, and because exceptions are swallowed and true is always returned,
        // manager.reloadUrlRest and completeInit run even when the load failed.
        AsyncTask<Void, Void, Boolean> async = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    util.LoadServerConfig();
                } catch (Exception ex) {

                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean b) {
                manager.reloadUrlRest();
                completeInit();
            }
        };
        async.execute();

    }

    @Override
    public void onStart() {

        super.onStart();
    }

    public void completeInit() {
        if (!Utils.isTV(this)) {

            setTheme(R.style.AppTheme_Appcompat_NoActionBar);
        } else {
            setTheme(R.style.AppTheme_Appcompat_NoActionBar);
        }
        // The content view exists only from here, so the view-bound fields and the fragment
        // containers used by showHomeFragment and the ad views become available after this call.
        setContentView(layoutHelper.getListCategoryScreen());
        showHomeFragment();
        initPhoneMenu();

        // TVs get no banner, so the AdMob view is hidden to free its space.
        if (!util.isTV()) {
            loadBannerAd();
        } else {
            com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from both iniviews and completeInit. The null check makes the second call a no-op,
     * and only phones get a sliding menu, so menu stays null on tablets and TVs.
     */
    public void initPhoneMenu() {
        if (menu == null) {
            if (util.isPhone()) {
                menu = new SlidingMenuExt(this);
                menu.setFitsSystemWindows(true);
                // From Lollipop on, 25 dp converted to pixels is added to the top padding so the
                // menu content sits below the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    menu.setPadding(menu.getPaddingLeft(), menu.getPaddingTop() + util.convertDpToPixel(25), menu.getPaddingRight(), menu.getPaddingBottom());
                }
                menu.setMode(SlidingMenu.LEFT);
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                menu.setShadowWidthRes(R.dimen.leftmenu_shadow_width);
                menu.setBehindOffsetRes(R.dimen.leftmenu_behind_width);
                menu.setFadeDegree(0.35f);
                // SLIDING_CONTENT attaches the menu to the content area instead of the whole
                // window.
                menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
                menu.setMenu(R.layout.category_menu);
            }
        }

    }

    /**
     * Runs on a background thread. The key registration failure is printed, and the AppLovin
     * initialisation failure is ignored, so neither stops the activity.
     */
    @Background
    public void loadAmazonAd() {
        try {
            AdRegistration.setAppKey(getString(R.string.amazon_app_key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            AppLovinSdk.initializeSdk(this);
        } catch (Exception ex) {

        }
    }

    /**
     * The platform's status_bar_height dimen is looked up by name. getIdentifier returns 0 when it
     * is absent, in which case 0 is returned.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * The banner is loaded into the Amazon or the AdMob view according to util.ads. The "facebook"
     * value loads nothing here.
     */
    protected void loadBannerAd() {

        if (util.ads.equals("amazon")) {
            AdRegistration.enableLogging(true);
            adView = (AdLayout) findViewById(R.id.ad_view);

            adView.setListener(new AmazonAdLogger());
            adView.loadAd();
        } else if (util.ads.equals("google")) {
            com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);
        } else if (util.ads.equals("facebook")) {

        }
    }

    /**
     * Without the super call, the fragment manager's state is not written to the bundle either.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Instance state is intentionally not saved.
    }

    @Override
    public void onResume() {
        super.onResume();
        // This recovers the fragment reference from the container when the field was cleared.
        if (categoryFragment == null) {
            categoryFragment = (CategoryListFragment) getFragmentManager().findFragmentById(R.id.frame_categories);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The Amazon banner is destroyed inside a try so a failure there cannot skip the Facebook
        // cleanup and super.onDestroy.
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception ex) {

        }
        if(facebookBannerAds!=null)
            facebookBannerAds.destroy();


        super.onDestroy();

    }

    /**
     * Runs once the views are bound. It builds the root category list and the three main
     * fragments, wires this activity into each, shows the category list, starts loading categories
     * and prepares the interstitial.
     */
    @AfterViews
    public void iniviews() {
        initPhoneMenu();
        // The root list has no parent set, which distinguishes it from the child lists pushed by
        // changeCategories.
        categoryFragment = CategoryListFragment_.builder().build();
        categoryFragment.setCategoryListFragmentListener(this);
        categoryFragment.setVideoListFragmentListener(this);
        showHomeFragment();
        videoListTabletFragment = VideoListFragment_.builder().build();
        videoListTabletFragment.initBean(this);
        videoListTabletFragment.leftMenuManager = this;
        videoListTabletFragment.setVideoListFragmentListener(this);
        videoFrontFragment = FrontFragment_.builder().build();
        videoFrontFragment.initBean(this);
        videoFrontFragment.leftMenuManager = this;
        videoHomeFragment = HomeFragment_.builder().build();
        videoHomeFragment.initBean(this);
        videoHomeFragment.leftMenuManager = this;

        Log.e("CategoryList", "Activity_Tablet");

        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.category_slide_in_left,
                        R.animator.category_slide_out_right, R.animator.category_slide_in_right,
                        R.animator.category_slide_out_left)
                .replace(R.id.frame_categories, categoryFragment)
                .commitAllowingStateLoss();
        categoryFragment.loadCategories(manager);

        initAd();

    }

    /**
     * The same load as in iniviews, but run on a background thread.
     */
    @Background
    public void loadCategories() {
        categoryFragment.loadCategories(manager);
    }

    /**
     * Runs on the UI thread. With the front page enabled on a non-TV device and a category that
     * has children, the front fragment shows that category. Otherwise a new child list is pushed
     * onto the back stack under "name_id", e.g. "Movies_5" for a category named Movies with id 5.
     */
    @UiThread
    public void changeCategories(Category catItem) {
        Log.e("changeCategories", "" + catItem.getChild().size());

        if (util.isUseFrontPage && !util.isTV()) {
            if (catItem.getChild().size() > 0) {
                if (menu != null) {
                    if (menu.isMenuShowing()) {
                        menu.toggle(true);
                    }
                }
                showLoading();
                showPhoneFrontFragment();
                videoFrontFragment.reloadData(catItem);
                hideLoading();
            } else {
                CategoryListFragment cat = CategoryListFragment_.builder().build();
                cat.parent = catItem;
                cat.setCategoryListFragmentListener(this);
                // Only phones let the child list report video choices directly.
                if (util.isPhone()) {
                    cat.setVideoListFragmentListener(this);
                }
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.category_slide_in_left,
                                R.animator.category_slide_out_right, R.animator.category_slide_in_right,
                                R.animator.category_slide_out_left)
                        .replace(R.id.frame_categories, cat)
                        .addToBackStack(catItem.getName() + "_" + catItem.getId())
                        .commitAllowingStateLoss();
                categoryFragment = cat;
                // This refers to the new fragment just committed, so later back presses and
                // reloads act on the child level.
                categoryFragment.reloadCategories(catItem.getChild(), catItem, false);
            }
        } else {
            CategoryListFragment cat = CategoryListFragment_.builder().build();
            cat.parent = catItem;
            cat.setCategoryListFragmentListener(this);
            if (util.isPhone()) {
                cat.setVideoListFragmentListener(this);
            }
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.category_slide_in_left,
                            R.animator.category_slide_out_right, R.animator.category_slide_in_right,
                            R.animator.category_slide_out_left)
                    .replace(R.id.frame_categories, cat)
                    .addToBackStack(catItem.getName() + "_" + catItem.getId())
                    .commitAllowingStateLoss();
            categoryFragment = cat;
            categoryFragment.reloadCategories(catItem.getChild(), catItem, false);
        }
    }

    /**
     * A negative catId marks a special list and is sent alone. Otherwise the category and its id
     * are sent. With catId 0 or more and a null cat, no extras are added.
     */
    public void gotoVideoListPhone(int catId, Category cat) {
        Intent intent = new Intent(this, VideoListPhoneActivity_.class);
        if (catId < 0) {
            intent.putExtra("CatId", catId);
        } else if (cat != null) {
            intent.putExtra("Cat", cat);
            intent.putExtra("CatId", cat.getId());
        }
        startActivity(intent);
    }

    /**
     * There are three cases. forceLoadVideo loads the category's videos. A category with children
     * opens its child level. A leaf loads its videos. For example, a leaf with id 0 sets
     * homeselected to 1, so its videos load without leaving the current main fragment.
     */
    @Override
    public void onCategorySelected(Category cat, boolean forceLoadVideo) {
        Log.e("onCategorySelected", "" + cat.getName());
        if (forceLoadVideo) {
            homeselected = 0;
            Log.e("forceLoadVideo", "" + cat.getName());
            startLoadListVideo(cat.getId(), cat.getName());
        } else if (cat.getChild() != null && cat.getChild().size() > 0) {
            homeselected = 0;
            Log.e("cat else if:::", "" + cat.getChild());
            changeCategories(cat);
            // Tablets without the front page, and TVs, also load the parent category's own videos
            // next to its child list.
            if ((!util.isUseFrontPage && util.isTablet) || util.isTV()) {
                startLoadListVideo(cat.getId(), cat.getName());
            }
        } else {
            homeselected = (cat.getId() == 0) ? 1 : 0;
            Log.e("cat else:::", "" + cat.getName());
            startLoadListVideo(cat.getId(), cat.getName());
        }
    }

    @Override
    public void onFavoredVideoSelected() {
        if (!util.isTV()) {
            if (menu != null) {
                if (menu.isMenuShowing()) {
                    menu.toggle(true);
                }
            }
        }
        showPhoneListVideo();
        // Favourites are marked with -2 here and watched videos with -3 below, alongside the real
        // category ids.
        mApp.SelectedCategoryId = -2;
        videoListTabletFragment.startLoadLocalVideos(Video.TYPE_VIDEO_FOVARITE);
    }

    @Override
    public void onWatchedVideoSelected() {
        if (!util.isTV()) {
            if (menu != null) {
                if (menu.isMenuShowing()) {
                    menu.toggle(true);
                }
            }
        }
        showPhoneListVideo();
        mApp.SelectedCategoryId = -3;
        videoListTabletFragment.startLoadLocalVideos(Video.TYPE_VIDEO_WATCHED);
    }

    @Override
    public void onHomeSelected() {
        if (!util.isTV()) {
            if (menu != null) {
                if (menu.isMenuShowing()) {
                    menu.toggle(true);
                }
            }
        }
        showHomeFragment();
    }

    @Override
    public void onCustomCategorySelected(int catId, Category cat) {
        if (!util.isTV()) {
            if (menu != null) {
                if (menu.isMenuShowing()) {
                    menu.toggle(true);
                }
            }
        }
        // hideLoading is delayed 1000 ms, so the overlay stays up for about a second after the
        // load is started.
        showLoading();
        showPhoneListVideo();
        videoListTabletFragment.startLoadCustomVideos(catId, cat);
        hideLoading();
    }

    /**
     * Closes the phone menu, shows the overlay, switches main_fragment to the video list unless
     * homeselected is 1, and then asks the video list fragment to load the category.
     */
    public void startLoadListVideo(int catid, String title) {
        Log.e("catid", "" + catid);
        Log.e("categorylist video", "startloadvideotitle::::" + title);
        if (!util.isTV()) {
            if (menu != null) {
                if (menu.isMenuShowing()) {
                    menu.toggle(true);
                }
            }
        }
        showLoading();

        if (homeselected == 0) {
            Log.e("homeselected if", "" + homeselected);
            showPhoneListVideo();
        } else {
            Log.e("homeselected else", "" + homeselected);
        }
        videoListTabletFragment.startLoadVideos(catid, title);
        hideLoading();
    }

    /**
     * On phones, an open menu is closed first. On other devices, a visible category list that can
     * step back consumes the press. Only after that does the double-press exit rule apply.
     */
    @Override
    public void onBackPressed() {
        if (util.isPhone()) {
            if (menu != null) {
                if (menu.isMenuShowing()) {
                    menu.toggle(true);
                    return;
                }
            }
        } else {
            if (categoryFragment != null) {
                if (categoryFragment.isVisible()) {
                    if (categoryFragment.canBack()) {
                        categoryFragment.onBackPress();
                        return;
                    }
                }
            }
        }

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        } else {
            this.doubleBackToExitPressedOnce = true;
            util.showToast("Please click BACK again to exit");
            // The posted runnable clears the flag after 2000 ms, so a second press must come
            // within that window.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * A null parent means the root level, and nothing is done. Otherwise one level is popped, the
     * now-visible list is re-read, and the parent's videos are loaded.
     */
    @Override
    public void onCategoryBackPress(Category parent) {
        if (parent != null) {
            getFragmentManager().popBackStackImmediate();
            categoryFragment = (CategoryListFragment) getFragmentManager().findFragmentById(R.id.frame_categories);
            startLoadListVideo(parent.getId(), parent.getName());
        }
    }

    /**
     * The video and its view are kept for startGotoDetail, which runs only after any interstitial
     * is shown and closed or skipped. The loading shown here is hidden there.
     */
    @Override
    public void OnVideoSelected(Video video, View videoView) {
        try {
            currVideoView = videoView;
            currVideo = video;
            util.showLoading(this);
            startLoadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Locking disables sliding and touch on the menu. Unlocking restores full-screen touch.
     * Without a menu, nothing happens.
     */
    @Override
    public void lockLeftMenu(boolean isLock) {
        if (menu != null) {
            menu.setSlidingEnabled(!isLock);
            menu.setEnabled(!isLock);
            if (isLock) {
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            } else {
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            }
        }
    }

    /**
     * The menu is built only on phones, so these three calls act only there.
     */
    @Override
    public void toggleLeftMenu() {
        if (util.isPhone()) {
            menu.toggle();
        }
    }

    @Override
    public void closeLeftMenu() {
        if (util.isPhone()) {
            if (menu.isMenuShowing()) {
                menu.toggle();
            }
        }
    }

    @Override
    public void openLeftMenu() {
        if (util.isPhone()) {
            if (!menu.isMenuShowing()) {
                menu.toggle();
            }
        }
    }

    @UiThread
    public void showPhoneListVideo() {
        // The replace is skipped when the video list is already in place, so repeated loads reuse
        // the attached fragment.
        if (mainFragment != 2) {
            getFragmentManager().beginTransaction().replace(R.id.main_fragment, videoListTabletFragment).commit();
            mainFragment = 2;
        }

    }

    @UiThread
    public void showHomeFragment() {
        Log.e("home fragment", "homefragment");
        if (mainFragment != 1) {
            getFragmentManager().beginTransaction().replace(R.id.main_fragment, videoHomeFragment).commit();
            mainFragment = 1;
        }
    }

    @UiThread
    public void showPhoneFrontFragment() {
        if (mainFragment != 3) {
            getFragmentManager().beginTransaction().replace(R.id.main_fragment, videoFrontFragment).commit();
            mainFragment = 3;
        }
    }

    /**
     * The AdMob interstitial is set up only when isUseAmazonAd is false. TVs use a separate ad
     * unit. VideoAdListener reports back through callBackAdClose and googleAdLoaded.
     */
    public void initAd(){
        if (!util.isUseAmazonAd){
            mInterstitialGoogleAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialGoogleAd.setAdUnitId(getString(
                    util.isTV() ? R.string.interstitial_ad_tv_unit_id
                            : R.string.interstitial_ad_detail_unit_id));
            mInterstitialGoogleAd.setAdListener(new VideoAdListener(this));
            requestNewInterstitial();
        }
    }

    /**
     * Without detail ads, the detail opens directly. Otherwise a ready AppLovin ad (when
     * isUseAmazonAd is set) or a loaded AdMob ad is shown and the method returns, leaving the
     * detail to the ad's close callback. If no ad is ready, the detail opens at once.
     */
    @UiThread
    public void startLoadAd() {
        if (!util.isUseDetailAd) {
            startGotoDetail();
        } else {
            if (util.isUseAmazonAd) {
                if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
                    adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getApplicationContext()), this);
                    adDialog.setAdDisplayListener(this);
                    adDialog.setAdLoadListener(this);
                    adDialog.show();
                    return;
                }
            } else {
                if (mInterstitialGoogleAd != null && mInterstitialGoogleAd.isLoaded()){
                    mInterstitialGoogleAd.show();
                    return;
                }
            }
            startGotoDetail();
        }
    }

    @Override
    public void adReceived(AppLovinAd ad) {

    }

    /**
     * A failed AppLovin load still proceeds to the detail, so the user is not left waiting.
     */
    @Override
    public void failedToReceiveAd(int errorCode) {
        startGotoDetail();
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {

    }

    /**
     * After the AppLovin ad closes, the detail opens 200 ms later on the UI thread.
     */
    @Override
    @UiThread(delay = 200)
    public void adHidden(AppLovinAd ad) { startGotoDetail(); }

    @UiThread
    public void showLoading() {
        mainLoading.setVisibility(View.VISIBLE);
    }

    @UiThread(delay = 1000)
    public void hideLoading() {
        mainLoading.setVisibility(View.GONE);
    }

    /**
     * Records whether an Amazon interstitial loaded. Dismissal continues to the detail through
     * callBackAmzonAdClose.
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

        /**
         * Called once the ad is dismissed; continues to the video detail.
         *
         * @param ad
         */
        @Override
        public void onAdDismissed(final Ad ad) {
            Log.i("AmazonAdLogger", "Ad has been dismissed by the user.");
            callBackAmzonAdClose();
        }
    }

    /**
     * The loaded flag is cleared because the dismissed ad has been used, and the detail then opens
     * on the UI thread after 200 ms.
     */
    @UiThread(delay = 200)
    public void callBackAmzonAdClose() {
        amazonAdLoaded = false;
        startGotoDetail();
    }

    /**
     * Any exception from building or loading the request is swallowed, so a failed ad setup never
     * blocks navigation.
     */
    private void requestNewInterstitial() {
        try{
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mInterstitialGoogleAd.loadAd(adRequest);
        }catch (Exception ex){}

    }

    /**
     * Like the other close callbacks, this runs on the UI thread 200 ms after the event.
     */
    @Override
    @UiThread(delay = 200)
    public void callBackAdClose() {
        // A shown interstitial cannot show again, so the next one is loaded for the next video.
        requestNewInterstitial();
        startGotoDetail();
    }

    @Override
    public void googleAdLoaded() {
    }

    /**
     * The detail activity is chosen by device: phone, tablet, or the class util returns otherwise.
     * Each gets the video under "VIDEO" and a shared-element transition from the tapped view named
     * "VideoDetailActivity_Share". The util loading indicator is hidden even if starting the
     * activity throws.
     */
    public void startGotoDetail() {
        try {
            if (util.isPhone()) {
                Intent intent = new Intent(this, VideoDetailPhoneActivity_.class);
                intent.putExtra("VIDEO", currVideo);
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, currVideoView, "VideoDetailActivity_Share").toBundle();
                startActivity(intent, bundle);
            } else if (util.isTablet) {
                Intent intent = new Intent(this, VideoDetailTabletActivity_.class);
                intent.putExtra("VIDEO", currVideo);
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, currVideoView, "VideoDetailActivity_Share").toBundle();
                startActivity(intent, bundle);
            } else {
                Intent intent = new Intent(this, util.getVideoDetailClass());
                intent.putExtra("VIDEO", currVideo);
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, currVideoView, "VideoDetailActivity_Share").toBundle();
                startActivity(intent, bundle);
            }
        } catch (Exception ex) {

        }
        util.hideLoading();
    }
}
