/*
 * Lays its items out as a vertical grid. Each constructor ends in init, which installs the
 * package's own GridLayoutManager with one span, and setNumColumns later changes that same
 * manager's span count.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.pelnotix.playercore.layout.GridLayoutManager;

/**
 * A vertical video grid. It installs its own grid layout manager, whose number of columns
 * setNumColumns sets (1 until then).
 */
public class AutoFitRecyclerView extends RecyclerView {
    /**
     * Kept so that setNumColumns can reach the manager without casting getLayoutManager().
     */
    private GridLayoutManager manager;

    public AutoFitRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AutoFitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoFitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        setLayoutManager(manager);
    }

    public void setNumColumns(int numColumns) {
        // Counts below 1, such as 0 or -3, are raised to 1, so the manager never gets a span count
        // under one.
        manager.setSpanCount(Math.max(1, numColumns));
    }
}
