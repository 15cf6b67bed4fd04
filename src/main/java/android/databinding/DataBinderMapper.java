/*
 * Normally generated into the app by the data-binding compiler (library 1.3.1), which does not run
 * here. DataBindingUtil and ViewDataBinding look layouts and BR ids up through it. The app has one
 * bound layout: activity_register, bound by databinding/ActivityRegisterBinding.
 */
package android.databinding;

import android.view.View;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.databinding.ActivityRegisterBinding;

class DataBinderMapper {

    /** Read by ViewDataBinding: from 14 on, bound views are tagged with ids. */
    static final int TARGET_MIN_SDK = 17;

    /** Tag the processed activity_register.xml carries on its root view. */
    private static final String TAG_ACTIVITY_REGISTER = "layout/activity_register_0";

    /** The BR ids, by value: _all is 0, and the one variable, userRequest, is 1. */
    private static final String[] BR_KEYS = {"_all", "userRequest"};

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_register) {
            return ActivityRegisterBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No bound layout has a merge root.
        return null;
    }

    int getLayoutId(String tag) {
        if (TAG_ACTIVITY_REGISTER.equals(tag)) {
            return R.layout.activity_register;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= BR_KEYS.length) {
            return null;
        }
        return BR_KEYS[id];
    }
}
