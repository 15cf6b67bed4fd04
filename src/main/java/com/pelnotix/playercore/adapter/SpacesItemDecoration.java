/*
 * Gives grid items equal gaps by setting each item's offsets from its adapter position and the
 * column count.
 */
package com.pelnotix.playercore.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public SpacesItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // A negative position, including the -1 kept when the lookup throws, leaves the offsets
        // untouched.
        int pos = -1;
        try{
            pos = parent.getChildAdapterPosition(view);
        } catch (Exception e){}
        if(pos >= 0) {

            int column = pos % spanCount; // item column

            // The left and right insets of neighbouring columns add up to spacing. With spanCount
            // 3 and spacing 30, column 0 gets 30 and 10, column 1 gets 20 and 20, and column 2
            // gets 10 and 30, so every gap is 30. Integer division truncates when spacing isn't a
            // multiple of spanCount.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top inset; every other row's top gap comes from the bottom
            // inset of the row above.
            if (pos < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
    }
}
