/*
 * Leanback presenter for Loadmore items. Each view is inflated from loadmore_presenter and shows
 * either the load-more button or loading_item, depending on isLoading. onCreateViewHolder
 * refreshes the static colors and applies the default background with a 2dp corner radius.
 * Unbinding resets the view to the button state. util must be injected, as LoadmorePresenter_
 * does, before views are created.
 */
package com.pelnotix.playercore.presenter;

import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.Presenter;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.model.Loadmore;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class LoadmorePresenter extends Presenter {
    private static final String TAG = "LoadmorePresenter";
    private Drawable mDefaultCardImage;
    /**
     * These colors are static and reset on each view creation; only the default color is read,
     * because this class calls updateCardBackgroundColor only with false.
     */
    private static int sSelectedBackgroundColor;
    private static int sDefaultBackgroundColor;
    @Bean
    Utils util;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.default_background);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.selected_background);
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.default_background);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null parent, so the root's XML layout params are not applied; the root
        // must be a CardView because updateCardBackgroundColor casts it.
        View view = inflater.inflate(R.layout.loadmore_presenter, null);
        // Focus is enabled only on TV; elsewhere the view keeps the focus settings from its
        // layout.
        if(util.isTV()) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        updateCardBackgroundColor(view, false);


        return new ViewHolder(view);
    }

    /**
     * Casting to CardView means a layout with a different root type would throw
     * ClassCastException; the radius is util's pixel conversion of 2dp.
     */
    private void updateCardBackgroundColor(View view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;

        ((CardView)view).setCardBackgroundColor(color);
        ((CardView)view).setRadius((float) util.convertDpToPixel(2));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        View viewLoadmore = viewHolder.view.findViewById(R.id.btn_loadmore);
        View viewLoading = viewHolder.view.findViewById(R.id.loading_item);
        // The unchecked cast means this presenter must only be bound to Loadmore items; any other
        // type throws ClassCastException.
        Loadmore loadmore = (Loadmore)item;

        // Exactly one of the two views is visible: loading_item while loading, and the load-more
        // button otherwise.
        if(loadmore.isLoading) {
            viewLoadmore.setVisibility(View.GONE);
            viewLoading.setVisibility(View.VISIBLE);
        }else{
            viewLoadmore.setVisibility(View.VISIBLE);
            viewLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the button state so a recycled view does not show loading_item before its next
     * bind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        View viewLoadmore = viewHolder.view.findViewById(R.id.btn_loadmore);
        View viewLoading = viewHolder.view.findViewById(R.id.loading_item);
        viewLoadmore.setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.GONE);
    }
}
