/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads banner), which is not served.
 * A banner that never gets an ad: an empty FrameLayout, so layouts can hold it under its real name.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Nothing is ever filled in: the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
