/*
 * Shows a paged list of review comments in a RecyclerView, followed by one footer row that shows
 * either a load-more button or a spinner. ReloadAdapter replaces the list and the paging state.
 * Tapping the footer calls loadMore on a background thread, which fetches page mPage + 1 through
 * AppManager and passes the result to LoadMoreListReview on the UI thread to append it. The
 * isLoading, showLoadmore and hasLoadmore flags are shared between these threads and decide both
 * the footer's look and whether getItemCount counts it. getItemCount is 0 until mListReview is
 * set, so the footer, and with it loadMore, only appears after ReloadAdapter has supplied mUniqId
 * and mPageSize.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Comment;
import com.pelnotix.playercore.service.response.LoadCommentsResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class ReviewPopupAdapter extends RecyclerView.Adapter<ReviewPopupAdapter.ViewHolder>{
    /**
     * Reviews in display order, null until ReloadAdapter runs. The caller's list object is kept,
     * and LoadMoreListReview later grows it in place with addAll.
     */
    List<Comment> mListReview;
    /**
     * mPage is the last page fetched. mPageSize stays -1 until ReloadAdapter sets it, and a page
     * shorter than it marks the end of the data.
     */
    int mPage = 0, mPageSize = -1;
    RecyclerView mRecyclerView;
    private String mUniqId;
    @RootContext
    Context context;
    @Bean
    Utils util;
    @Bean
    AppManager manager;
    /**
     * isLoading is set when the footer is tapped and cleared by each outcome of loadMore. The
     * footer row exists only while both showLoadmore and hasLoadmore are true, and hasLoadmore is
     * not changed in this class.
     */
    public boolean isLoading = false,
            showLoadmore = true,
            hasLoadmore = true;

    public ReviewPopupAdapter() {
    }

    /**
     * Replaces the whole list, for example for a new uniq_id. With pageSize 10, a first page of 7
     * hides the footer, while exactly 10 keeps it, because a full page may have more after it.
     */
    public void ReloadAdapter(RecyclerView recyclerView, List<Comment> lst, String uniq_id, int page, int pageSize) {
        mRecyclerView = recyclerView;
        if (lst.size() < pageSize)
            showLoadmore = false;
        else
            showLoadmore = true;
        isLoading = false;
        mListReview = lst;
        mPage = page;
        mPageSize = pageSize;
        // A failing scroll, such as on a null RecyclerView, is swallowed so the data is still
        // replaced and notified.
        try {
            mRecyclerView.scrollToPosition(0);
        } catch (Exception e) {}
        mUniqId = uniq_id;
        notifyDataSetChanged();
    }

    /**
     * Runs on the UI thread after a successful fetch and decides the footer with the same rule as
     * ReloadAdapter, using mPageSize.
     */
    @UiThread
    protected void LoadMoreListReview(final ViewHolder holder, List<Comment> lst) {
        if (lst.size() < mPageSize)
            showLoadmore = false;
        else
            showLoadmore = true;
        if(mListReview == null)
            mListReview = new ArrayList<>();
        isLoading = false;
        // start is the old size, so the new rows begin where the footer sat. With 10 reviews and
        // 10 new ones, rows 10 to 19 are refreshed.
        int start = mListReview.size();
        mListReview.addAll(lst);
        // Hides the tapped footer view. It becomes visible again when it is rebound as a review or
        // as the footer.
        holder.disableAll();
        dataChanged(start, lst.size());
    }

    @UiThread(delay = 50)
    public void dataChanged(int start, int length){
        notifyItemRangeChanged(start, length);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_list_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(mListReview != null) {
            if(position < mListReview.size()) {               //setup view of review item
                setupReviewItem(holder, position);
            }
            else {        //setup progress view of load more item
                setupLoadMore(holder, position);
            }
        }
    }

    /**
     * Picks spinner or button from isLoading, so rebinding during a fetch keeps the spinner. The
     * click handler checks isLoading first, so repeated taps start only one fetch.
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
                    loadMore(holder);
                }
            }
        });
    }

    /**
     * Only a successful response advances mPage, so a failed page is requested again on the next
     * tap. Both failure paths show a toast and restore the button through the UI thread.
     */
    @Background
    public void loadMore(ViewHolder holder) {
        try {
            LoadCommentsResponse res =
                    manager.loadComments(mUniqId, mPage + 1, mPageSize);
            // isLoading is cleared on this background thread before the response is examined.
            isLoading = false;
            if (res.success) {
                mPage++;
                LoadMoreListReview(holder, res.data);
            } else {
                util.showToast("Have some error when load review list! please try again!");
                UpdateListVideoPosition(holder);
            }
        } catch (Exception e) {
            isLoading = false;
            util.showToast("Have some error when load review list! please try again!");
            UpdateListVideoPosition(holder);
            e.printStackTrace();
        }
    }

    @UiThread
    public void UpdateListVideoPosition(ViewHolder holder){
        holder.enableLoadMoreState();
    }

    private void setupReviewItem(final ViewHolder holder, final int position) {
        final Comment review = mListReview.get(position);
        holder.loadReview(review);
    }

    /**
     * Every row uses one layout that holds the review, button and spinner views. Each enable
     * method makes exactly one of them visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView,
                mReviewContainer,
                loadingItem;
        TextView mAuth,
                mContent,
                btnLoadmore;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mAuth = (TextView) view.findViewById(R.id.reviewAuth);
            mContent = (TextView) view.findViewById(R.id.reviewContent);
            mReviewContainer = view.findViewById(R.id.review_container);
            btnLoadmore = (TextView) view.findViewById(R.id.btn_loadmore);
            loadingItem = view.findViewById(R.id.loading_item);
        }

        public void loadReview(final Comment review) {
            enableVideoState();
            // Uses name when it is non-empty, otherwise username, and wraps it as "- name -".
            mAuth.setText("- " + (review.name != null && !TextUtils.isEmpty(review.name) ?
                    review.name : review.username) +  " -");
            mContent.setText(review.comment);
        }

        public void enableVideoState() {
            mReviewContainer.setVisibility(View.VISIBLE);
            btnLoadmore.setVisibility(View.GONE);
            loadingItem.setVisibility(View.GONE);
            mView.setVisibility(View.VISIBLE);
        }

        public void enableLoadingState() {
            mReviewContainer.setVisibility(View.GONE);
            btnLoadmore.setVisibility(View.GONE);
            loadingItem.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);

        }

        public void enableLoadMoreState() {
            mReviewContainer.setVisibility(View.GONE);
            btnLoadmore.setVisibility(View.VISIBLE);
            loadingItem.setVisibility(View.GONE);
            mView.setVisibility(View.VISIBLE);
        }

        public void disableAll() {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With 10 reviews and the footer shown this returns 11. It returns 0 while the list is
        // null.
        return mListReview == null ? 0 :
                showLoadmore && hasLoadmore ? mListReview.size() + 1 :
                        mListReview.size();
    }

}
