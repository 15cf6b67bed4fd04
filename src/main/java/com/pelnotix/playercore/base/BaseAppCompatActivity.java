package com.pelnotix.playercore.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens with an AppCompat toolbar: login, register and the phone and tablet detail
 * screens.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
