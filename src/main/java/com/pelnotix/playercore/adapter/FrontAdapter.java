/*
 * Backs a list of front-page videos for one category. It adds one extra view-more row when the
 * loaded page came back full. ReloadListVideo compares the list size with util.getFrontPager() to
 * decide on that row: with a page size of 10, a list of 10 gives 11 rows and a list of 7 gives 7.
 * Video clicks go to app.VideoListener. A view-more click goes to app.CategoryListener, routed by
 * the public catId and cat fields that the caller sets.
 */
package com.pelnotix.playercore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.Video;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class FrontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIDEO_TYPE = 0;
    private static final int LOADMORE_TYPE = 1;
    /**
     * Null until ReloadListVideo runs; the adapter reports no rows until then.
     */
    List<Video> mListVideo = null;
    @Bean
    Utils util;
    @Bean
    App app;
    public int catId;
    public Category cat;
    /**
     * True only when the last load filled exactly a whole page.
     */
    boolean showMore = false;

    public void ReloadListVideo(List<Video> items){
        // items must not be null. A list shorter or longer than the page size gets no view-more
        // row.
        int numShow = util.getFrontPager();
        this.showMore = (numShow == items.size());
        this.mListVideo = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mListVideo == null) return 0;

        return showMore ? mListVideo.size() + 1 : mListVideo.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only positions past the last video become LOADMORE_TYPE, and only with a non-empty list
        // and showMore set. With 10 videos and showMore, position 10 is the view-more row.
        return mListVideo != null && mListVideo.size() > 0 && this.showMore && position >= this.mListVideo.size() ? LOADMORE_TYPE : VIDEO_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == VIDEO_TYPE) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_front_video, parent, false);

            holder = new VideoViewHolder(view);
        } else {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_front_viewmore, parent, false);

            holder = new ViewMoreHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mListVideo != null) {
            // Positions below the list size always have VIDEO_TYPE, so the cast to VideoViewHolder
            // holds. Any later position is the view-more row.
            if (position < mListVideo.size()) {
                ((VideoViewHolder) holder).loadVideo(mListVideo.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time picks the video, and the row view is
                        // passed along with it.
                        app.VideoListener.OnVideoSelected(mListVideo.get(position), holder.itemView);
                    }
                });
            } else {
                // Routing by catId: -3 opens the watched list, and -19 to -11 or any positive id
                // goes to onCustomCategorySelected with cat. Other values such as 0, -2 or -10
                // make the click do nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // -3 is the watched videos pseudo-category
                        if(catId == -3) {
                            app.CategoryListener.onWatchedVideoSelected();
                        } else if(catId < -10 && catId > -20) {
                            app.CategoryListener.onCustomCategorySelected(catId, cat);
                        } else if(catId > 0){
                            app.CategoryListener.onCustomCategorySelected(catId, cat);
                        }
                    }
                });
            }
        }
    }

    public class ViewMoreHolder extends RecyclerView.ViewHolder {

        public ViewMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one video row. thumbTarget keeps the pending poster load so that the next bind can
     * cancel it.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView titleView;
        SimpleTarget<GlideDrawable> thumbTarget;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.front_title);
            thumbView = (ImageView) itemView.findViewById(R.id.video_thumb);
        }

        public void loadVideo(Video video) {
            titleView.setText(video.getVideo_title());

            // A poster is loaded only if it is non-empty and posters are enabled. It goes into a
            // SimpleTarget, so the drawable is set on the view by hand once ready. The recycled
            // row's load is cancelled and its image reset first.
            if (thumbTarget != null) Glide.clear(thumbTarget);
            thumbView.setImageResource(R.drawable.video_placeholder);
            if (video.getFrontPoster() != null && !video.getFrontPoster().isEmpty() && util.isUseVideoPoster) {
                thumbTarget = Glide.with(thumbView.getContext())
                        .load(video.getFrontPoster()).centerCrop().crossFade()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                thumbView.setImageDrawable(resource);
                            }
                        });
            }
        }
    }
}
