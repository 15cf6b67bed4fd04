/*
 * Shows a navigable category list with a slide-in video search panel, and reports category and
 * menu choices to a CategoryListFragmentListener. Once views exist, initViews picks the TV or
 * tablet/phone CategoryAdapter and wires both the category adapter and the search adapter.
 * loadCategories fetches data off the UI thread, then reloadCategories stores parent and lstCat,
 * refreshes the adapter, hides the spinner and, 300 ms later, focuses the list. A failed load
 * swaps the spinner for a reload button that starts the cycle again. Listeners may be set before
 * or after the views exist, because each setter stores the listener and the init methods apply the
 * stored one.
 */
package com.pelnotix.playercore.fragment;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.adapter.CategoryAdapter;
import com.pelnotix.playercore.adapter.CategoryPhoneAdapter;
import com.pelnotix.playercore.adapter.VideoListAdapter;
import com.pelnotix.playercore.animator.VideoGridAnimator;
import com.pelnotix.playercore.base.BaseCategoryAdapter;
import com.pelnotix.playercore.base.BaseFragment;
import com.pelnotix.playercore.helper.LayoutHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.layout.LinearLayoutManager;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.service.response.LoadCategoriesResponse;
import com.pelnotix.playercore.ui.SearchContainerView;
import com.github.clans.fab.FloatingActionMenu;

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

@EFragment(resName = "fragment_category_list")
public class CategoryListFragment extends BaseFragment {

    /**
     * Callbacks for the host; the same listener is also handed to catAdapter, so events raised
     * there reach the same object as the menu clicks here.
     */
    public interface CategoryListFragmentListener {
        void onCategorySelected(Category cat, boolean isCategoryRefresh);

        void onWatchedVideoSelected();

        void onFavoredVideoSelected();

        /**
         * Receives the current parent, which is null when the top-level list is shown.
         */
        void onCategoryBackPress(Category parent);

        void onCustomCategorySelected(int position, Category category);

        void onHomeSelected();
    }

    @Bean
    AppManager manager;
    @ViewById(resName = "category_list")
    RecyclerView recyclerView;
    @ViewById
    ProgressBar loading;
    @ViewById
    RelativeLayout titleContainer;
    @ViewById
    SearchContainerView searchContainer;
    @ViewById
    ImageView btnSearch;
    @ViewById
    ImageView btnImageBack;
    @ViewById
    EditText textQuery;
    @ViewById
    LinearLayout searchTextContainer;
    @ViewById
    TextView videoTitle;
    @ViewById
    FloatingActionMenu fabMenu;
    @ViewById
    Button btnReloadCat;
    /**
     * Two CategoryAdapter beans are kept, and initViews assigns one of them to catAdapter.
     */
    @Bean
    CategoryAdapter catTVAdapter;
    @Bean
    CategoryAdapter catTabletPhoneAdapter;
    @Bean
    CategoryPhoneAdapter catPhoneAdapter;
    @Bean
    App mApp;
    @Bean
    Utils util;
    @Bean
    VideoListAdapter videoSearchAdapter;
    @Bean
    LayoutHelper layoutHelper;
    /**
     * Column count for the search results grid, read from an integer resource.
     */
    @IntegerRes(resName = "videolist_column")
    int columnVideo;
    LinearLayoutManager layoutManager;
    /**
     * Set in initViews and used by every list operation afterwards.
     */
    BaseCategoryAdapter catAdapter;
    /**
     * The last loaded list and its parent are kept so initCategoryAdapter can refill a recreated
     * view without a new load.
     */
    List<Category> lstCat;
    public Category parent;
    private View contentView;
    private CategoryListFragmentListener mListener;
    private VideoGridAnimator mAnimatorSearch;
    /**
     * Guards showSearch and hideSearch so that repeated calls do not restart the slide animation.
     */
    public boolean isSearchOpen = false;
    private VideoListFragmentListener mSearchListener;

    @Override
    public void onResume() {
        super.onResume();

        // Views are nulled when the view is destroyed, so the menu may be absent here.
        if (fabMenu != null) {
            fabMenu.close(true);
        }
    }

    @AfterViews
    public void initViews() {
        // TV devices use catTVAdapter and all others use catTabletPhoneAdapter.
        if (util.isTV()) {
            catAdapter = catTVAdapter;
        } else {
            catAdapter = catTabletPhoneAdapter;
        }

        initCategoryAdapter();
        initSearchContainer();
    }

    @Click(resName = "btnSearch")
    void gotoSearch() {
        showSearch();
    }

    @Click(resName = "btnImageBack")
    void btnImageBackClick() {
    }

    @Click(resName = "menu_watched")
    void menuWatchedClick() {
        if (mListener != null) {
            mListener.onWatchedVideoSelected();
        }
    }

    @Click(resName = "menu_fovarite")
    void menuFavoriteClick() {
        if (mListener != null) {
            mListener.onFavoredVideoSelected();
        }
    }

    @Click(resName = "btnReloadCat")
    void reloadClick() {
        // Shows the spinner, then reloads with loadParent true through the one-argument overload.
        showLoading();
        loadCategories(manager);
    }

    /**
     * Same as loadCategories(manager, true).
     */
    @Background
    public void loadCategories(AppManager manager) {
        loadCategories(manager, true);
    }

    @Background
    public void loadCategories(AppManager manager, boolean loadParent) {
        try {
            // The TMDB config is loaded first when not yet loaded, and any failure is ignored so
            // that it cannot block the category request.
            if (!util.isLoadTmdbConfig) {
                util.LoadTmdbServerConfig();
            }
        } catch (Exception e) {
        }

        try {
            LoadCategoriesResponse res = manager.loadCategories();

            if (res.isSuccess()) {
                try {
                    // After a successful response the config is loaded again, still with failures
                    // ignored.
                    util.LoadTmdbServerConfig();
                } catch (Exception e) {
                }
                final List<Category> lstCat = res.getData();
                Log.e("Tv_Categories_data" , res.getData().toString()+"asdhilhflzdfjdfbvzjdfbvzdfj");
                // The isEmpty check keeps get(0) from throwing when the response holds no
                // categories.
                Log.e("Tv_Categories_data" , (lstCat.isEmpty() ? "" : lstCat.get(0).getName())+"asdhilhflzdfjdfbvzjdfbvzdfj");
                // A null parent marks this as the top-level list, and the call moves onto the UI
                // thread.
                reloadCategories(lstCat, null, loadParent);
            } else {
                categorieError();
            }
        } catch (Exception e) {
            // Any exception from the request or from handling its data also ends in the reload
            // state.
            e.printStackTrace();
            categorieError();
        }


    }

    /**
     * Called from the background load, so it is marked to run on the UI thread before it touches
     * views.
     */
    @UiThread
    public void categorieError() {
        showReload();
        util.showToast("Have some error when load category list! please try again!");
    }

    @Click(resName = "btnCancel")
    void btnCancelClick() {
        hideSearch();
    }

    /**
     * Every edit passes the whole current query to the search panel, not only the changed
     * characters.
     */
    @TextChange(resName = "textQuery")
    void searchTextChange(TextView text) {
        searchContainer.searchText(text.getText().toString());
    }

    /**
     * On the first creation parent and lstCat are still null, so the spinner stays until
     * reloadCategories runs; on a recreated view the kept list is shown at once.
     */
    public void initCategoryAdapter() {
        catAdapter.InitCategoryAdapter(recyclerView, parent, lstCat);

        if (mListener != null) {
            catAdapter.setCategoryListFragmentListener(mListener);
        }

        // A new layout manager is created on each call because a LayoutManager can be attached to
        // only one RecyclerView.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(catAdapter);
        recyclerView.setLayoutManager(layoutManager);

        if(lstCat != null && lstCat.size() > 0) {
            catAdapter.reloadListCategory(parent, lstCat);
            hideLoading();

            // Restores focus only, with no parent load.
            requestFocusCats(false);
        }
    }


    private void initSearchContainer() {
        videoSearchAdapter.InitAdapter(null, 0, searchContainer.getRecyclerView());
        // Search results come as a single page, so load-more is turned off.
        videoSearchAdapter.hasLoadmore = false;

        if (mSearchListener != null) {
            videoSearchAdapter.setVideoListFragmentListener(mSearchListener);
        }
        searchContainer.setNumColum(columnVideo);
        searchContainer.setAdapter(videoSearchAdapter);
        mAnimatorSearch = new VideoGridAnimator(searchContainer.getRecyclerView());

        // The back button is shown only if canBack is true at this moment, and nothing here hides
        // it again.
        if (canBack()){
            btnImageBack.setVisibility(View.VISIBLE);
            btnImageBack.requestLayout();
            btnImageBack.invalidate();
        }
    }

    @UiThread
    public void showSearch() {
        // Reads the query field through a TextWatcher, so clearing it below also sends an empty
        // query to the search panel.
        if (!isSearchOpen) {
            fabMenu.close(true);
            isSearchOpen = true;
            searchContainer.hideAll();

            videoTitle.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
            textQuery.setText("");
            textQuery.requestFocus();

            // The keyboard is requested only while the fragment is visible and attached, because
            // getActivity() is null otherwise.
            if (isVisible() && getActivity() != null) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textQuery, InputMethodManager.SHOW_IMPLICIT);
            }

            searchTextContainer.setVisibility(View.VISIBLE);

            // Slide the search results in from the bottom of the screen
            searchContainer.clearAnimation();
            // Places the panel one display height below its slot, for example 1920 px on a
            // 1080x1920 screen, and slides it to 0 over 350 ms. The listener is cleared so that
            // the GONE listener left by hideSearch does not hide the panel when this animation
            // ends.
            searchContainer.setTranslationY(util.getDisplaySize().y);
            searchContainer.setVisibility(View.VISIBLE);
            searchContainer.animate().translationY(0).setDuration(350).setListener(null).start();
        }
    }

    @UiThread
    public void hideSearch() {
        // Reverses showSearch. The panel stays visible while it slides out and is set GONE only
        // when the animation ends.
        if (isSearchOpen) {
            fabMenu.close(true);
            isSearchOpen = false;
            searchContainer.hideAll();
            textQuery.clearFocus();
            videoTitle.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);

            searchTextContainer.setVisibility(View.GONE);

            searchContainer.clearAnimation();

            searchContainer.animate().translationY(util.getDisplaySize().y).setDuration(350).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    searchContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * If the adapter does not exist yet, initCategoryAdapter applies the stored listener later.
     */
    public void setCategoryListFragmentListener(CategoryListFragmentListener listener) {
        mListener = listener;

        if (catAdapter != null) {
            catAdapter.setCategoryListFragmentListener(mListener);
        }
    }

    /**
     * If the adapter is not ready yet, initSearchContainer applies the stored listener.
     */
    public void setVideoListFragmentListener(VideoListFragmentListener listener) {
        mSearchListener = listener;

        if (videoSearchAdapter != null) {
            videoSearchAdapter.setVideoListFragmentListener(listener);
        }
    }

    @FocusChange(resName = "category_list")
    void recyclerViewFocusChanged(View view, boolean hasFocus) {
        // Only gaining focus is handled, and the adapter decides what to focus inside the list.
        if (hasFocus) {
            catAdapter.gainFocus();
        }
    }

    public boolean canBack() {
        // On TV, going back is only possible while the category list has focus
        if (util.isTV() && (recyclerView == null || !recyclerView.hasFocus())) {
            return false;
        }

        // Off TV, or on TV with the list focused, going back needs a parent, so the top-level list
        // returns false.
        if (parent != null) {
            return true;
        }

        return false;
    }

    /**
     * This and the two methods below switch between the loading, list and reload states, and each
     * does nothing while the fragment is not visible.
     */
    @UiThread
    protected void hideLoading() {
        if (isVisible()) {
            loading.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            btnReloadCat.setVisibility(View.GONE);
        }
    }

    @UiThread
    protected void showLoading() {
        if (isVisible()) {
            loading.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            btnReloadCat.setVisibility(View.GONE);
        }
    }

    @UiThread
    protected void showReload() {
        if (isVisible()) {
            loading.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            btnReloadCat.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void reloadCategories(List<Category> lstCat, Category parent, boolean loadParent) {
        // The state is stored before the adapter refresh so a later initCategoryAdapter can show
        // the same list.
        this.parent = parent;
        this.lstCat = lstCat;

        catAdapter.reloadListCategory(parent, lstCat);
        hideLoading();

        requestFocusCats(loadParent);
    }

    /**
     * Runs 300 ms later on the UI thread and is skipped while the fragment is being removed. Each
     * step swallows its own exceptions, so a failed focus request does not stop loadParent.
     */
    @UiThread(delay = 300)
    public void requestFocusCats(boolean loadParent) {
        if (!isRemoving()) {
            try {
                if (recyclerView != null) {
                    recyclerView.requestFocus();
                }
            } catch (Exception e) {

            }

            try {
                if (loadParent && catAdapter != null) {
                    catAdapter.loadParent();
                }
            } catch (Exception e) {

            }
        }
    }

    public void onBackPress() {
        // Delegates back navigation to the host and passes the current parent.
        if (mListener != null) {
            mListener.onCategoryBackPress(parent);
        }
    }

    public boolean hasParent() {
        return parent != null;
    }
}
