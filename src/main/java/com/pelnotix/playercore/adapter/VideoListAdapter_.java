/*
 * Supplies VideoListAdapter's AppManager, App and Utils for a given Context and runs its annotated
 * methods on their threads. getInstance_ creates an instance, and rebind swaps the Context and
 * fetches all three again from their getInstance_ factories. LoadMoreListVideo and
 * UpdateListVideoPosition are posted to the UI thread at once, dataChanged after 50 ms, and
 * loadMore runs on BackgroundExecutor, so the network fetch started by a footer tap does not run
 * on the UI thread.
 */
package com.pelnotix.playercore.adapter;

import android.content.Context;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Video;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class VideoListAdapter_
    extends VideoListAdapter {

  private Context context_;

  private VideoListAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static VideoListAdapter_ getInstance_(Context context) {
    return new VideoListAdapter_(context);
  }

  private void init_() {
    manager = AppManager_.getInstance_(context_);
    app = App_.getInstance_(context_);
    util = Utils_.getInstance_(context_);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void LoadMoreListVideo(final VideoListAdapter.ViewHolder holder, final List<Video> lst, final int page) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // holder, lst and page are captured final so the values from the background fetch reach
        // the parent's append on the UI thread.
        VideoListAdapter_.super.LoadMoreListVideo(holder, lst, page);
      }
    }, 0);
  }

  @Override
  public void dataChanged(final int start, final int length) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VideoListAdapter_.super.dataChanged(start, length);
      }
    }, 50);
  }

  @Override
  public void UpdateListVideoPosition(final int position, final VideoListAdapter.ViewHolder holder) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VideoListAdapter_.super.UpdateListVideoPosition(position, holder);
      }
    }, 0);
  }

  @Override
  public void loadMore(final int position, final VideoListAdapter.ViewHolder holder) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VideoListAdapter_.super.loadMore(position, holder);
        } catch (Throwable e) {
          // Any Throwable escaping the parent loadMore is passed to the default uncaught-exception
          // handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
