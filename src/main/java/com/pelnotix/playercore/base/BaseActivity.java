package com.pelnotix.playercore.base;

import android.app.Activity;

/**
 * Base of the screens that use framework fragments (the category screens, the video list and the
 * leanback search and detail screens). It is a plain framework Activity, so those screens can also
 * use a non-AppCompat (leanback) theme.
 */
public class BaseActivity extends Activity {
}
