/*
 * Shows the videos of one category in a RecyclerView, loaded in pages of 20, with an optional
 * banner-ad row and a footer row that loads the next page. InitAdapter sets the starting list,
 * page and RecyclerView, and ReloadListVideo swaps in a category's first page. Tapping the footer
 * runs loadMore off the UI thread; it fetches through AppManager and appends on the UI thread
 * through LoadMoreListVideo. The isLoading and showLoadmore flags are shared across those threads
 * and decide the footer's look and getItemCount. Video taps go to the registered
 * VideoListFragmentListener.
 */
package com.pelnotix.playercore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.inteface.VideoListFragmentListener;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.LoadVideosResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public static final int VIDEO_ITEM_TYPE = 1;
    public static final int AD_ITEM_TYPE = 2;

    /**
     * The list passed in is kept, and LoadMoreListVideo appends to that same object.
     */
    List<Video> mListVideo;
    /**
     * Last page fetched: reset to 0 by ReloadListVideo and advanced only by LoadMoreListVideo when
     * a page arrives.
     */
    int mPage;
    /**
     * Category id sent with every page request; only ReloadListVideo sets it.
     */
    private int currCatId;
    VideoListFragmentListener mListner;
    RecyclerView mRecyclerView;
    @Bean
    App app;
    @Bean
    Utils util;
    @Bean
    AppManager manager;
    /**
     * hasLoadmore is not changed in this class. The footer exists only while it and showLoadmore
     * are both true.
     */
    public boolean isLoading = false,
            showLoadmore = true,
            hasLoadmore = true;

    public VideoListAdapter() {
    }

    /**
     * Does not notify the adapter or change showLoadmore. The RecyclerView stored here is used
     * later to scroll to the top and to find the row that gets focus.
     */
    public void InitAdapter(List<Video> lst, int page, RecyclerView view){
        mPage = page;
        mListVideo = lst;
        mRecyclerView = view;
    }

    public void setVideoListFragmentListener(VideoListFragmentListener listner){
        mListner = listner;
    }

    /**
     * Starts a category over at page 0. A first page of exactly 20 keeps the footer, while 12
     * hides it.
     */
    public void ReloadListVideo(List<Video> lst, int catid) {
        currCatId = catid;
        // page size of the video list; the local lists (-2 favourites, -3 watched) have no server pages
        if (lst.size() < 20 || catid == -2 || catid == -3)
            showLoadmore = false;
        else
            showLoadmore = true;
        isLoading = false;
        mListVideo = lst;
        mPage = 0;
        // A scroll error, for example before InitAdapter has stored a RecyclerView, is ignored so
        // the new list is still shown.
        try {
            mRecyclerView.scrollToPosition(0);
        } catch (Exception e) {}
        notifyDataSetChanged();
    }

    /**
     * Runs on the UI thread. The page number that was fetched becomes mPage.
     */
    @UiThread
    public void LoadMoreListVideo(final ViewHolder holder, List<Video> lst, int page) {
        if (lst.size() < 20)
            showLoadmore = false;
        else
            showLoadmore = true;
        if(mListVideo == null)
            mListVideo = new ArrayList<>();
        isLoading = false;
        mListVideo.addAll(lst);
        mPage = page;
        View v = null;
        try {
            // page * 20 - 1 is the last video of the previous page; for page 2 it is row 39. It
            // gets focus if its view is laid out, and a lookup error leaves v null.
            v = mRecyclerView.getLayoutManager().findViewByPosition(page * 20 - 1);
        } catch (Exception e) {}
        if(v != null)
            v.requestFocus();
        // Hides the tapped footer view until it is rebound.
        holder.disableAll();
        // For page 2 with 20 new videos, rows 40 to 59 are refreshed 50 ms later.
        dataChanged(page * 20, lst.size());
    }

    @UiThread(delay = 50)
    public void dataChanged(int start, int length){
        notifyItemRangeChanged(start, length);
    }

    /**
     * Every position reports VIDEO_ITEM_TYPE, so the ad row is a ViewHolder over the video item
     * layout, and its AdView is looked up inside that layout.
     */
    @Override
    public int getItemViewType(int position){
        if(mListVideo != null && mListVideo.size() <= 0){
        }

        return VIDEO_ITEM_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_item_view, parent, false);
        return viewType == VIDEO_ITEM_TYPE ? new ViewHolder(view) : new AdViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderItem, final int position) {
        // Rows past the videos are the ad row at index size when ads are allowed, and the
        // load-more footer otherwise. With 40 videos and ads on, row 40 is the ad and row 41 the
        // footer.
        if(mListVideo != null) {
            if(position < mListVideo.size()) {               //setup card view of video item
                setupVideoItem((ViewHolder) holderItem, position);
            }
            else {                      //setup adView
                if(util.canDisplayRecyclerBannerAd() && position == mListVideo.size()) {
                    AdView mAdView = (AdView) holderItem.itemView.findViewById(R.id.adView);
                    // A new ad request is built and loaded each time the ad row is bound.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
                else {        //setup progress view of load more item
                    setupLoadMore((ViewHolder) holderItem, position);
                }
            }
        }
    }

    /**
     * Picks spinner or button from isLoading, so rebinding during a fetch keeps the spinner. The
     * isLoading check in the click handler lets only one fetch start at a time.
     */
    private void setupLoadMore(final ViewHolder holder, final int position) {
        if(isLoading)
            holder.enableLoadingState();
        else
            holder.enableLoadMoreState();

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLoading){
                    isLoading = true;
                    holder.enableLoadingState();
                    holder.mView.invalidate();
                    loadMore(position, holder);
                }
            }
        });
    }

    /**
     * Runs off the UI thread and requests page mPage + 1 of 20 in currCatId. mPage advances only
     * in LoadMoreListVideo, so a failed page is asked for again. Both failure paths clear
     * isLoading and restore the footer; on success LoadMoreListVideo clears it with the append.
     */
    @Background
    public void loadMore(int position, ViewHolder holder) {
        try {
            LoadVideosResponse res =
                    manager.loadVideos(
                            currCatId,
                            mPage + 1,
                            20);
            if (res.isSuccess()) {
                // mPage + 1 is computed again here, and LoadMoreListVideo stores it as the new
                // mPage.
                LoadMoreListVideo(holder, res.getData(), mPage + 1);
            } else {
                isLoading = false;
                util.showToast("Have some error when load video list! please try again!");
                UpdateListVideoPosition(position, holder);
            }
        } catch (Exception e) {
            isLoading = false;
            util.showToast("Have some error when load video list! please try again!");
            UpdateListVideoPosition(position, holder);
            e.printStackTrace();
        }
    }

    @UiThread
    public void UpdateListVideoPosition(int position, ViewHolder holder){
        holder.enableLoadMoreState();
    }

    /**
     * When tapped, the listener looks the video up again by the bound position and passes it with
     * the row view to the listener, if one is set.
     */
    private void setupVideoItem(final ViewHolder holder, final int position) {
        final Video video = mListVideo.get(position);
        holder.loadVideo(video);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Video movie = mListVideo.get(position);
                if(mListner != null) {
                    mListner.OnVideoSelected(movie, holder.mView);
                }
            }
        });
    }

    public void gainFocus(){

    }

    /**
     * Every row uses one layout holding the detail, button and spinner views. Each enable method
     * makes exactly one of them visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView,
                mShortDetailContainer,
                loadingItem;
        TextView mTitle,
                mLength,
                mViewCount,
                btnLoadmore;
        ImageView mImage;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mShortDetailContainer = view.findViewById(R.id.shortdetail_container);
            mTitle = (TextView) view.findViewById(R.id.video_name);
            mLength = (TextView) view.findViewById(R.id.video_length);
            mImage = (ImageView) view.findViewById(R.id.video_thumb);
            mViewCount = (TextView) view.findViewById(R.id.video_viewcount);
            btnLoadmore = (TextView) view.findViewById(R.id.btn_loadmore);
            loadingItem = view.findViewById(R.id.loading_item);
        }

        public void loadVideo(final Video video) {
            enableVideoState();
            mTitle.setText(video.getVideo_title());
            // The poster image is loaded through Glide only while util.isUseVideoPoster is set.
            mViewCount.setText(video.getSite_views() + " views");
            mLength.setText(video.getDuration());
            if(util.isUseVideoPoster)
                Glide.with(mView.getContext())
                        .load(video.getFrontPoster())
                        .into(mImage);
        }

        public void enableVideoState() {
            mShortDetailContainer.setVisibility(View.VISIBLE);
            btnLoadmore.setVisibility(View.GONE);
            loadingItem.setVisibility(View.GONE);
            mView.setVisibility(View.VISIBLE);
        }

        public void enableLoadingState() {
            mShortDetailContainer.setVisibility(View.GONE);
            btnLoadmore.setVisibility(View.GONE);
            loadingItem.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
        }

        public void enableLoadMoreState() {
            mShortDetailContainer.setVisibility(View.GONE);
            btnLoadmore.setVisibility(View.VISIBLE);
            loadingItem.setVisibility(View.GONE);
            mView.setVisibility(View.VISIBLE);
        }

        public void disableAll() {
            mView.setVisibility(View.GONE);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * With 40 videos: 42 when both the footer and the ad are shown, 41 with only one of them, 40
     * with neither, and 0 while the list is null.
     */
    @Override
    public int getItemCount() {
        if(mListVideo == null)
            return 0;
        else if(showLoadmore && hasLoadmore)
            return util.canDisplayRecyclerBannerAd() ? mListVideo.size() + 2 : mListVideo.size() + 1;
        else
            return util.canDisplayRecyclerBannerAd() ? mListVideo.size() + 1 : mListVideo.size();
    }

}
