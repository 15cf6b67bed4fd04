/*
 * Shows a scrolling page of video sections for one category. A background load asks the manager
 * for one section per child category, tags each returned section with its matching child, and
 * builds a horizontal list per section inside a vertical scroll. The view switches among three
 * exclusive states (loading, retry, list) through showLoading, showReload and showListVideo.
 * Methods marked @UiThread or @Background look like plain calls here, but FrontFragment_ posts
 * them to the main thread or a worker thread, so the view changes made from reloadData are queued
 * rather than run inline.
 */
package com.pelnotix.playercore.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.adapter.FrontAdapter;
import com.pelnotix.playercore.adapter.FrontAdapter_;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.inteface.ILeftMenuManager;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.FrontData;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.FrontResponse;
import com.pelnotix.playercore.ui.HidingScrollListener;
import com.pelnotix.playercore.ui.RecyclerViewExt;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EFragment(resName = "fragment_front")
public class FrontFragment extends BaseToolbarFragment {
    @ViewById(resName="mainScroll")
    public ScrollView scrollMain;
    @ViewById(resName = "mainListContainer11")
    public LinearLayout mainListContainer;
    @ViewById(resName = "loadingContainer")
    public RelativeLayout loadingContainer;
    @ViewById(resName = "reloadContainer")
    public RelativeLayout reloadContainer;

    /**
     * Category whose children become the sections. When it is set before the views exist,
     * initViews loads it, and btnReloadClick retries with whatever value reloadData last stored
     * here.
     */
    public Category cat;
    /**
     * Optional; when null the left menu button does nothing.
     */
    public ILeftMenuManager leftMenuManager;

    @Bean
    public Utils util;
    @Bean
    App app;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;


    /**
     * Runs once the view fields are bound, so scrollMain is non-null here. The scroll listener
     * hides or shows the toolbar views as the user scrolls, and loading starts only when cat was
     * set beforehand.
     */
    @AfterViews
    public void initViews(){
        scrollMain.getViewTreeObserver().addOnScrollChangedListener(new HidingScrollListener(scrollMain) {
            @Override
            public void onHide() {
                FrontFragment.this.hideViews();
            }

            @Override
            public void onShow() {
                FrontFragment.this.showViews();
            }
        });
        super.initToolbar();
        super.setVideoListFragmentListener(app.VideoListener);
        if(cat!=null){
            videoTitle.setText(cat.getName());
            reloadData(cat);
        }
    }

    /**
     * These overrides add only the click or text-change annotation so the subclass can attach them
     * to views; the behaviour stays in the base class.
     */
    @Override
    @Click(resName = "btnSearch")
    protected void gotoSearch()
    {
        super.gotoSearch();
    }

    @Override
    @Click(resName = "btnCancel")
    protected void btnCancelClick()
    {
        super.btnCancelClick();
    }

    @Click(resName = "leftmenu")
    protected void btnLeftMenu(){
        if(leftMenuManager!=null)
            leftMenuManager.toggleLeftMenu();
    }
    @Override
    @Click(resName = "btnLogin")
    protected void btnLoginClick(){
        super.btnLoginClick();
    }
    @Override
    @TextChange(resName="textQuery")
    protected void searchTextChange(TextView text){
        super.searchTextChange(text);
    }
    @Override
    @UiThread
    protected void showLoginDialog() {
        super.showLoginDialog();
    }

    @Override
    @Background
    protected void doLogin(String username,String pass){
        super.doLogin(username,pass);
    }
    @Override
    @UiThread
    protected void loginSuccess(){
        super.loginSuccess();
    }

    @Override
    @UiThread
    public void showSearch(){
        super.showSearch();
    }
    @Override
    @UiThread
    public void hideSearch(){
        super.hideSearch();
    }

    @Override
    @UiThread
    public void showLoginLoading(){
        super.showLoginLoading();
    }
    @Override
    @UiThread
    public void hideLoginLoading(){
        super.hideLoginLoading();
    }

    @Click(resName="btn_reload")
    void btnReloadClick(){
        reloadData(cat);
    }
    /**
     * Builds the id array from the children, so children with ids 3 and 7 give {"3", "7"}, and
     * requests one front page with the pager from util. On failure only the retry view shows. On
     * success each section is matched to the child with the same id before the list is filled and
     * shown. Storing cat first lets the retry button repeat this exact request.
     */
    @Background(delay=300)
    public void reloadData(Category cat){
        clearScroll();
        showLoading();
        this.cat=cat;
        this.setTitle(cat.getName());
        List<Category> children = cat.getChild();
        String[] lst = new String[children.size()];
        int index =0;
        for(Category item : children){
            lst[index++]=item.getId()+"";
        }
        FrontResponse res= manager.getFront(util.getFrontPager(), lst);
        if(!res.success)
            showReload();
        else
        {
            // attach the matching child category to each returned section
            for(FrontData d: res.data){
                for(Category item : children){
                    if(item.getId() ==d.id){
                        d.cat=item;
                        break;
                    }
                }
            }
            fillFrontData(res.data);
            showListVideo();
        }
    }

    /**
     * Clears old sections first so a repeated load replaces them rather than appending. Each
     * section is inflated without a parent, which is why explicit full-width, wrap-height params
     * are passed to addView. Its adapter gets the section id and category before the videos are
     * loaded into it.
     */
    @UiThread
    public void fillFrontData(List<FrontData> datas){
        // The view is gone when the user left before the request answered.
        if(mainListContainer==null)
            return;
        mainListContainer.removeAllViews();
        for(FrontData data : datas){
            LinearLayout section = (LinearLayout) getActivity().getLayoutInflater()
                    .inflate(R.layout.section_front, null);
            RecyclerViewExt lstFront = (RecyclerViewExt) section.findViewById(R.id.sVideo_list);
            FrontAdapter lstFrontAdapter = FrontAdapter_.getInstance_(getActivity());
            lstFront.setAdapter(lstFrontAdapter);
            lstFront.app=app;
            lstFrontAdapter.catId=data.id;
            lstFrontAdapter.cat=data.cat;
            lstFront.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            TextView txtView = (TextView) section.findViewById(R.id.sVideo_header);
            txtView.setText(data.cat.getName());
            LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainListContainer.addView(section, sParams);
            lstFrontAdapter.ReloadListVideo(data.videos);
        }
        // After all sections are added, one layout pass and one redraw request refresh the
        // container.
        mainListContainer.requestLayout();
        mainListContainer.postInvalidate();
    }
    @UiThread
    public void setTitle(String title){
        videoTitle.setText(title);
    }
    @UiThread
    public void clearScroll(){
        // The view fields are nulled when the view is destroyed, so each UI method checks them
        // before touching a view that a background load posts to.
        if(mainListContainer!=null)
           mainListContainer.removeAllViews();
    }
    @UiThread
    public void showLoading(){
        if(loadingContainer!=null)
            loadingContainer.setVisibility(View.VISIBLE);

        if(reloadContainer!=null)
            reloadContainer.setVisibility(View.GONE);
        if(scrollMain!=null)
            scrollMain.setVisibility(View.GONE);
    }
    @UiThread
    public void showReload(){
        if(loadingContainer!=null)
            loadingContainer.setVisibility(View.GONE);

        if(reloadContainer!=null)
            reloadContainer.setVisibility(View.VISIBLE);

        if(scrollMain!=null)
            scrollMain.setVisibility(View.GONE);
    }
    @UiThread
    public void showListVideo(){
            if(loadingContainer!=null)
                loadingContainer.setVisibility(View.GONE);

            if(reloadContainer!=null)
                reloadContainer.setVisibility(View.GONE);
            if(scrollMain!=null)
                scrollMain.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the collaborators and the video DAO from the given activity outside the lifecycle; a
     * failing DAO lookup is only logged and leaves videoDao unchanged.
     */
    public void initBean(Activity activity){
        this.manager= AppManager_.getInstance_(activity);
        this.util= Utils_.getInstance_(activity);
        this.app=App_.getInstance_(activity);
        try {
            videoDao = OpenHelperManager.getHelper(activity, DatabaseHelper.class).getDao(Video.class);
        } catch (SQLException e) {
            Log.e("HomeFragment_", "Could not create DAO videoDao", e);
        }
    }
}
