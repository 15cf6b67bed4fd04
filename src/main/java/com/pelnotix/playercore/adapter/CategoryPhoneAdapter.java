/*
 * Backs a category list in which row 0 stands for the parent category and the later rows show its
 * children. Row 1 shows item 0, so n items give n + 1 rows. Until InitCategoryAdapter or
 * reloadListCategory supplies a list, there are no rows. Click handlers may record the chosen id
 * in App.SelectedCategoryId, then report the category to the listener from BaseCategoryAdapter,
 * with true for the parent row and false for a child.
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
import com.pelnotix.playercore.base.BaseCategoryAdapter;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.model.Category;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CategoryPhoneAdapter extends BaseCategoryAdapter<CategoryPhoneAdapter.ViewHolder> {
    private List<Category> mCategory;
    /**
     * Null at the top level; row 0 then shows a root category that is built on each bind.
     */
    private Category mParent;
    private RecyclerView mRecyclerView;

    @Bean
    Utils util;

    @Bean
    protected App mApp;

    /**
     * Only stores the references. Unlike reloadListCategory it does not notify, so rows already on
     * screen keep their old content.
     */
    @Override
    public void InitCategoryAdapter(RecyclerView recyclerView, final Category parent, List<Category> items) {
        this.mCategory = items;
        this.mRecyclerView = recyclerView;
        this.mParent = parent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_category_list_item, parent, false);

        // Only on TV is the row made focusable, so that D-pad focus can land on it.
        if (util.isTV()) {
            view.setFocusable(true);
        }

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Row 0 is the parent row, so the child index is one less than the position: position 3
        // binds mCategory.get(2).
        if (position > 0) {
            bindCategoryHolder(holder, position - 1);
        } else if (position == 0) {

            Category parent = this.mParent;

            // At the top level a root category with id 0 is made up, and its count is the sum over
            // the children: children with 4, 6 and 0 videos give "10 Videos". The loop never sees
            // a null list, because getItemCount returns 0 then and no bind happens.
            if (this.mParent == null) {
                parent = new Category();
                parent.setName(util.rootCatName);

                parent.setId(0);

                parent.published_videos = 0;
                for (Category cat : this.mCategory) {
                    parent.published_videos += cat.published_videos;
                }
            }

            bindParentHolder(holder, parent);
        }
    }

    private void bindParentHolder(final ViewHolder holder, final Category parent){
        holder.mItem = parent;
        holder.mCatSizeView.setVisibility(View.VISIBLE);

        holder.mCatNameView.setText( "All " + parent.getName());

        holder.mCatSizeView.setText(parent.published_videos + " Videos");

        // A recycled category row's thumbnail load is cancelled and the placeholder shown.
        Glide.clear(holder.mCatThumb);
        holder.mCatThumb.setImageResource(R.drawable.video_placeholder);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mApp.SelectedCategoryId = holder.mItem.getId();

                    // The parent captured at bind time is reported with true; child rows report
                    // false.
                    mListener.onCategorySelected( parent, true );

                }
            }
        });
    }

    private void bindCategoryHolder(final ViewHolder holder, final int position){
        holder.mCatSizeView.setVisibility(View.VISIBLE);

        holder.mItem = mCategory.get(position);
        holder.mCatNameView.setText(mCategory.get(position).getName());

        holder.mCatSizeView.setText(mCategory.get(position).published_videos + " Videos");

        // The placeholder is set first so that a recycled row drops the previous category's image.
        // When posters are off, the placeholder is all the row shows.
        holder.mCatThumb.setImageResource(R.drawable.video_placeholder);
        if (util.isUseVideoPoster){
            Glide.with(mRecyclerView.getContext())
                    .load(holder.mItem.getImage_url())
                    .placeholder(R.drawable.video_placeholder)
                    .into(holder.mCatThumb);
        }


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a leaf, with a null or empty child list, becomes the selected id. A
                // category with children is still reported to the listener, but the selected id
                // stays as it was.
                if (holder.mItem.getChild() == null || holder.mItem.getChild().size() <= 0) {
                    mApp.SelectedCategoryId = holder.mItem.getId();
                }
                if (null != mListener) {
                    mListener.onCategorySelected( holder.mItem, false );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategory == null ? 0 : mCategory.size() + 1;
    }

    @Override
    public void reloadListCategory(Category parent, List<Category> lst) {
        // Replaces the list and the parent together and rebinds every row, so the parent row's
        // text and count follow the new level.
        this.mCategory = lst;
        mParent = parent;

        notifyDataSetChanged();
    }

    /**
     * Caches the row's views. mItem is the category bound last, and the click handlers read it
     * when the click happens, not when they were set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mCatNameView;
        public final TextView mCatSizeView;
        public final View mViewContainer;
        public final ImageView mCatThumb;
        public Category mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mCatNameView = (TextView) view.findViewById(R.id.cat_name);
            mCatSizeView = (TextView) view.findViewById(R.id.cat_size);
            mViewContainer = view.findViewById(R.id.cat_container);
            mCatThumb = (ImageView) view.findViewById(R.id.cat_thumb);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mCatNameView.getText() + "'";
        }
    }
}
