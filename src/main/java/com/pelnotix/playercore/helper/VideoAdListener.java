/*
 * Forwards the Google Mobile Ads close and load callbacks to an IVideoAdListener given at
 * construction; all other ad events keep AdListener's default behaviour.
 */
package com.pelnotix.playercore.helper;

import com.google.android.gms.ads.AdListener;

public class VideoAdListener extends AdListener {
    IVideoAdListener parent;

    /**
     * parent must not be null, or each forwarded callback throws a NullPointerException.
     */
    public VideoAdListener(IVideoAdListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClosed() {
        parent.callBackAdClose();
    }

    @Override
    public void onAdLoaded() {
        parent.googleAdLoaded();
    }

    public interface IVideoAdListener {
        public void callBackAdClose();

        public void googleAdLoaded();
    }
}
