/*
 * Shows a list of cast members in a RecyclerView, one row per Cast with name, character and
 * profile image. The caller sets the list and the RecyclerView with InitAdapter, may swap the list
 * later with ReloadListVideo, and receives row clicks through the listener set by
 * setActorListListener. Every position uses the same row layout. Image URLs are built through the
 * Utils bean, which also decides whether real profile images are shown.
 */
package com.pelnotix.playercore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.inteface.IActorListListener;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Cast;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class ActorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int AD_ITEM_TYPE = 2;
    public static final int ACTOR_ITEM_TYPE = 1;

    @Bean AppManager manager;
    @Bean Utils util;
    @Bean App app;

    /**
     * Shared by getItemCount, binding and the click handlers; null means no rows, because
     * getItemCount then returns 0 and onBindViewHolder returns early.
     */
    List<Cast> mListActor;
    IActorListListener mListner;
    RecyclerView mRecyclerView;

    public void InitAdapter(List<Cast> lstActor, RecyclerView recyclerView)
    {
        mListActor = lstActor;
        mRecyclerView = recyclerView;
    }
    public void setActorListListener(IActorListListener listListener) {
        mListner = listListener;
    }

    /**
     * Replaces the list, scrolls back to the first row and redraws every row. If InitAdapter has
     * not run, mRecyclerView is null; the scroll's exception is swallowed and the data still
     * refreshes.
     */
    public void ReloadListVideo(List<Cast> lstActor) {
        mListActor = lstActor;
        try { mRecyclerView.scrollToPosition(0); } catch (Exception ex) { }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return ACTOR_ITEM_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.actor_list_item_view, parent, false);

            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(mListActor == null) return ;
        // A position at or past the list size leaves the row untouched.
        if (position < mListActor.size()) setupActorItem((ViewHolder) holder, position);
    }

    private void setupActorItem(final ViewHolder holder, final int position) {
        final Cast cast = mListActor.get(position);
        holder.loadActor(cast);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up at click time, in whatever list mListActor holds then, at the
                // position captured when this row was bound.
                Cast actor = mListActor.get(position);
                if(mListner != null) {
                    mListner.OnActorSelected(actor,holder.mView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListActor == null ? 0 : mListActor.size();
    }

    public void gainFocus(){
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView mTitle,mCharactor;
        ImageView mImage;
        View mActorItemDetailContainer;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mActorItemDetailContainer = view.findViewById(R.id.shortdetail_container);
            mTitle = (TextView)view.findViewById(R.id.actor_list_item_name);
            mCharactor = (TextView)view.findViewById(R.id.actor_list_item_charactor);
            mImage = (ImageView)view.findViewById(R.id.actor_list_item_thumb);
        }

        public void loadActor(Cast cast) {
            mTitle.setText(cast.name);
            // The character is wrapped in parentheses, so a character of Neo displays as (Neo).
            mCharactor.setText("(" + cast.character + ")");
            String actorThumbImage = util.getTmdbProfileImage(cast.profile_path);
            // The profile image is loaded only when a URL was built and util.isUseActorImage is
            // on, with the default avatar as placeholder; otherwise the default avatar is loaded
            // directly.
            if (!TextUtils.isEmpty(actorThumbImage) && util.isUseActorImage)
                Glide.with(mView.getContext()).load(actorThumbImage).placeholder(R.drawable.avatar_default).into(mImage);
            else
                Glide.with(mView.getContext()).load(R.drawable.avatar_default).into(mImage);
        }
    }

}
