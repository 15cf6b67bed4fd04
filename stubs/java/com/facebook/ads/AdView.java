/*
 * Stand-in for com.facebook.ads.AdView (Facebook Audience Network banner), which is not served
 * (the served Facebook SDK 4.18.0 does not contain Audience Network). An empty view that never
 * shows an ad; the app only holds one and destroys it.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
