package com.pelnotix.playercore;

import com.pelnotix.playercore.fragment.CategoryListFragment;
import com.pelnotix.playercore.inteface.ILeftMenuManager;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;

import org.androidannotations.annotations.EBean;

/**
 * Process-wide state shared by the screens, adapters and fragments. It is a singleton bean, so the
 * listeners the launcher sets here are seen by every other holder of App.
 */
@EBean(scope = EBean.Scope.Singleton)
public class App {
    /**
     * Set by CategoryListActivity.onCreate; the home rows and front sections report "view more"
     * and the watched row through it.
     */
    public CategoryListFragment.CategoryListFragmentListener CategoryListener;
    /**
     * Set by CategoryListActivity.onCreate; a tapped video card is handed to it.
     */
    public VideoListFragmentListener VideoListener;
    /**
     * Set by CategoryListActivity.onCreate; horizontal rows lock the left menu through it while
     * they scroll.
     */
    public ILeftMenuManager leftListener;

    /**
     * Id of the highlighted menu entry: a category id, or -10 home, -2 favourites, -3 watched.
     * Home is selected at start.
     */
    public int SelectedCategoryId = -10;
    /**
     * Last page of the TV video grid that was loaded; 0 before the first "load more".
     */
    public int CurrentPageVideo = 0;

    /**
     * Number of videos asked for each home row and front section, and shown before "view more",
     * on a phone and on a tablet or TV.
     */
    public int FrontPhonePager = 6;
    public int FrontTabletPager = 10;

    /**
     * The local watched and favourite lists are trimmed to these sizes on start.
     */
    public int LimitWatchedVideos = 20;
    public int LimitFavoriteVideos = 100;
}
