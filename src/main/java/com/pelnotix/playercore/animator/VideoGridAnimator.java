package com.pelnotix.playercore.animator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Item animations of a video grid: cards fade in and out when pages are added or the list is
 * reloaded, and a changed card is rebound in place without a cross-fade, so "load more" does not
 * make the grid flicker.
 */
public class VideoGridAnimator {
    private static final long DURATION = 200;

    public VideoGridAnimator(RecyclerView recyclerView) {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setAddDuration(DURATION);
        animator.setRemoveDuration(DURATION);
        animator.setMoveDuration(DURATION);
        recyclerView.setItemAnimator(animator);
    }
}
