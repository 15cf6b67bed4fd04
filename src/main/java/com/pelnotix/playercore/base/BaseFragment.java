/*
 * Fragment base that passes low-memory and trim-memory callbacks to Glide so its image caches
 * shrink before the framework handles them.
 */
package com.pelnotix.playercore.base;

import android.app.Fragment;

import com.bumptech.glide.Glide;

public class BaseFragment extends Fragment {

    @Override
    public void onLowMemory() {
        // Empties Glide's whole in-memory cache.
        Glide.get(getActivity()).clearMemory();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Passes the trim level on so Glide frees an amount that matches the pressure.
        Glide.get(getActivity()).trimMemory(level);
        super.onTrimMemory(level);
    }

}
