/*
 * Builds the category side menu: a fixed set of rows around the current level's categories,
 * selection tracked through mApp.SelectedCategoryId, and D-pad focus handling for TV. With n
 * categories there are n + 4 rows: row 0 is Home at the root level or Go Back inside a parent, row
 * 1 is All <parent>, rows 2 to n + 1 are the categories, row n + 2 is Favorite Videos and row n +
 * 3 is Watched Videos. Callers set the level with InitCategoryAdapter or reloadListCategory, and
 * clicks go to mListener, which the base class holds. The selected and focused rows are remembered
 * as views, so a new click can clear the old highlight and gainFocus can restore focus.
 */
package com.pelnotix.playercore.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.base.BaseCategoryAdapter;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.model.Category;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CategoryAdapter extends BaseCategoryAdapter<CategoryAdapter.ViewHolder> {
    @Bean Utils util;
    @Bean protected App mApp;

    /**
     * Categories of the current level; null makes getItemCount return 0.
     */
    private List<Category> mCategory;
    private RecyclerView mRecyclerView;
    /**
     * Category whose children are shown; null means the root level, which turns row 0 into Home
     * and makes row 1 a synthesized root category.
     */
    private Category mParent;
    /**
     * Row view that currently shows the selected state; it is cleared before another row is
     * selected, so only one row stays highlighted.
     */
    private View mCurrSelectedView = null;
    /**
     * Last row view that gained focus; gainFocus returns focus here, and reloadListCategory resets
     * it to null.
     */
    private View mCurrFocusedView = null;
    /**
     * Set by gainFocus when row 0 has no view yet; the next bind of row 0 then requests focus and
     * resets the flag.
     */
    private boolean mWaitFocus = false;

    @Override
    public void InitCategoryAdapter(RecyclerView recyclerView, Category parent, List<Category> lstCategory){
        mCategory = lstCategory;
        mRecyclerView = recyclerView;
        mParent = parent;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item_view, parent, false);
        if(util.isTV()){
            // On TV the rows must be focusable so D-pad navigation can move between them and
            // trigger the focus animation.
            view.setFocusable(true);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.e("Position",position+"===");
        // A recycled row may still be selected from the item it showed before; the bind below
        // selects it again only when it shows the selected item.
        holder.mView.setSelected(false);

        // At either level, positions 2 to size + 1 map to list index position - 2; with 3
        // categories, positions 2, 3 and 4 show items 0, 1 and 2.
        if (mParent == null && position > 1 && position - 2 < mCategory.size()) {
            Log.e("Condition","1");
            bindCategoryHolder(holder, position-2);
        }else if(mParent!=null && position>1 && position - 2 < mCategory.size()){
            Log.e("Condition","2");
            bindCategoryHolder(holder, position-2);
        } else if (mParent != null && position == 0) {
            Log.e("Condition","3");
            bindBackHolder(holder);
        } else if ((mParent != null && position == 1) || (mParent == null && position == 1)) {
            Log.e("Condition","4");
            Category parent = mParent;
            if (parent == null) {
                parent = new Category();
                parent.setName(util.rootCatName);
                parent.setId(0);
                parent.published_videos = 0;
                for (Category cat : mCategory) {
                    parent.published_videos = parent.published_videos + cat.published_videos;
                }
            }
            bindParentHolder(holder, parent);
        }else if(mParent == null && position == 0){
            Log.e("Condition","5");
            bindHomeHolder(holder);
         } else if ((mParent == null && position-2 == mCategory.size()) || (mParent!=null && position-2 == mCategory.size())) {
            Log.e("Condition","6");
            bindFovariteHolder(holder);
         } else if ((mParent == null && position-3 == mCategory.size()) || (mParent!=null && position-3 == mCategory.size())) {
            Log.e("Condition","7");
            bindWatchedHolder(holder);
         }

        holder.mView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCurrFocusedView = holder.mView;

                    // translationX is width times (0.5 - 0.65), a left shift of 15% of the width.
                    // With the default center pivot, a 200-pixel row scaled to 260 spans -30 to
                    // 230, and the -30 shift puts its right edge back at 200, in line with the
                    // right-aligned text.
                    float scale = 1.3f;

                    holder.mViewContainer.animate()
                            .scaleX(scale)
                            .scaleY(scale)
                            .translationX(holder.mViewContainer.getWidth() * (0.5f - scale * 0.5f))
                            .setDuration(200).start();
                } else {
                    // Losing focus returns the row to normal size and position.
                    holder.mViewContainer.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .translationX(0)
                            .setDuration(200).start();
                }
            }
        });

        // Completes a gainFocus call that found no row 0. The focus request runs 50 ms after this
        // bind, and the flag is cleared so later binds of row 0 do not take focus again.
        if(mWaitFocus && position==0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.mView.requestFocus();
                }
            },50);
            mWaitFocus = false;
        }
    }

    private void bindBackHolder(final ViewHolder holder) {
        holder.mLine.setVisibility(View.GONE);
        // The fixed rows carry no category, so mItem is cleared for them.
        holder.mItem = null;
        holder.mCatNameView.setText("Go Back");
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go Back changes no selection state; it only reports the current parent to the
                // listener.
                if (mListener != null) {
                    mListener.onCategoryBackPress(mParent);
                }
            }
        });
    }

    private void bindFovariteHolder(final ViewHolder holder) {
        // Among the fixed and category rows, only Favorite Videos shows the line view.
        holder.mLine.setVisibility(View.VISIBLE);
        holder.mItem = null;
        holder.mCatNameView.setText("Favorite Videos");
        // -2 marks the favorite videos entry
        if (mApp.SelectedCategoryId == -2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            },100);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // With no listener set, a click does nothing, not even highlight the row.
                    if (mCurrSelectedView != null) mCurrSelectedView.setSelected(false);
                    v.setSelected(true);
                    mCurrSelectedView = v;

                    // The sentinel is stored in the shared App bean, so the highlight is restored
                    // on the next bind of this row.
                    mApp.SelectedCategoryId = -2;

                    if(mListener!=null) {
                        mListener.onFavoredVideoSelected();
                    }
                }
            }
        });
    }//End Method

    private void bindHomeHolder(final ViewHolder holder){
        holder.mLine.setVisibility(View.GONE);
        holder.mItem = null;
        holder.mCatNameView.setText("Home");
        // -10 marks the home entry
        if (mApp.SelectedCategoryId == -10) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            },100);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (mCurrSelectedView != null) mCurrSelectedView.setSelected(false);
                    v.setSelected(true);
                    mCurrSelectedView = v;

                    // bindHomeHolder checks for -10 on later binds to restore the Home highlight.
                    mApp.SelectedCategoryId = -10;

                    mListener.onHomeSelected();
                }
            }
        });
    }//End bind home

    private void bindWatchedHolder(final ViewHolder holder) {
        holder.mLine.setVisibility(View.GONE);
        holder.mItem = null;
        holder.mCatNameView.setText("Watched Videos");
        // -3 marks the watched videos entry
        if (mApp.SelectedCategoryId == -3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            },100);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (mCurrSelectedView != null) mCurrSelectedView.setSelected(false);
                    v.setSelected(true);
                    mCurrSelectedView = v;

                    mApp.SelectedCategoryId = -3;

                    mListener.onWatchedVideoSelected();
                }
            }
        });
    }//End bind watched video

    /**
     * Shows All <name> for the current parent or the synthesized root, and highlights it when its
     * id equals SelectedCategoryId; at the root, id 0 is used for that match.
     */
    private void bindParentHolder(final ViewHolder holder, final Category parent){
        holder.mItem = parent;
        holder.mLine.setVisibility(View.GONE);
        holder.mCatNameView.setText("All " + parent.getName());
        if (holder.mItem.getId() == mApp.SelectedCategoryId) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            },100);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (mCurrSelectedView != null) mCurrSelectedView.setSelected(false);
                    v.setSelected(true);
                    mCurrSelectedView = v;

                    mApp.SelectedCategoryId = holder.mItem.getId();

                    // Only this row passes true as the second argument; category rows and
                    // loadParent pass false.
                    mListener.onCategorySelected(parent,true);
                }
            }
        });
    }//End method

    private void bindCategoryHolder(final ViewHolder holder, final int position)
    {
        holder.mLine.setVisibility(View.GONE);
        holder.mItem = mCategory.get(position);
        holder.mCatNameView.setText(mCategory.get(position).getName());
        if (holder.mItem.getId() == mApp.SelectedCategoryId) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            },100);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A category with no children is selected right away. A category with children is
                // only reported, and the highlight stays where it was unless the front-page
                // setting below applies.
                if(holder.mItem.getChild()==null || holder.mItem.getChild().size()==0) {
                    if (mCurrSelectedView != null) mCurrSelectedView.setSelected(false);
                    v.setSelected(true);
                    mCurrSelectedView = v;
                    mApp.SelectedCategoryId = holder.mItem.getId();
                }
                if (mListener != null) {
                    // With isUseFrontPage on a non-TV device, a category with children is also
                    // highlighted and stored as the selection before the listener runs.
                    if(util.isUseFrontPage && ! util.isTV()){
                        if (mCurrSelectedView != null) mCurrSelectedView.setSelected(false);
                        v.setSelected(true);
                        mCurrSelectedView = v;
                        mApp.SelectedCategoryId = holder.mItem.getId();
                    }
                    mListener.onCategorySelected(holder.mItem,false);
                }
            }//End onClick
        });//end Set open Listner
    }//End Method

    @Override
    public int getItemCount() {
        if (mCategory == null) return 0;
        // The four fixed rows are added to the categories: Home or Go Back, All, Favorite and
        // Watched.
        return mCategory.size() + 4;
    }

    @Override
    public void loadParent() {
        // Selects the current level's parent as if its All row were clicked, rebuilding the root
        // category the same way onBindViewHolder does when mParent is null.
        Category parent = mParent;
        if (parent == null) {
            parent = new Category();
            parent.setName(util.rootCatName);
            parent.setId(0);
            parent.published_videos = 0;
            for (Category cat : mCategory) {
                parent.published_videos = parent.published_videos + cat.published_videos;
            }
        }
        if (mListener != null) {
            if (mCurrSelectedView != null) mCurrSelectedView.setSelected(false);
            try {
                // A real parent (id > 0) is highlighted on row 1 and the root (id 0) on row 0. If
                // that row has no view holder, the exception is printed, and the selection id and
                // the listener call still go ahead.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(parent.getId()>0?1:0);
                holder.itemView.setSelected(true);
                mCurrSelectedView = holder.itemView;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mApp.SelectedCategoryId = parent.getId();
            mListener.onCategorySelected(parent,false);
        }
    }

    @Override
    public void reloadListCategory(Category parent,List<Category> lstCategory) {
        // With the focused view reset, a later gainFocus falls back to row 0 of the new list.
        mCurrFocusedView = null;
        mCategory = lstCategory;
        mParent = parent;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mCatNameView;
        public final View mViewContainer;
        public final View mLine;
        public Category mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mLine = view.findViewById(R.id.line);
            mCatNameView = (TextView) view.findViewById(R.id.cat_name);
            mViewContainer = view.findViewById(R.id.cat_container);
            mCatNameView.setGravity(Gravity.RIGHT);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mCatNameView.getText() + "'";
        }
    }//End Class

    @Override
    public void gainFocus() {
        // Focus goes back to the last focused row if there is one. Otherwise row 0 is focused now,
        // or, if row 0 has no view yet, once it is bound.
        if(mCurrFocusedView!=null) {
            mCurrFocusedView.requestFocus();
        }else {
            ViewHolder holder =null;
            try {
                // A failed lookup is treated the same as a missing row.
                holder = (ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(0);
            } catch (Exception ex) {
            }
            if (holder != null) {
                holder.mView.requestFocus();
            } else {
                mWaitFocus = true;
            }
        }
    }//End gainFocus

    public void clearFocus() {
        // Only the last focused row is cleared; with none recorded, this does nothing.
        if(mCurrFocusedView!=null) {
            mCurrFocusedView.clearFocus();
        }
    }
}//End main class
