package com.pelnotix.playercore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestBase {

    /** Opens a video's detail from the home screen, taps share; returns the link the share dialog got. */
    static String share() throws Exception {
        // An installed app holds the install-time permissions it declares; Robolectric grants none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity cla = launch();
        tap(cla.getWindow().getDecorView(), "Glass Harbor (2016)");
        Activity detail = next(cla);
        detail.findViewById(R.id.actionShare).performClick();
        settle();
        // Without the Facebook app, the SDK's share dialog opens its web feed dialog in FacebookActivity.
        Intent dialog = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        return dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link");
    }

    @Test @Config(qualifiers = PHONE)
    public void phoneShareHandsVideoPageLink() throws Exception {
        assertEquals("http://127.0.0.1:18080/glass-harbor_5d0523bef.html", share());
    }

    @Test @Config(qualifiers = TABLET)
    public void tabletShareHandsVideoPageLink() throws Exception {
        assertEquals("http://127.0.0.1:18080/glass-harbor_5d0523bef.html", share());
    }
}
