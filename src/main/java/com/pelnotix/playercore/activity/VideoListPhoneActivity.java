/*
 * Phone screen that hosts a VideoListFragment, chooses what it loads from the category extras, and
 * opens the phone detail screen when a video is picked. Injected beans and extras are filled in
 * before iniviews runs after the layout is set. iniviews registers this activity as the fragment's
 * listener and starts loading. OnVideoSelected launches VideoDetailPhoneActivity_ with a
 * shared-element transition, and the back key closes the fragment's search before it leaves the
 * screen.
 */
package com.pelnotix.playercore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.base.BaseActivity;
import com.pelnotix.playercore.fragment.VideoListFragment;
import com.pelnotix.playercore.helper.LayoutHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.Video;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;

@EActivity(R.layout.activity_list_video)
public class VideoListPhoneActivity extends BaseActivity implements VideoListFragmentListener {

    @Bean
    App mApp;


    @Bean
    LayoutHelper layoutHelper;
    @FragmentById(R.id.video_list_gid_fragment)
    VideoListFragment videoListFragment;

    public static final String CAT = "Cat";
    public static final String CAT_ID = "CatId";
    public static final String CAT_TITLE = "CatTitle";

    @Extra(CAT)
    Category cat;
    /**
     * catId picks the load path in iniviews; cat is read only when catId is zero or more.
     */
    @Extra(CAT_ID)
    int catId;
    @Extra(CAT_TITLE)
    String catTitle;
    @Bean
    Utils util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when the layout is inflated.
        setTheme(R.style.AppTheme_Appcompat_NoActionBar);
        super.onCreate(savedInstanceState);

        // Orientation comes from layoutHelper instead of the manifest.
        setRequestedOrientation(layoutHelper.getOrientation());


    }

    @Override
    public void OnVideoSelected(Video video, View sharedView) {

        Intent intent = new Intent(VideoListPhoneActivity.this, VideoDetailPhoneActivity_.class);

        intent.putExtra("VIDEO", video);




        // sharedView is animated into the detail screen under the name VideoDetailActivity_Share;
        // the detail layout needs the same transition name for the element to match.
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                VideoListPhoneActivity.this, sharedView, "VideoDetailActivity_Share").toBundle();

        startActivity(intent, options);
    }

    @AfterViews
    public void iniviews() {
        // The listener is set before any load starts, so selections always reach OnVideoSelected.
        videoListFragment.setVideoListFragmentListener(VideoListPhoneActivity.this);

        // Negative category ids select local lists: -2 favorites, otherwise watched
        if (catId < 0) {
            // Example: catId -2 loads favorites, while -1 or -7 load watched videos; catId 0 or
            // above loads by cat's id and name, so cat must then be non-null.
            if (catId == -2)
                videoListFragment.startLoadLocalVideos(Video.TYPE_VIDEO_FOVARITE);
            else
                videoListFragment.startLoadLocalVideos(Video.TYPE_VIDEO_WATCHED);
        } else {
            videoListFragment.startLoadVideos(cat.getId(), cat.getName());
        }
    }

    @Override
    public void onBackPressed() {

        // With search open, a back press only closes it; a second press reaches the default back
        // handling.
        if (videoListFragment.isSearchOpen)
            videoListFragment.hideSearch();
        else
            super.onBackPressed();
    }
}
