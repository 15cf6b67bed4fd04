/*
 * Stand-in for com.google.android.libraries.cast.companionlibrary.widgets.IntroductoryOverlay (the
 * Cast Companion Library), which is not served. The app only declares fields of this type.
 */
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.content.Context;
import android.widget.RelativeLayout;

public class IntroductoryOverlay extends RelativeLayout {

    private IntroductoryOverlay(Context context) {
        super(context);
    }
}
