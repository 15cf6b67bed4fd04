/*
 * Subclass through which CategoryListFragment is instantiated. It injects the integer resource and
 * the bean instances in onCreate, inflates fragment_category_list, and after onViewCreated looks
 * up the views, binds the click, focus and text listeners to the base handlers, and then calls
 * initViews. Methods marked @UiThread are overridden to post their base body to UiThreadExecutor,
 * requestFocusCats with a 300 ms delay, and the two loadCategories methods run theirs on
 * BackgroundExecutor. onDestroyView clears every view field, and the nested builder creates
 * instances with an arguments bundle.
 */
package com.pelnotix.playercore.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.CategoryAdapter_;
import com.pelnotix.playercore.adapter.CategoryPhoneAdapter_;
import com.pelnotix.playercore.adapter.VideoListAdapter_;
import com.pelnotix.playercore.helper.LayoutHelper_;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.ui.SearchContainerView;
import com.github.clans.fab.FloatingActionMenu;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryListFragment_
    extends CategoryListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs so that
        // registerOnViewChangedListener registers on it, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed. The cast is
        // unchecked, so the caller's declared type decides the result type.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the parent class supplies no view; with attachToRoot
        // false, container only provides layout parameters.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_category_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets destroyed views be collected, which is why the base
        // class null-checks fabMenu and recyclerView.
        contentView_ = null;
        recyclerView = null;
        loading = null;
        titleContainer = null;
        searchContainer = null;
        btnSearch = null;
        btnImageBack = null;
        textQuery = null;
        videoTitle = null;
        searchTextContainer = null;
        fabMenu = null;
        btnReloadCat = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment as a view listener on the notifier installed by onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The fragment is attached by onCreate, so getActivity() is available here.
        Resources resources_ = this.getActivity().getResources();
        columnVideo = resources_.getInteger(R.integer.videolist_column);
        manager = AppManager_.getInstance_(getActivity());
        catTabletPhoneAdapter = CategoryAdapter_.getInstance_(getActivity());
        catTVAdapter = CategoryAdapter_.getInstance_(getActivity());
        catPhoneAdapter = CategoryPhoneAdapter_.getInstance_(getActivity());
        mApp = App_.getInstance_(getActivity());
        util = Utils_.getInstance_(getActivity());
        videoSearchAdapter = VideoListAdapter_.getInstance_(getActivity());
        layoutHelper = LayoutHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent has handled the new view, so every lookup below
        // sees the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each view is null-checked before a listener is bound to it, so a layout without one of these
     * ids just skips that handler. initViews runs last, after all fields and listeners are set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.category_list));
        loading = ((ProgressBar) hasViews.internalFindViewById(R.id.loading));
        titleContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.titleContainer));
        searchContainer = ((SearchContainerView) hasViews.internalFindViewById(R.id.searchContainer));
        btnSearch = ((ImageView) hasViews.internalFindViewById(R.id.btnSearch));
        btnImageBack = ((ImageView) hasViews.internalFindViewById(R.id.btnImageBack));
        textQuery = ((EditText) hasViews.internalFindViewById(R.id.textQuery));
        videoTitle = ((TextView) hasViews.internalFindViewById(R.id.videoTitle));
        searchTextContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.searchTextContainer));
        fabMenu = ((FloatingActionMenu) hasViews.internalFindViewById(R.id.fabMenu));
        btnReloadCat = ((Button) hasViews.internalFindViewById(R.id.btnReloadCat));
        // These three views have click handlers only, so they are looked up locally and not stored
        // in fields.
        View view_menu_watched = hasViews.internalFindViewById(R.id.menu_watched);
        View view_menu_fovarite = hasViews.internalFindViewById(R.id.menu_fovarite);
        View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        if (btnSearch!= null) {
            btnSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CategoryListFragment_.this.gotoSearch();
                }

            }
            );
        }
        if (btnImageBack!= null) {
            btnImageBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CategoryListFragment_.this.btnImageBackClick();
                }

            }
            );
        }
        if (view_menu_watched!= null) {
            view_menu_watched.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CategoryListFragment_.this.menuWatchedClick();
                }

            }
            );
        }
        if (view_menu_fovarite!= null) {
            view_menu_fovarite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CategoryListFragment_.this.menuFavoriteClick();
                }

            }
            );
        }
        if (btnReloadCat!= null) {
            btnReloadCat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CategoryListFragment_.this.reloadClick();
                }

            }
            );
        }
        if (view_btnCancel!= null) {
            view_btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CategoryListFragment_.this.btnCancelClick();
                }

            }
            );
        }
        if (recyclerView!= null) {
            recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    CategoryListFragment_.this.recyclerViewFocusChanged(view, hasFocus);
                }

            }
            );
        }
        // Looks up textQuery again for the text watcher. Each text change passes that view to
        // searchTextChange, which then reads its full text.
        TextView view = ((TextView) hasViews.internalFindViewById(R.id.textQuery));
        if (view!= null) {
            view.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CategoryListFragment_.this.searchTextChange(view);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            }
            );
        }
        initViews();
    }

    /**
     * This and the UI-thread overrides below post the base implementation to the main thread with
     * no delay, so they can be called from background threads such as loadCategories.
     */
    @Override
    public void categorieError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoryListFragment_.super.categorieError();
            }

        }
        , 0L);
    }

    @Override
    public void showSearch() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoryListFragment_.super.showSearch();
            }

        }
        , 0L);
    }

    @Override
    public void hideSearch() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoryListFragment_.super.hideSearch();
            }

        }
        , 0L);
    }

    @Override
    protected void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoryListFragment_.super.hideLoading();
            }

        }
        , 0L);
    }

    @Override
    protected void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoryListFragment_.super.showLoading();
            }

        }
        , 0L);
    }

    @Override
    protected void showReload() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoryListFragment_.super.showReload();
            }

        }
        , 0L);
    }

    @Override
    public void reloadCategories(final List<Category> lstCat, final Category parent, final boolean loadParent) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoryListFragment_.super.reloadCategories(lstCat, parent, loadParent);
            }

        }
        , 0L);
    }

    @Override
    public void requestFocusCats(final boolean loadParent) {
        // The 300 ms delay applies the @UiThread(delay = 300) on the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoryListFragment_.super.requestFocusCats(loadParent);
            }

        }
        , 300L);
    }

    @Override
    public void loadCategories(final AppManager manager) {
        // Runs the base load on a background thread. Any Throwable that escapes it is handed to
        // the default uncaught exception handler instead of ending the task silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CategoryListFragment_.super.loadCategories(manager);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadCategories(final AppManager manager, final boolean loadParent) {
        // Same background dispatch as the one-argument overload, with loadParent passed through.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CategoryListFragment_.super.loadCategories(manager, loadParent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds instances of this subclass and gives each one the arguments bundle collected by the
     * builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CategoryListFragment>
    {


        @Override
        public CategoryListFragment build() {
            CategoryListFragment_ fragment_ = new CategoryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
