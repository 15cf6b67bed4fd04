package com.pelnotix.playercore.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid layout manager that moves focus by position once the default focus search fails: the grid
 * form of layout.LinearLayoutManager.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * With false, RecyclerView skips the pre-layout pass that predictive item animations need.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * Returns null when the default search found nothing, or when the target position is not laid
     * out.
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View lastFocusedChild = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        View nextFocus;
        if (lastFocusedChild == null) {
            nextFocus = null;
        } else {
            // The step starts from the view that holds focus, not from the view the default search
            // returned.
            int lastFocusedChildPos = getPosition(focused);
            int nextFocusPos = getNextViewPos(lastFocusedChildPos, focusDirection);
            nextFocus = findViewByPosition(nextFocusPos);
        }
        return nextFocus;
    }

    /**
     * Keeps the same position when the step would cross a border.
     */
    protected int getNextViewPos(int lastFocusedChildPos, int focusDirection) {
        int offsetToNextView = calcOffsetToNextView(focusDirection);
        if (!hitBorder(lastFocusedChildPos, offsetToNextView)) {
            return lastFocusedChildPos + offsetToNextView;
        } else {
            return lastFocusedChildPos;
        }
    }

    /**
     * A step along the spans is ±1; a step across them is ±spanCount. With a vertical grid of 3
     * spans, down gives +3 and right gives +1; other directions give 0.
     */
    protected int calcOffsetToNextView(int focusDirection) {
        int spanCount = getSpanCount();
        int orientation = getOrientation();

        if (orientation == VERTICAL) {
            switch (focusDirection) {
                case View.FOCUS_DOWN:
                    return spanCount;
                case View.FOCUS_UP:
                    return -spanCount;
                case View.FOCUS_RIGHT:
                    return 1;
                case View.FOCUS_LEFT:
                    return -1;
            }
        } else if (orientation == HORIZONTAL) {
            switch (focusDirection) {
                case View.FOCUS_DOWN:
                    return 1;
                case View.FOCUS_UP:
                    return -1;
                case View.FOCUS_RIGHT:
                    return spanCount;
                case View.FOCUS_LEFT:
                    return -spanCount;
            }
        }

        return 0;
    }

    /**
     * A ±1 step hits a border when it leaves the span line of the current item (pos 5 of 3 spans
     * is span 2, so +1 hits); a ±spanCount step when it leaves the items.
     */
    private boolean hitBorder(int lastFocusedChildPos, int offsetToNextView) {
        int spanCount = getSpanCount();
        if (Math.abs(offsetToNextView) == 1) {
            int spanIndex = lastFocusedChildPos % spanCount;
            int newSpanIndex = spanIndex + offsetToNextView;
            return newSpanIndex < 0 || newSpanIndex >= spanCount;
        } else {
            int newPos = lastFocusedChildPos + offsetToNextView;
            return newPos < 0 || newPos >= getItemCount();
        }
    }
}
