/*
 * Hosts a category list beside a video list and serves phones, tablets and TVs. iniviews places
 * the root category fragment. Drilling into a category replaces it with a child fragment on the
 * back stack, and categoryFragment always tracks whichever one currently fills frame_categories.
 * Category and video callbacks come back through the two listener interfaces and go to
 * videoListTabletFragment, while a chosen video opens a detail activity. On phones and TVs a
 * sliding menu wraps the content, and outside TV a banner ad loads.
 */
package com.pelnotix.playercore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.View;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.crashlytics.android.Crashlytics;
import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.base.BaseActivity;
import com.pelnotix.playercore.fragment.CategoryListFragment;
import com.pelnotix.playercore.fragment.CategoryListFragment_;
import com.pelnotix.playercore.fragment.VerticalGridFragment;
import com.pelnotix.playercore.fragment.VideoListFragment;
import com.pelnotix.playercore.helper.AmazonAdLogger;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.LayoutHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.ui.SlidingMenuExt;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.j256.ormlite.dao.Dao;

import io.fabric.sdk.android.Fabric;
import mxh.kickassmenu.gestured.SlidingMenu;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.BooleanRes;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EActivity
public class TVCategoryListActivity extends BaseActivity implements CategoryListFragment.CategoryListFragmentListener, VideoListFragmentListener {

    /**
     * Reassigned in iniviews, changeCategories, onCategoryBackPress and onResume to follow the
     * fragment shown in frame_categories.
     */
    CategoryListFragment categoryFragment;
    @FragmentById(resName = "video_list_gid_fragment")
    VideoListFragment videoListTabletFragment;
    @FragmentById(resName = "video_list_fragment")
    VerticalGridFragment videoListTvFragment;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Category, Long> catDao;

    @BooleanRes
    boolean isTwoPane;

    @Bean
    AppManager manager;

    @Bean
    Utils util;

    @Bean
    App mApp;

    @Bean
    LayoutHelper layoutHelper;

    SlidingMenuExt menu;

    /**
     * Set by the first Back press and cleared 2000 ms later by a posted runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("TvCategory", "ListActivity");
        try {
            // A failure to load the TMDB server configuration is ignored so that the activity
            // still starts.
            util.LoadTmdbServerConfig();
        } catch (Exception _e) { }

        // The theme is set before super.onCreate and setContentView, so that views are built with
        // it.
        if (!Utils.isTV(this)) {
            setTheme(R.style.AppTheme_Appcompat_NoActionBar);
        }
        else {
            setTheme(R.style.AppTheme_NoActionBar);
        }
        this.setRequestedOrientation(layoutHelper.getOrientation());

        super.onCreate(savedInstanceState);

        // Starts Crashlytics reporting through Fabric for this process.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_tv_category_list);


        // Attach SlidingMenu
        if (util.isPhone() || util.isTV()) {
            // The menu is created only on phones and TVs; on tablets it stays null, which is why
            // later code checks menu for null.
            menu = new SlidingMenuExt(this);
            menu.setFitsSystemWindows(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Lollipop
                // On Lollipop and later, adds 25 dp, converted to pixels, to the menu's top
                // padding.
                menu.setPadding(menu.getPaddingLeft(), menu.getPaddingTop() + util.convertDpToPixel(25), menu.getPaddingRight(), menu.getPaddingBottom());
            }
            menu.setMode(SlidingMenu.LEFT);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            menu.setShadowWidthRes(R.dimen.leftmenu_shadow_width);
            menu.setBehindOffsetRes(R.dimen.leftmenu_behind_width);
            menu.setFadeDegree(0.35f);
            menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            menu.setMenu(R.layout.category_menu);
        }

        // Banner ads are loaded only when not running on a TV.
        if (false == util.isTV()) {
            loadBannerAd();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; returns 0 when the resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected  void loadBannerAd() {
        // Picks the ad provider by util.isUseAmazonAd. Only the Amazon view is kept in the adView
        // field, so onDestroy can destroy it; the AdMob view is held only locally.
        if (util.isUseAmazonAd) {
            //Amazon Ads
            AdRegistration.enableLogging(true);
            adView = (AdLayout) findViewById(com.pelnotix.playercore.R.id.ad_view);
            adView.setListener(new AmazonAdLogger());
            adView.loadAd();
        }
        else {
            //Admob
            AdView mAdView = (AdView) findViewById(com.pelnotix.playercore.R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    // Ads
    private AdLayout adView;

    @Override
    public void onResume()
    {
        super.onResume();

        // If the field is still null, recovers the fragment that is already in the category frame.
        if(categoryFragment ==null)
        {
            categoryFragment = (CategoryListFragment)getFragmentManager().findFragmentById(com.pelnotix.playercore.R.id.frame_categories);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Errors while destroying the Amazon ad are ignored so that teardown finishes.
        try {
            if (adView != null) {
                adView.destroy();
            }
        }
        catch (Exception _e) { }
    }

    @AfterViews
    public void iniviews() {

        // Builds the root category fragment with no parent; it runs once the injected views and
        // fragments are available.
        categoryFragment = CategoryListFragment_.builder().build();

        categoryFragment.setCategoryListFragmentListener(this);
        // Both branches register this activity as the video list listener; only the TV branch also
        // logs.
        if (util.isTV()) {
            videoListTabletFragment.setVideoListFragmentListener(this);
            Log.e("TVCategory", "ListActivity");
        }
        else {
            videoListTabletFragment.setVideoListFragmentListener(this);
        }

        if (util.isPhone() || util.isTV()) {
            // Uses the same condition as the menu creation in onCreate, so menu is non-null when
            // this button toggles it.
            videoListTabletFragment.leftmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menu.toggle(true);
                }
            });
        }

        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost of it not being restored.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.category_slide_in_left, R.animator.category_slide_out_right, R.animator.category_slide_in_right, R.animator.category_slide_out_left)
                .replace(R.id.frame_categories, categoryFragment)
                .commitAllowingStateLoss();

        // Hands the loading to a background thread via loadCategories.
        loadCategories();
    }

    @Background
    public void loadCategories() {
        // Runs on a background thread; the fragment loads its categories through the app manager.
        categoryFragment.loadCategories(manager);
    }

    @UiThread
    public void changeCategories(Category catItem) {
        // Builds a child fragment whose parent is the tapped category and puts it on the back
        // stack under "name_id", for example "Movies_12". Its children are then loaded at once
        // from the category object.
        CategoryListFragment cat = CategoryListFragment_.builder().build();
        cat.parent = catItem;
        cat.setCategoryListFragmentListener(this);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.category_slide_in_left, R.animator.category_slide_out_right, R.animator.category_slide_in_right, R.animator.category_slide_out_left)
                .replace(R.id.frame_categories, cat)
                .addToBackStack(catItem.getName() + "_" + catItem.getId())
                .commitAllowingStateLoss();
        categoryFragment = cat;
        categoryFragment.reloadCategories(catItem.getChild(), catItem, false);
    }

    /**
     * A negative id such as -2 is sent alone, as a special list. Otherwise a non-null category
     * sends both the object and its id. A non-negative id with a null category sends no extras.
     */
    public void gotoVideoListPhone(int catId, Category cat) {
        Intent intent = new Intent(this, VideoListPhoneActivity_.class);
        if (catId < 0) {
            intent.putExtra("CatId", catId);
        }
        else if (cat != null) {
            intent.putExtra("Cat", cat);
            intent.putExtra("CatId", cat.getId());
        }
        startActivity(intent);
    }

    @Override
    public void onCategorySelected(Category cat, boolean forceLoadVideo) {
        // A forced load shows the category's videos without drilling down. Otherwise a category
        // with children also opens its child list, and videos load in every case.
        if (forceLoadVideo) {
            startLoadListVideo(cat.getId(), cat.getName());
        }
        else {
            if (cat.getChild() != null && cat.getChild().size() > 0) {
                changeCategories(cat);
                startLoadListVideo(cat.getId(), cat.getName());
            }
            else {
                startLoadListVideo(cat.getId(), cat.getName());
            }
        }
    }

    @Override
    public void onCustomCategorySelected(int catId, Category cat) {
        //do nothing
    }

    @Override
    public void onHomeSelected() {
        //Do nothing
    }

    @Override
    public void onFavoredVideoSelected() {
        // TVs and tablets load favourites into the embedded list; other devices open the phone
        // list activity with id -2.
        if (util.isTV()) {
            videoListTabletFragment.startLoadLocalVideos(Video.TYPE_VIDEO_FOVARITE);
        }
        else if (util.isTablet) {
            videoListTabletFragment.startLoadLocalVideos(Video.TYPE_VIDEO_FOVARITE);
        }
        else {
            // -2 selects the local favourite videos
            gotoVideoListPhone(-2, null);
        }
    }

    @Override
    public void onWatchedVideoSelected() {
        if (util.isTV()) {
            videoListTabletFragment.startLoadLocalVideos(Video.TYPE_VIDEO_WATCHED);
        }
        else {
            // Closes the open sliding menu first so the loaded list is visible.
            if (menu != null && menu.isMenuShowing())
                menu.toggle(true);
            videoListTabletFragment.startLoadLocalVideos(Video.TYPE_VIDEO_WATCHED);
        }
    }

    public void startLoadListVideo(int catid, String title) {
        if (util.isTV()) {
            videoListTabletFragment.startLoadVideos(catid, title);
        }
        else {
            // Off TV, an open sliding menu is closed before the list reloads.
            if (menu != null && menu.isMenuShowing())
                menu.toggle(true);
            videoListTabletFragment.startLoadVideos(catid, title);
        }
    }

    @Override
    public void onBackPressed() {
        // On phones, Back first closes an open menu. On other devices it first moves the category
        // list up a level when it can. Only after that does the double-press exit apply: a press
        // at 0 s shows the toast, and a second press at 1.5 s exits. A press at 2.5 s shows the
        // toast again, because the flag has already been cleared.
        if (util.isPhone()) {
            if (menu != null && menu.isMenuShowing()) {
                menu.toggle(true);
                return;
            }
        } else {
            if (categoryFragment != null && categoryFragment.isVisible() && categoryFragment.canBack()) {
                categoryFragment.onBackPress();
                return;
            }
        }
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            util.showToast("Please click BACK again to exit");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCategoryBackPress(Category parent) {
        // Pops the child fragment at once so the frame holds the previous one, re-reads it into
        // categoryFragment, and loads the parent's videos. A null parent does nothing.
        if (parent != null) {
            getFragmentManager().popBackStackImmediate();
            categoryFragment = (CategoryListFragment) getFragmentManager().findFragmentById(R.id.frame_categories);

            startLoadListVideo(parent.getId(), parent.getName());
        }
    }

    @Override
    public void OnVideoSelected(Video video, View videoView) {
        // Phones open the phone detail screen and other devices open the class from util. Both
        // pass the video as "VIDEO" with a shared-element transition on the tapped view. Any
        // failure is swallowed, leaving the user on the list.
        try {
            if (util.isPhone()) {
                Intent intent = new Intent(this, VideoDetailPhoneActivity_.class);
                intent.putExtra("VIDEO", video);

                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this, videoView, "VideoDetailActivity_Share").toBundle();
                startActivity(intent, bundle);
            } else {
                Intent intent = new Intent(this, util.getVideoDetailClass());
                intent.putExtra("VIDEO", video);

                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this, videoView, "VideoDetailActivity_Share").toBundle();
                startActivity(intent, bundle);
            }
        } catch (Exception _e) { }
    }
}
