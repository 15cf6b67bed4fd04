package com.pelnotix.playercore.ui;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Calls onHide after more than 20 px of downward scroll while the controls are shown, and onShow
 * after more than 20 px upward while they are hidden. The distance resets at each toggle.
 */
public abstract class HidingScrollListener implements ViewTreeObserver.OnScrollChangedListener {
  private static final int HIDE_THRESHOLD = 20;
  private int scrolledDistance = 0;
  private boolean controlsVisible = true;
  private int oldOffset = 0;
  private ScrollView scrollView;

  public HidingScrollListener(ScrollView scroll) {
    scrollView = scroll;
  }

  @Override
  public void onScrollChanged() {
    // The threshold is checked before this event's movement is added, so the toggle fires on the
    // next scroll event after crossing it.
    if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
      onHide();
      controlsVisible = false;
      scrolledDistance = 0;
    } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
      onShow();
      controlsVisible = true;
      scrolledDistance = 0;
    }

    // we work out the scroll by subtracting the previous offset, from the current offset
    if (oldOffset != 0) {
      int dy = scrollView.getScrollY() - oldOffset;

      // only accumulate scrolling in the direction that would toggle the controls
      if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
        scrolledDistance += dy;
      }
    }
    oldOffset = scrollView.getScrollY();
  }

  public abstract void onHide();

  public abstract void onShow();
}
