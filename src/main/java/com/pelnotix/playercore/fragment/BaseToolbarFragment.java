/*
 * Shared toolbar, search and login behaviour for fragments. initToolbar has to run once the
 * fragment's view exists, because initView looks up the toolbar views and fetches the singletons,
 * the search adapter and the video DAO that the rest of the class uses. The search panel is an
 * overlay: showSearch slides it up from below the screen and hideSearch slides it back down, while
 * isSearchOpen stops either from repeating and the toolbar buttons are hidden or restored around
 * it. The login button leads either to a greeting or to a login dialog, whose input goes to
 * doLogin. doLogin shows a progress dialog, calls the app manager, and then either saves the user
 * or reopens the dialog.
 */
package com.pelnotix.playercore.fragment;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.activity.RegisterActivity_;
import com.pelnotix.playercore.adapter.VideoListAdapter;
import com.pelnotix.playercore.adapter.VideoListAdapter_;
import com.pelnotix.playercore.animator.VideoGridAnimator;
import com.pelnotix.playercore.base.BaseFragment;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.LoginResponse;
import com.pelnotix.playercore.ui.SearchContainerView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class BaseToolbarFragment extends BaseFragment{

    /**
     * Set in initView; every device-type and login-state check below depends on it.
     */
    protected Utils util;
    protected ProgressDialog progressDialog;

    /**
     * Stays null if the DAO could not be created in initView.
     */
    protected Dao<Video,Long> videoDao;
    /**
     * Column count for the search results grid, read from an integer resource.
     */
    protected int columnVideo;
    protected App mApp;
    protected AppManager manager;
    protected ImageView btnSearch;
    protected ImageView btnLogin;
    /**
     * Guards showSearch and hideSearch, so a second call in the same state does nothing.
     */
    protected boolean isSearchOpen = false;
    public ImageView leftmenu;
    protected TextView videoTitle;
    protected RelativeLayout titleContainer;

    protected EditText textQuery;
    protected SearchContainerView searchContainer;
    protected LinearLayout searchTextContainer;
    protected VideoGridAnimator mAnimatorSearch;
    protected VideoListAdapter videoSearchAdapter;

    /**
     * Passed to the search adapter in initSearchContainer if it is already set, and again on each
     * setVideoListFragmentListener call.
     */
    protected VideoListFragmentListener mListener;

    /**
     * Must be called after the view is created, because initView reads views through getView(). It
     * must also come before setVideoListFragmentListener, which uses the adapter fetched there.
     */
    public void initToolbar(){
        initView();
        // The side menu is kept only on phones.
        if(!util.isPhone()){
            leftmenu.setVisibility(View.GONE);
        }
        if(!util.isTV()){
            // The icon matches the login state at the time of the call; loginSuccess and
            // hideSearch update it later.
            btnLogin.setImageResource((util.isLogin() ? R.drawable.profile_icon : R.drawable.icon_login));
        }
        initSearchContainer();
    }

    public void initView(){
        btnSearch = (ImageView) getView().findViewById(R.id.btnSearch);
        textQuery = (EditText) getView().findViewById(R.id.textQuery);
        searchContainer = (SearchContainerView) getView().findViewById(R.id.searchContainer);
        searchTextContainer =(LinearLayout) getView().findViewById(R.id.searchTextContainer);
        leftmenu = (ImageView) getView().findViewById(R.id.leftmenu);
        btnLogin = (ImageView) getView().findViewById(R.id.btnLogin);
        titleContainer = (RelativeLayout) getView().findViewById(R.id.titleContainer);
        videoTitle = (TextView) getView().findViewById(R.id.videoTitle);

        columnVideo = getResources().getInteger(R.integer.videolist_column);
        mApp = App_.getInstance_(getActivity());
        util = Utils_.getInstance_(getActivity());
        manager = AppManager_.getInstance_(getActivity());
        videoSearchAdapter = VideoListAdapter_.getInstance_(getActivity());
        DatabaseHelper databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try{
            videoDao = databaseHelper_.getDao(Video.class);
        }catch (SQLException e){
            Log.e("HomeFragment_", "Could not create DAO videoDao", e);
        }
    }

    protected void hideViews() {
        // Moves the title bar up by its own height so it sits just above its normal place,
        // speeding up as it leaves.
        titleContainer.animate().translationY(-titleContainer.getHeight())
                .setInterpolator(new AccelerateInterpolator(2.0f)).start();
    }

    protected void showViews() {
        // Returns the title bar to its laid-out position, slowing down at the end.
        titleContainer.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    protected void searchTextChange(TextView text){
        // Sends the whole current query text to the search panel on each call.
        searchContainer.searchText(text.getText().toString());
    }

    protected void gotoSearch(){
        // Hides the soft keyboard of whichever view has focus. Any exception here is ignored, so
        // the search still opens.
        try{
            View vFocus = getActivity().getCurrentFocus();
            if (vFocus != null) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
            }
        }catch (Exception e){}
        showSearch();
    }

    /**
     * Handles the keyboard the same way as gotoSearch, then closes the panel.
     */
    protected void btnCancelClick(){
        try{
            View vFocus = getActivity().getCurrentFocus();
            if (vFocus != null) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
            }
        }catch (Exception e){}
        hideSearch();
    }

    private void initSearchContainer(){
        // Sets up the adapter on the panel's RecyclerView with no initial data and turns off
        // load-more for search results.
        videoSearchAdapter.InitAdapter(null,0, searchContainer.getRecyclerView());
        videoSearchAdapter.hasLoadmore = false;
        if(mListener != null){
            videoSearchAdapter.setVideoListFragmentListener(mListener);
        }
        searchContainer.setNumColum(columnVideo);
        searchContainer.setAdapter(videoSearchAdapter);
        // The animator is created after the adapter is attached to the same RecyclerView.
        mAnimatorSearch = new VideoGridAnimator(searchContainer.getRecyclerView());
    }

    public void setVideoListFragmentListener(VideoListFragmentListener listener){
        mListener = listener;
        videoSearchAdapter.setVideoListFragmentListener(mListener);
    }

    protected void btnLoginClick(){
        // A logged-out user gets the login dialog. A logged-in user gets a greeting with the
        // stored name and an OK button that only dismisses it.
        if(!util.isLogin()){
            showLoginDialog();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.LoginDialogStyle);
            builder.setMessage("Hello " + util.getUser().name);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    protected void showLoginDialog() {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.LoginDialogStyle);
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View rootView = inflater.inflate(R.layout.popup_login, null);
        // Both inputs are final so the Login click handler can read them.
        final EditText txtUser = (EditText) rootView.findViewById(R.id.username);
        final EditText txtPass = (EditText) rootView.findViewById(R.id.password);
        builder.setView(rootView)
                // Add action buttons
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Reads both fields before dismissing, then hands them to doLogin.
                        String username = txtUser.getText().toString();
                        String pass = txtPass.getText().toString();
                        dialog.dismiss();
                        doLogin(username,pass);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Created before the register link's handler is set, because that handler must dismiss
        // this exact dialog before starting the registration screen.
        final AlertDialog alertDialog = builder.create();
        TextView register = (TextView) rootView.findViewById(R.id.registerText);
        // The label is an HTML string resource, rendered with its markup.
        register.setText(Html.fromHtml(getString(R.string.register_label_text)));
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), RegisterActivity_.class);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    protected void doLogin(String username,String pass){
        // Shows a progress dialog while manager.login runs; every path below hides it before
        // showing anything else.
        showLoginLoading();
        try {
            LoginResponse res = manager.login(username, pass);
            // A rejected login shows the returned message and opens a fresh dialog with empty
            // fields so the user can try again.
            if(!res.success){
                util.showError(getActivity(),res.msg);
                hideLoginLoading();
                showLoginDialog();
            }else{
                // The password is passed through Utils.hashPassword and set on the returned user
                // before saving, so the saved record holds that value rather than the typed text.
                res.data.password = Utils.hashPassword(pass);
                util.saveUser(res.data);
                hideLoginLoading();
                loginSuccess();
            }
        }catch (Exception e){
            e.printStackTrace();
            hideLoginLoading();
            showLoginDialog();
        }
    }

    protected void loginSuccess(){
        // Switches the toolbar icon to the profile image; subclasses can override this to do more.
        btnLogin.setImageResource(R.drawable.profile_icon);
    }

    public void showSearch(){
        // Hides the title and all toolbar buttons, then clears and focuses the query box. It then
        // places the panel one display height down and slides it up over 350 ms.
        if(!isSearchOpen){
            isSearchOpen = true;
            searchContainer.hideAll();
            videoTitle.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
            leftmenu.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            textQuery.setText("");
            textQuery.requestFocus();
            searchTextContainer.setVisibility(View.VISIBLE);
            searchContainer.clearAnimation();
            searchContainer.setTranslationY(util.getDisplaySize().y);
            searchContainer.setVisibility(View.VISIBLE);
            // Clearing the listener matters because the animator keeps the listener set by
            // hideSearch. Its onAnimationEnd would otherwise set the panel to GONE once this slide
            // finishes.
            searchContainer.animate().translationY(0).setDuration(350).setListener(null).start();
        }
    }

    public void hideSearch(){
        if(isSearchOpen){
            isSearchOpen = false;
            // Restores the toolbar with the same device rules as initToolbar: the side menu only
            // on phones, and the login button only when not on a TV, with its icon matching the
            // current login state.
            searchContainer.hideAll();
            textQuery.clearFocus();
            videoTitle.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
            if(util.isPhone()) {
                leftmenu.setVisibility(View.VISIBLE);
            }
            if(!util.isTV()) {
                btnLogin.setVisibility(View.VISIBLE);
                if(util.isLogin()) {
                    btnLogin.setImageResource(R.drawable.profile_icon);
                }else{
                    btnLogin.setImageResource(R.drawable.icon_login);
                }
            }
            searchTextContainer.setVisibility(View.GONE);
            searchContainer.clearAnimation();
            // Slides the panel one display height down over 350 ms. It is set to GONE only when
            // that slide ends, so it stays visible while it moves.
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

    public void showLoginLoading(){
        try{
            // Shows an indeterminate progress dialog with an empty title. If showing it fails, the
            // error is printed and progressDialog keeps its previous value.
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "Loading....", true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideLoginLoading(){
        try{
            // When no dialog was shown the field is null, so dismiss throws; the exception is
            // caught and printed, and the field stays null.
            progressDialog.dismiss();
            progressDialog=null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
