/*
 * Backs the TV category menu, whose layout depends on mParent. With a parent, row 0 is Go Back,
 * row 1 the All row, then the n children, then Favorite and Watched. At the top level the Go Back
 * row is dropped, so 3 children give 6 rows instead of 7. The chosen entry is kept both as a view
 * in mCurrSelectedView and as an id in App.SelectedCategoryId, where -2 and -3 stand for the
 * favorite and watched rows; binds re-mark the row whose id matches. Focus is tracked separately,
 * and gainFocus can defer a request until row 0 is bound.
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
public class CategoryTVAdapter extends BaseCategoryAdapter<CategoryTVAdapter.ViewHolder> {
    private List<Category> mCategory;
    private Category mParent;
    private RecyclerView mRecyclerView;
    /**
     * The row view currently drawn as selected. Every click handler shares it, so choosing a row
     * unselects the previous one.
     */
    private View mCurrSelectedView = null;
    /**
     * The last row to gain focus. gainFocus returns to it, and reloadListCategory forgets it.
     */
    private View mCurrFocusedView = null;
    /**
     * Set by gainFocus when row 0 has no holder yet. The next bind of row 0 takes the focus and
     * clears the flag.
     */
    private boolean mWaitFocus = false;

    @Bean
    Utils util;

    @Bean
    protected App mApp;


    @Override
    public void InitCategoryAdapter(RecyclerView recyclerView, final Category parent, List<Category> items) {
        this.mCategory = items;
        this.mRecyclerView = recyclerView;
        this.mParent = parent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item_view, parent, false);

        if (util.isTV()) {
            view.setFocusable(true);
        }

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.e("Position", position + "===");
        // A recycled row may still be selected from the item it showed before; the bind below
        // selects it again only when it shows the selected item.
        holder.mView.setSelected(false);
        // Each branch checks mParent and the position together. With a parent and 3 children, the
        // 7 rows map as: 0 back, 1 All, 2 to 4 children 0 to 2, 5 favorite, 6 watched. The child
        // test comes first, and its bound on the index keeps the favorite position out of it.
        if (this.mParent == null && position > 0 && position - 1 < mCategory.size()) {
            bindCategoryHolder(holder, position - 1);
            Log.e("Condition", "1");
        } else if (this.mParent != null && position > 1 && position - 2 < mCategory.size()) {
            bindCategoryHolder(holder, position - 2);
            Log.e("Condition", "2");
        } else if (this.mParent != null && position == 0) {
            bindBackHolder(holder);
            Log.e("Condition", "3");
        } else if ((this.mParent != null && position == 1) || (this.mParent == null && position == 0)) {
            Log.e("Condition", "4");
            Category parent = this.mParent;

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
        } else if ((this.mParent == null && position - 1 == mCategory.size()) || (this.mParent != null && position - 2 == mCategory.size())) {
            Log.e("Condition", "5");
            bindFovariteHolder(holder);
        } else if ((this.mParent == null && position - 2 == mCategory.size()) || (this.mParent != null && position - 3 == mCategory.size())) {
            Log.e("Condition", "6");
            bindWatchedHolder(holder);
        }

        // The focused row's container grows by 30% and shifts left by 15% of its width. With the
        // default centre pivot, a 200 px container grows 30 px on each side, and the -30 px shift
        // keeps its right edge in place under the right-aligned text.
        holder.mView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCurrFocusedView = holder.mView;
                    holder.mViewContainer.animate().scaleX(1.3f).scaleY(1.3f).translationX(holder.mViewContainer.getWidth() * -0.15f).setDuration(200).start();
                } else {
                    holder.mViewContainer.animate().scaleX(1f).scaleY(1f).translationX(0).setDuration(200).start();
                }
            }
        });

        // The 50 ms delay lets the request run after this bind returns. The flag is cleared at
        // once, so later binds of row 0 do not take focus again.
        if (mWaitFocus && position == 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    holder.mView.requestFocus();
                }
            }, 50);
            mWaitFocus = false;
        }

    }

    private void bindBackHolder(final ViewHolder holder){
        // The line view is shown only on the favorite row, so every other bind hides it in case
        // the row is recycled.
        holder.mLine.setVisibility(View.GONE);
        // The back row carries no category; its click hands mParent to onCategoryBackPress
        // instead.
        holder.mItem = null;
        holder.mCatNameView.setText("Go Back");

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onCategoryBackPress(mParent);
                }
            }
        });
    }

    private void bindFovariteHolder(final ViewHolder holder){
        holder.mLine.setVisibility(View.VISIBLE);
        holder.mItem = null;
        holder.mCatNameView.setText("Favorite Videos");

        // -2 marks the favorite videos pseudo-category
        if (mApp.SelectedCategoryId == -2) {
            // The mark is posted 100 ms later, so it lands after the setSelected(false) at the
            // start of this bind and a matching row ends up selected. The other binds restore
            // their selection the same way.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            }, 100);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Moves the selection: unselect the previous row, select this one, then record
                    // -2 before telling the listener.
                    if (mCurrSelectedView != null) {
                        mCurrSelectedView.setSelected(false);
                    }
                    v.setSelected(true);
                    mCurrSelectedView = v;

                    mApp.SelectedCategoryId = -2;

                    if (mListener != null) {
                        mListener.onFavoredVideoSelected();
                    }
                }
            }
        });
    }

    private void bindWatchedHolder(final ViewHolder holder){
        holder.mLine.setVisibility(View.GONE);
        holder.mItem = null;
        holder.mCatNameView.setText("Watched Videos");

        // -3 marks the watched videos pseudo-category
        if (mApp.SelectedCategoryId == -3) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            }, 100);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    if (mCurrSelectedView != null) {
                        mCurrSelectedView.setSelected(false);
                    }
                    v.setSelected(true);
                    mCurrSelectedView = v;
                    mApp.SelectedCategoryId = -3;

                    mListener.onWatchedVideoSelected();
                }
            }
        });
    }

    private void bindParentHolder(final ViewHolder holder, final Category parent) {
        holder.mItem = parent;

        holder.mLine.setVisibility(View.GONE);
        // The title carries the count, so a parent named News with 12 videos reads "All News
        // (12)".
        holder.mCatNameView.setText("All " + parent.getName() + " (" + parent.published_videos + ")");

        // The made-up root has id 0, so at the top level a selected id of 0 re-marks this row.
        if (holder.mItem.getId() == mApp.SelectedCategoryId) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            }, 100);

        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    if (mCurrSelectedView != null) {
                        mCurrSelectedView.setSelected(false);
                    }
                    v.setSelected(true);
                    mCurrSelectedView = v;

                    mApp.SelectedCategoryId = holder.mItem.getId();

                    // Reported with true as the All row; children report false.
                    mListener.onCategorySelected(parent, true);
                }
            }
        });
    }

    private void bindCategoryHolder(final ViewHolder holder, final int position) {
        holder.mLine.setVisibility(View.GONE);
        holder.mItem = mCategory.get(position);
        holder.mCatNameView.setText(mCategory.get(position).getName() + " (" + mCategory.get(position).published_videos + ")");


        if (holder.mItem.getId() == mApp.SelectedCategoryId) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    holder.mView.setSelected(true);
                    mCurrSelectedView = holder.mView;
                }
            }, 100);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a leaf, with a null or empty child list, moves the selection and the
                // selected id. A category with children is still reported to the listener.
                if (holder.mItem.getChild() == null || holder.mItem.getChild().size() <= 0) {
                    if (mCurrSelectedView != null) {
                        mCurrSelectedView.setSelected(false);
                    }
                    v.setSelected(true);
                    mCurrSelectedView = v;

                    mApp.SelectedCategoryId = holder.mItem.getId();
                }
                if (null != mListener) {
                    mListener.onCategorySelected(holder.mItem, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Extra rows besides the children: 3 at the top level (All, favorite, watched) and 4 under
        // a parent. A null list yields no rows.
        if (this.mCategory == null) return 0;
        int res = this.mCategory.size();
        if (this.mParent == null) {
            res += 3;
        } else {
            res += 4; //go back, parent, favorite, watched
        }
        return res;
    }

    /**
     * Selects the current level's All category without a click. It rebuilds the same parent the
     * All row shows, marks that row, records the id and reports the parent with false rather than
     * the true a click sends. Nothing happens when no listener is set.
     */
    @Override
    public void loadParent() {
        Category parent = this.mParent;

        if (this.mParent == null) {
            parent = new Category();
            parent.setName(util.rootCatName);

            parent.setId(0);

            parent.published_videos = 0;
            for (Category cat : this.mCategory) {
                parent.published_videos += cat.published_videos;
            }
        }

        if (null != mListener) {
            if (mCurrSelectedView != null) {
                mCurrSelectedView.setSelected(false);
            }
            try {
                // An id above 0 picks row 1, the All row behind Go Back; the made-up root with id
                // 0 picks row 0. If that row has no holder yet, the exception is printed and
                // skipped, and the id and listener call still go ahead with no marked row.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(parent.getId() > 0 ? 1 : 0);
                holder.itemView.setSelected(true);
                mCurrSelectedView = holder.itemView;
            } catch (Exception e) {
                e.printStackTrace();
            }

            mApp.SelectedCategoryId = parent.getId();
            mListener.onCategorySelected(parent, false);
        }
    }

    @Override
    public void reloadListCategory(Category parent, List<Category> lst) {
        // The focused row may now show another item, so after a reload gainFocus falls back to row
        // 0.
        this.mCurrFocusedView = null;
        this.mCategory = lst;
        this.mParent = parent;
        notifyDataSetChanged();
    }

    @Override
    public void gainFocus() {
        // Returns focus to the last focused row if there is one, otherwise to row 0. When row 0 is
        // not laid out yet, mWaitFocus hands the request to its next bind.
        if (mCurrFocusedView != null) {
            mCurrFocusedView.requestFocus();
        } else {
            ViewHolder holder = null;
            try {
                // Any exception from the lookup or the cast leaves holder null, which takes the
                // deferred path.
                holder = (ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(0);
            } catch (Exception ex) {
            }

            if (holder != null) {
                holder.mView.requestFocus();
            } else {
                mWaitFocus = true;
            }
        }
    }

    public void clearFocus() {
        if (mCurrFocusedView != null) {
            mCurrFocusedView.clearFocus();
        }
    }

    /**
     * Caches the row's views and the bound category, which is null on the back, favorite and
     * watched rows. Names are right-aligned.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View mLine;
        public final TextView mCatNameView;
        public final View mViewContainer;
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
    }
}
