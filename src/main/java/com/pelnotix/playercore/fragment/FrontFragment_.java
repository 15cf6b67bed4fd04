/*
 * Binds FrontFragment to its layout and its threads. It creates the collaborators and the video
 * DAO in onCreate, inflates the layout, and once the view exists looks up each view, attaches
 * click and text listeners and then calls initViews. Methods marked @UiThread in the parent are
 * overridden to post the parent body to the main thread, and reloadData and doLogin run on a
 * background executor instead. View fields are cleared in onDestroyView, and the database helper
 * taken in init_ is released in onDestroy. Instances are made through builder().
 */
package com.pelnotix.playercore.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.FrontData;
import com.pelnotix.playercore.model.Video;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FrontFragment_
    extends FrontFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-fragment notifier that collects the listener registered during init_ and fires it from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ land here. The
        // previous notifier is restored after super.onCreate so whatever was active before is left
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in onViewChanged
        // then yield null views that are skipped.
        return ((T) ((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view. Only if it returns null is
        // fragment_front inflated, with attachToRoot false because the framework adds the returned
        // view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_front, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the bound views after super lets the parent's null checks skip view work that a
        // background load posts after the view is gone.
        super.onDestroyView();
        contentView_ = null;
        scrollMain = null;
        mainListContainer = null;
        loadingContainer = null;
        reloadContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        util = Utils_.getInstance_(getActivity());
        app = App_.getInstance_(getActivity());
        // OrmLite helpers are reference counted, so this getHelper is balanced by releaseHelper in
        // onDestroy. A failing getDao is logged and leaves videoDao unset.
        databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("FrontFragment_", "Could not create DAO videoDao", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that contentView_ is set, so lookups find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FrontFragment_.FragmentBuilder_ builder() {
        return new FrontFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The four layout fields are assigned before any listener or initViews runs, because
        // initViews reads scrollMain right away.
        scrollMain = ((ScrollView) hasViews.internalFindViewById(R.id.mainScroll));
        mainListContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.mainListContainer11));
        loadingContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.loadingContainer));
        reloadContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.reloadContainer));
        View view_btn_reload = hasViews.internalFindViewById(R.id.btn_reload);
        View view_btnSearch = hasViews.internalFindViewById(R.id.btnSearch);
        View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        View view_leftmenu = hasViews.internalFindViewById(R.id.leftmenu);
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        // Each listener is attached only when its view exists in the layout; a missing button
        // simply gets no handler.
        if (view_btn_reload!= null) {
            view_btn_reload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FrontFragment_.this.btnReloadClick();
                }

            }
            );
        }
        if (view_btnSearch!= null) {
            view_btnSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FrontFragment_.this.gotoSearch();
                }

            }
            );
        }
        if (view_btnCancel!= null) {
            view_btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FrontFragment_.this.btnCancelClick();
                }

            }
            );
        }
        if (view_leftmenu!= null) {
            view_leftmenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FrontFragment_.this.btnLeftMenu();
                }

            }
            );
        }
        if (view_btnLogin!= null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FrontFragment_.this.btnLoginClick();
                }

            }
            );
        }
        {
            final TextView view = ((TextView) hasViews.internalFindViewById(R.id.textQuery));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    // Only onTextChanged forwards, and it passes the TextView itself rather than
                    // the changed characters, so the parent reads the current text on every edit.
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        FrontFragment_.this.searchTextChange(view);
                    }

                }
                );
            }
        }
        // Called last so that every field and listener is in place when initViews starts loading.
        initViews();
    }

    @Override
    public void fillFrontData(final List<FrontData> datas) {
        // Posts the parent body to the main thread with no delay. Posts made in sequence run in
        // that order, so clearScroll, showLoading and setTitle queued by reloadData apply before
        // the sections are filled and shown.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.fillFrontData(datas);
            }

        }
        , 0);
    }

    @Override
    public void setTitle(final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.setTitle(title);
            }

        }
        , 0);
    }

    @Override
    public void clearScroll() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.clearScroll();
            }

        }
        , 0);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.showLoading();
            }

        }
        , 0);
    }

    @Override
    public void showReload() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.showReload();
            }

        }
        , 0);
    }

    @Override
    public void showListVideo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.showListVideo();
            }

        }
        , 0);
    }

    @Override
    protected void showLoginDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.showLoginDialog();
            }

        }
        , 0);
    }

    @Override
    protected void loginSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.loginSuccess();
            }

        }
        , 0);
    }

    @Override
    public void showSearch() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.showSearch();
            }

        }
        , 0);
    }

    @Override
    public void hideSearch() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.hideSearch();
            }

        }
        , 0);
    }

    @Override
    public void showLoginLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.showLoginLoading();
            }

        }
        , 0);
    }

    @Override
    public void hideLoginLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FrontFragment_.super.hideLoginLoading();
            }

        }
        , 0);
    }

    @Override
    public void reloadData(final Category cat) {
        // Runs the parent load on a worker thread after a 300 ms delay. Any throwable is handed to
        // the default uncaught-exception handler rather than dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300, "") {


            @Override
            public void execute() {
                try {
                    FrontFragment_.super.reloadData(cat);
                }catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void doLogin(final String username, final String pass) {
        // Same wrapping as reloadData, but with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FrontFragment_.super.doLogin(username, pass);
                }catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper from init_ before the parent finishes destruction.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FrontFragment_.FragmentBuilder_, FrontFragment>
    {


        @Override
        public FrontFragment build() {
            // Creates the subclass so the view and thread wiring applies, and passes the builder's
            // arguments. The return type stays FrontFragment, so callers need only the parent
            // type.
            FrontFragment_ fragment_ = new FrontFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
