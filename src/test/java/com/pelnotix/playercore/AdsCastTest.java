/*
 * Walks a phone from the home list to a video's detail screen and on to the web player under each
 * ad provider and flag mix, checking that no ad setting blocks either step. It also checks that
 * the cast action stays hidden while the cast manager has no connected device.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pelnotix.playercore.activity.VideoDetailPhoneActivity_;
import com.pelnotix.playercore.webview.WebviewPlayerActivity;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here runs with phone qualifiers.
 */
@Config(qualifiers = AppTestBase.PHONE)
public class AdsCastTest extends AppTestBase {

    @Test
    public void everyAdSettingLetDetailAndPlayGoOnWithoutAnAd() {
        for (String ads : new String[]{"amazon", "google", "facebook"}) {
            // Flags 0, 1 and 2 give (amazon false, detail true), (true, true) and (false, false),
            // so the three providers and three cases make nine runs.
            for (int flags = 0; flags < 3; flags++) {
                Utils util = Utils_.getInstance_(RuntimeEnvironment.getApplication());
                util.ads = ads;
                util.isUseAmazonAd = flags == 1;
                util.isUseDetailAd = flags != 2;
                // The setting string leads each assertion message, so a failure names its case,
                // for example "google true true".
                String setting = ads + " " + util.isUseAmazonAd + " " + util.isUseDetailAd;

                Activity home = launch();
                tap(home.findViewById(R.id.featured_list), "A Winter in Lisbon (2014)");
                Intent detail = shadowOf(home).getNextStartedActivity();
                assertEquals(setting, VideoDetailPhoneActivity_.class.getName(), detail.getComponent().getClassName());

                // The detail screen is built from the intent the home screen started, so its play
                // action can be pressed.
                Activity screen = Robolectric.buildActivity(VideoDetailPhoneActivity_.class, detail).setup().get();
                settle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // google's wait for its ad
                screen.findViewById(R.id.actionPlay).performClick();
                settle();
                // Play must start the web player activity under every setting.
                Intent player = shadowOf(screen).getNextStartedActivity();
                assertEquals(setting, WebviewPlayerActivity.class.getName(), player.getComponent().getClassName());
            }
        }
    }

    @Test
    public void castIsNeverOfferedWithoutAConnectedDevice() {
        Activity home = launch();
        tap(home.findViewById(R.id.featured_list), "A Winter in Lisbon (2014)");
        Activity screen = Robolectric.buildActivity(VideoDetailPhoneActivity_.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        // Asserting first that nothing is connected makes the hidden cast action a check of that
        // exact condition.
        assertFalse(VideoCastManager.getInstance().isConnected());
        // GONE is required, not just INVISIBLE.
        assertEquals(View.GONE, screen.findViewById(R.id.actionCast).getVisibility());
    }
}
