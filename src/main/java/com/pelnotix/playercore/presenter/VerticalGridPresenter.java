/*
 * Thin subclass of Leanback's VerticalGridPresenter whose constructors and
 * initializeGridViewHolder just forward to the base class; it adds only a public gridView field.
 */
package com.pelnotix.playercore.presenter;

import android.support.v17.leanback.widget.VerticalGridView;

public class VerticalGridPresenter extends android.support.v17.leanback.widget.VerticalGridPresenter {
    public VerticalGridPresenter() {
        super();
    }

    /**
     * focusZoomFactor, and useFocusDimmer in the next constructor, are passed unchanged to the
     * Leanback base class.
     */
    public VerticalGridPresenter(int focusZoomFactor) {
        super(focusZoomFactor);
    }

    public VerticalGridPresenter(int focusZoomFactor, boolean useFocusDimmer) {
        super(focusZoomFactor, useFocusDimmer);
    }

    public VerticalGridView gridView;

    @Override
    protected void initializeGridViewHolder(ViewHolder vh) {
        super.initializeGridViewHolder(vh);
    }
}
