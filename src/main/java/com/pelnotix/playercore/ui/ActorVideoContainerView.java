/*
 * Popup content view that shows one cast member's profile and the list of their films that the app
 * can play. startLoadActorVideos stores the dialog and activity, registers itself as the adapter's
 * selection listener and starts loadActorInfors on a worker thread. That task fetches the profile,
 * then the actor's credits, then keeps only the credits whose titles findListVideos reports back.
 * Four panels (loading, list, reload, no data) are switched by the show* methods. Tapping a row
 * runs FindVideo, which looks the title up and opens a detail screen after dismissing the dialog.
 * Results are applied and navigation happens only while the dialog is still showing.
 */
package com.pelnotix.playercore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.activity.VideoDetailPhoneActivity_;
import com.pelnotix.playercore.adapter.ActorVideoPopupAdapter;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.inteface.IActorVideoSelected;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Cast;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.model.VideoCast;
import com.pelnotix.playercore.service.response.FindListVideoResponse;
import com.pelnotix.playercore.service.response.FindVideosResponse;
import com.pelnotix.playercore.service.response.LoadTmdbActorResponse;
import com.pelnotix.playercore.service.response.LoadTmdbActorVideosResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "popup_actorvideo_content")
public class ActorVideoContainerView extends FrameLayout implements IActorVideoSelected {
    /**
     * Set by startLoadActorVideos; its id keys both the profile and the credits requests, and the
     * reload button reuses it.
     */
    Cast mCast;
    public static final int COMMENT_PAGER = 10;
    int page = 0;

    protected String wraptext;
    protected String currText;
    @ViewById(resName = "actorvideo_list")
    protected RecyclerView recyclerView;
    @ViewById(resName = "actorvideoloading")
    protected ProgressBar loading;
    @ViewById(resName = "btn_reload_actorvideo")
    protected Button btnReloadActorvideo;
    @ViewById(resName = "actor_infor_name")
    protected TextView actorName;
    @ViewById(resName = "actor_infor_birthday")
    protected TextView birthday;
    @ViewById(resName = "actor_infor_deathday")
    protected TextView deathday;
    @ViewById(resName = "actor_infor_pod")
    protected TextView placebirth;
    @ViewById(resName = "actor_avatar")
    protected ImageView avatar;

    /**
     * Both panels are bound by their own id names; the show* methods below toggle them together
     * with the loading bar and the list.
     */
    @ViewById
    protected View reloadActorvideo;
    @ViewById
    protected View nodataActorvideo;

    @Bean
    protected Utils util;
    @Bean
    ActorVideoPopupAdapter actorVideoAdapter;
    @Bean
    AppManager manager;

    protected long lastSearchTime = 0;

    /**
     * Both stay null until startLoadActorVideos runs. The dialog is checked with isShowing before
     * results are applied and is dismissed before navigation; the activity starts the detail
     * screen.
     */
    public Activity activity;
    public Dialog dialog;

    public ActorVideoContainerView(Context context) {
        super(context);
    }

    public ActorVideoContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActorVideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows an already-fetched response directly, without network requests or title filtering.
     */
    public void reLoadActorVideos(LoadTmdbActorVideosResponse res) {
        ReloadAdapter(res);
    }

    /**
     * The listener is set before the list is filled, so taps reach onActorVideoSelected. mCast is
     * assigned before loadActorInfors because the worker reads mCast.id.
     */
    public void startLoadActorVideos(Cast cast, Dialog popupWindow, Activity act) {
        activity = act;
        dialog = popupWindow;
        actorVideoAdapter.mListener = this;
        mCast = cast;
        showLoading();
        setAdapter();
        loadActorInfors();
    }

    @UiThread
    public void setAdapter() {
        recyclerView.setAdapter(actorVideoAdapter);
    }

    /**
     * Runs on a worker thread, so the blocking manager calls stay off the main thread. Any
     * exception, including a null response field, ends in a toast and the reload panel.
     */
    @Background
    protected void loadActorInfors() {
        try {
            LoadTmdbActorResponse actor = manager.loadTmdbActor(mCast.id);
            // If the dialog was closed while the profile loaded, nothing more is fetched or shown.
            if (dialog != null && dialog.isShowing()) {
                LoadActorInfor(actor);
                LoadTmdbActorVideosResponse res = manager.loadActorVideos(mCast.id);
                // A null credits list marks a failed request; its msg becomes the toast text when
                // present.
                if (res.cast == null) {
                    util.showToast(res.msg == null ? "Have some error when load video list! please try again!" : res.msg);
                    showReload();
                } else {
                    if (res.cast.size() > 0) {
                        // keep only the actor's videos that the app can find, by title or "title (year)"
                        List<String> lsttitle = new ArrayList<>();
                        // For example, a credit "Heat" whose year is "1995" adds both "Heat" and
                        // "Heat (1995)" to the query.
                        for (VideoCast c : res.cast) {
                            String year = c.getYear();
                            lsttitle.add(c.title);
                            if (year != null && !TextUtils.isEmpty(year))
                                lsttitle.add(c.title + " (" + year + ")");
                        }
                        // All candidate titles go out in one request. The returned data is
                        // searched with indexOf, so it is treated as the list of matching title
                        // strings.
                        FindListVideoResponse lstVideoRes = manager.findListVideos(lsttitle.toArray(new String[lsttitle.size()]));
                        if (lstVideoRes.success && lstVideoRes.data != null) {
                            // Rejects are collected first and removed afterwards, because removing
                            // from res.cast while iterating it would throw
                            // ConcurrentModificationException.
                            List<VideoCast> listRemove = new ArrayList<>();
                            for (VideoCast c : res.cast) {
                                String year = c.getYear();

                                // A credit is kept when either its bare title or its "title
                                // (year)" form appears in the returned data.
                                if (lstVideoRes.data.indexOf(c.title) < 0 && lstVideoRes.data.indexOf(c.title + " (" + year + ")") < 0) {
                                    listRemove.add(c);
                                }
                            }
                            res.cast.removeAll(listRemove);
                        } else {
                            // A failed lookup shows reload and returns before the no-data and list
                            // branches. A successful lookup with null data means nothing matched,
                            // so the list is cleared and no data is shown.
                            if (!lstVideoRes.success) {
                                util.showToast(res.msg == null ? "Have some error when load video list! please try again!" : res.msg);
                                showReload();
                                return;
                            } else
                                res.cast.clear();
                        }

                    }
                    // An empty result, whether empty from the start or emptied by filtering, shows
                    // the no-data panel instead of an empty list.
                    if (res.cast.size() == 0) showNoData();
                    else
                        ReloadAdapter(res);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            util.showToast("Have some error when load video list! please try again!");
            showReload();
        }

    }

    @UiThread
    protected void LoadActorInfor(LoadTmdbActorResponse actor) {
        // A null profile is replaced by an empty one, so every field shows "--" instead of
        // throwing.
        if (actor == null) actor = new LoadTmdbActorResponse();
        // Views are bound only after inflation. If the name view is bound, the other views are
        // used without their own check.
        if (actorName != null) {
            actorName.setText(Html.fromHtml("<font color='#ffff00'>Name:</font> <font color='#ffffff'>" + (TextUtils.isEmpty(actor.name) ? "--" : actor.name) + "</font>"));
            birthday.setText(Html.fromHtml("<font color='#ffff00'>Birth Day:</font> <font color='#ffffff'>" + (TextUtils.isEmpty(actor.birthday) ? "--" : actor.birthday) + "</font>"));
            deathday.setText(Html.fromHtml("<font color='#ffff00'>Death Day:</font> <font color='#ffffff'>" + (TextUtils.isEmpty(actor.deathday) ? "--" : actor.deathday) + "</font>"));
            placebirth.setText(Html.fromHtml("<font color='#ffff00'>Place Of Birth:</font> <font color='#ffffff'>" + (TextUtils.isEmpty(actor.place_of_birth) ? "--" : actor.place_of_birth) + "</font>"));
            try {
                // Chooses between the profile image built from profile_path and the bundled
                // default avatar. Glide errors are swallowed, so the text fields stay filled.
                if (util.isUseActorImage)
                    Glide.with(getContext()).load(util.getTmdbProfileImage(actor.profile_path)).into(avatar);
                else Glide.with(getContext()).load(R.drawable.avatar_default).into(avatar);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Makes the list visible before handing the credits to the adapter.
     */
    @UiThread
    protected void ReloadAdapter(LoadTmdbActorVideosResponse res) {
        showActorVideoList();
        actorVideoAdapter.ReloadAdapter(recyclerView, res.cast);
    }

    /**
     * Reruns the whole sequence for the last mCast, profile included, not just the video list.
     */
    @Click(resName = "btn_reload_actorvideo")
    protected void btnReloadActorvideoClick() {
        showLoading();
        loadActorInfors();
    }

    /**
     * Runs after every view field is bound; it has nothing to do here.
     */
    @AfterViews
    public void initViews() {

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Background
    protected void doSearch(String text, long time) {
    }

    @UiThread
    public void hideAll() {
        loading.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        reloadActorvideo.setVisibility(GONE);
        nodataActorvideo.setVisibility(GONE);
    }

    /**
     * Each show* method makes exactly one of the four panels visible and hides the other three.
     */
    @UiThread
    public void showLoading() {
        loading.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        reloadActorvideo.setVisibility(GONE);
        nodataActorvideo.setVisibility(GONE);

    }

    @UiThread
    public void showReload() {
        loading.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        reloadActorvideo.setVisibility(VISIBLE);
        nodataActorvideo.setVisibility(GONE);
        // Moves focus onto the retry button, so a key-driven device can press it at once.
        btnReloadActorvideo.requestFocus();
    }

    @UiThread
    public void showActorVideoList() {
        loading.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        reloadActorvideo.setVisibility(GONE);
        nodataActorvideo.setVisibility(GONE);
    }

    @UiThread
    public void showNoData() {
        loading.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        reloadActorvideo.setVisibility(GONE);
        nodataActorvideo.setVisibility(VISIBLE);
    }

    /**
     * Runs on a worker thread. The loading bar covers the search, and the list returns whatever
     * the outcome. With a year the lookup uses findVideosByYear(title, year); without one it uses
     * the title alone. The first match is opened; no match or a failed request shows an error that
     * points to baseUrlWeb.
     */
    @Background
    public void FindVideo(VideoCast cast) {
        showLoading();
        String year = cast.getYear();
        FindVideosResponse res;
        if (year != null && !TextUtils.isEmpty(year))
            res = manager.findVideosByYear(cast.title, year);
        else res = manager.findVideos(cast.title);
        showActorVideoList();
        if (dialog != null && dialog.isShowing())
            if (res.success && res.data != null && res.data.size() > 0) {
                gotoVideoDetail(res.data.get(0));
            } else
                util.showError(getContext(), "This video is currently not available in app, please visit " + util.baseUrlWeb + " to view this video.");
    }

    /**
     * Requires startLoadActorVideos to have set activity and dialog. Phones get the phone detail
     * activity; other devices get the class from util.getVideoDetailClass. The Video travels under
     * the "VIDEO" extra, and the dialog is dismissed before the activity starts.
     */
    @UiThread
    public void gotoVideoDetail(Video video) {
        if (util.isPhone()) {
            Intent intent = new Intent(activity, VideoDetailPhoneActivity_.class);
            intent.putExtra("VIDEO", video);
            dialog.dismiss();
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, util.getVideoDetailClass());
            intent.putExtra("VIDEO", video);
            dialog.dismiss();
            activity.startActivity(intent);
        }
    }

    /**
     * Adapter callback for a tapped credit. It is ignored once the dialog has closed.
     */
    @Override
    public void onActorVideoSelected(VideoCast cast) {
        if (dialog != null && dialog.isShowing()) {
            FindVideo(cast);
        }
    }
}
