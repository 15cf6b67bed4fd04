/*
 * Lists the videos a cast member appears in, each row with title, release date and poster, and
 * passes a tapped video to the public mListener. ReloadAdapter both attaches the RecyclerView and
 * swaps the list, so it must run before any rows appear; until then getItemCount returns 0. Poster
 * URLs and the image switch come from the Utils bean, which is handed to each ViewHolder.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.inteface.IActorVideoSelected;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.VideoCast;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ActorVideoPopupAdapter extends RecyclerView.Adapter<ActorVideoPopupAdapter.ViewHolder> {
    @RootContext Context context;
    @Bean AppManager manager;
    @Bean Utils util;

    List<VideoCast> mListActorVideo;
    RecyclerView mRecyclerView;

    public IActorVideoSelected mListener;

    public void ReloadAdapter(RecyclerView recyclerView, List<VideoCast> lstActorVideo) {
        mRecyclerView = recyclerView;
        mListActorVideo = lstActorVideo;
        // Scrolls to the top before the redraw so a new list starts at its first video; a failure
        // here is ignored and the redraw still happens.
        try { mRecyclerView.scrollToPosition(0); } catch (Exception ex) { }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.actorvideo_list_item_view, parent, false);

        // util is handed to the holder so loadVideo can build poster URLs and read
        // isUseActorImage.
        return new ViewHolder(view,util);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A row with no list or an out-of-range position gets neither content nor a click
        // listener.
        if (mListActorVideo != null && position < mListActorVideo.size()) {
            setupActorVideoItem(holder, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads from the current list at the position captured when the row was bound.
                    mListener.onActorVideoSelected(mListActorVideo.get(position));
                }
            });
        }
    }

    private void setupActorVideoItem(ViewHolder holder, int position) {
        // Any exception while filling the row is printed and swallowed, so one bad item does not
        // stop the rest of the list from binding.
        try {
            VideoCast video = mListActorVideo.get(position);
            holder.loadVideo(video);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mListActorVideo == null ? 0 : mListActorVideo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView mImage;
        TextView mName,mYear;

        Utils util;

        public ViewHolder(View view, Utils u) {
            super(view);
            util = u;
            mView = view;
            mName = (TextView) view.findViewById(R.id.actorvideo_name);
            mImage = (ImageView) view.findViewById(R.id.actorvideo_thumb);
            mYear = (TextView) view.findViewById(R.id.actorvideo_year);
        }

        public void loadVideo(VideoCast video) {
            String posterImagePath = util.getTmdbPosterImage(video.poster_path);
            mName.setText(video.title);
            // release_date is shown exactly as received, with no formatting.
            mYear.setText(video.release_date);
            // The poster URL is always built but is loaded only when isUseActorImage is on;
            // otherwise the video placeholder drawable is shown.
            if(util.isUseActorImage)
                Glide.with(mView.getContext()).load(posterImagePath).into(mImage);
            else
                Glide.with(mView.getContext()).load(R.drawable.video_placeholder).into(mImage);
        }
    }
}
