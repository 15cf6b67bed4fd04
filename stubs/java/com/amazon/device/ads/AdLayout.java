/*
 * Stand-in for com.amazon.device.ads.AdLayout (Amazon Mobile Ads banner), which is not served. An
 * empty FrameLayout that never gets an ad: each load reports a failed load (no fill) to the
 * listener on the main looper, as the SDK would.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean destroyed;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Starts a load, which fails with no fill; returns false once the layout is destroyed. */
    public boolean loadAd() {
        if (destroyed) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (!destroyed && current != null) {
                    current.onAdFailedToLoad(AdLayout.this,
                            new AdError(AdError.ErrorCode.NO_FILL, "No ad is available."));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
