/*
 * Supplies ReviewPopupAdapter's AppManager, Utils and Context from the given Context and runs its
 * annotated methods on their threads. getInstance_ builds an instance, init_ fills the fields from
 * their own getInstance_ factories, and rebind repeats that for a new Context. The overrides wrap
 * the parent methods: LoadMoreListReview and UpdateListVideoPosition are posted to the UI thread
 * without delay, dataChanged after 50 ms, and loadMore runs on BackgroundExecutor.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;

import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Comment;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ReviewPopupAdapter_
    extends ReviewPopupAdapter {

  private Context context_;

  private ReviewPopupAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static ReviewPopupAdapter_ getInstance_(Context context) {
    return new ReviewPopupAdapter_(context);
  }

  private void init_() {
    manager = AppManager_.getInstance_(context_);
    util = Utils_.getInstance_(context_);
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  protected void LoadMoreListReview(final ReviewPopupAdapter.ViewHolder holder, final List<Comment> lst) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // holder and lst are captured final so the background result reaches the parent's append
        // on the UI thread.
        ReviewPopupAdapter_.super.LoadMoreListReview(holder, lst);
      }
    }, 0);
  }

  @Override
  public void dataChanged(final int start, final int length) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ReviewPopupAdapter_.super.dataChanged(start, length);
      }
    }, 50);
  }

  @Override
  public void UpdateListVideoPosition(final ViewHolder holder) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ReviewPopupAdapter_.super.UpdateListVideoPosition(holder);
      }
    }, 0);
  }

  @Override
  public void loadMore(final ReviewPopupAdapter.ViewHolder holder) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ReviewPopupAdapter_.super.loadMore(holder);
        } catch (Throwable e) {
          // Any Throwable escaping the parent loadMore is passed to the default uncaught-exception
          // handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
