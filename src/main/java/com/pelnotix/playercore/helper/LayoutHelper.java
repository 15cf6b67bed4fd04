/*
 * Picks layout resources and a screen orientation from the device class that Utils reports: TV and
 * tablet devices share the tablet category layout and landscape, and phones get the phone layout
 * and portrait. It is a singleton bean whose context and Utils fields are filled in by its
 * generated subclass.
 */
package com.pelnotix.playercore.helper;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.pelnotix.playercore.R;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class LayoutHelper {
    @RootContext
    Context context;
    @Bean
    Utils util;

    public LayoutHelper() {
    }

    public int getListCategoryFragment() {
        return R.layout.fragment_category_list;
    }

    /**
     * TV is tested before the isTablet flag, and both of those branches return the tablet layout,
     * so only a device that is neither gets the phone layout.
     */
    public int getListCategoryScreen() {
        if (util.isTV()) {
            return R.layout.activity_category_list_tablet;
        } else if (util.isTablet) {
            return R.layout.activity_category_list_tablet;
        } else {
            return R.layout.activity_category_list_phone;
        }

    }

    public int getOrientation() {
        float scale = context.getResources().getDisplayMetrics().density;
        util.getDisplaySize();
        if (util.isTV()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (util.isTablet) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }
}
