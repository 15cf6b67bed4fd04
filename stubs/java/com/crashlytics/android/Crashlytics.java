/*
 * Stand-in for com.crashlytics.android.Crashlytics (the Crashlytics kit for Fabric), which is not
 * served. A kit that collects and reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
