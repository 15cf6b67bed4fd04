/*
 * Extends the support library's linear layout manager to turn off predictive item animations and
 * to pick the next focus target itself when focus search fails. onFocusSearchFailed asks the
 * parent first. calcOffsetToNextView then turns the focus direction into a step of -1, 0 or +1,
 * and getNextViewPos applies that step unless hitBorder reports that it leaves the single-span
 * grid.
 */
package com.pelnotix.playercore.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive animations rely
     * on.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View lastFocusedChild = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        View nextFocus;
        // A null from the parent is passed on as null. Otherwise the step is measured from the
        // focused view's adapter position, not from lastFocusedChild, and findViewByPosition gives
        // null if the target position is not laid out.
        if (lastFocusedChild == null) {
            nextFocus = null;
        } else {
            int lastFocusedChildPos = getPosition(focused);
            int nextFocusPos = getNextViewPos(lastFocusedChildPos, focusDirection);
            nextFocus = findViewByPosition(nextFocusPos);
        }
        return nextFocus;
    }

    protected int getNextViewPos(int lastFocusedChildPos, int focusDirection) {
        int offsetToNextView = calcOffsetToNextView(focusDirection);
        if (!hitBorder(lastFocusedChildPos, offsetToNextView)) {
            return lastFocusedChildPos + offsetToNextView;
        } else {
            return lastFocusedChildPos;
        }
    }

    protected int calcOffsetToNextView(int focusDirection) {
        int orientation = getOrientation();

        // Both orientations map right and down to +1 and left and up to -1. Forward, backward or
        // any other direction, and any orientation other than these two, fall through to 0.
        if (orientation == VERTICAL) {
            switch (focusDirection) {
                case View.FOCUS_RIGHT:
                    return 1;
                case View.FOCUS_DOWN:
                    return 1;
                case View.FOCUS_LEFT:
                    return -1;
                case View.FOCUS_UP:
                    return -1;
            }
        } else if (orientation == HORIZONTAL) {
            switch (focusDirection) {
                case View.FOCUS_RIGHT:
                    return 1;
                case View.FOCUS_DOWN:
                    return 1;
                case View.FOCUS_LEFT:
                    return -1;
                case View.FOCUS_UP:
                    return -1;
            }
        }

        return 0;
    }

    // A linear list behaves like a grid with a single span
    private boolean hitBorder(int lastFocusedChildPos, int offsetToNextView) {
        boolean hit;
        // Since pos % 1 is 0 for every int, this reduces to the offset's sign: -1 trips the first
        // test and +1 the second. For example, pos 5 with offset +1 gives 0 + 1 >= 1.
        if (Math.abs(offsetToNextView) == 1) {
            boolean leftOrTopBorder = ((lastFocusedChildPos % 1 + offsetToNextView) < 0);
            boolean rightOrBottomBorder = ((lastFocusedChildPos % 1 + offsetToNextView) >= 1);

            hit = (leftOrTopBorder || rightOrBottomBorder);
        } else {
            hit = ((lastFocusedChildPos + offsetToNextView) >= 0
                    || (lastFocusedChildPos + offsetToNextView) < 1) ? false : true;
        }
        return hit;
    }
}
