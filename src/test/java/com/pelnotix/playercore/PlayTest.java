/*
 * Presses Play on Glass Harbor's detail screen on phone, on tablet with the YouTube app installed,
 * and on TV, checking which player is started with the video id and that the site's view count
 * goes up. sitePage fetches the video's page over HTTP from the local server, so these tests need
 * it running. closedRightAfterReady builds WebviewPlayerActivity directly to check closing it just
 * after its page reports ready.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.pelnotix.playercore.webview.WebviewPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTestBase {

    /** The video's page on the stand-in site, which shows its view count. */
    static String sitePage() throws Exception {
        // Reads the whole response as one token: \A matches only at the start of input, so next
        // returns everything.
        return new Scanner(new URL("http://127.0.0.1:18080/glass-harbor_5d0523bef.html").openStream()).useDelimiter("\\A").next();
    }

    @Test
    @Config(qualifiers = PHONE)
    public void phone() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        tap(d.getWindow().getDecorView(), "Play");
        // peek leaves the started intent queued, so next(d) below can still follow it to the
        // player.
        Intent play = shadowOf(d).peekNextStartedActivity();
        assertEquals(WebviewPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("pAWTN3lg8zV", play.getStringExtra("VIDEO_PARAM"));
        // The detail screen showed 8892 views; after Play the page reports 8893, one more.
        assertTrue(sitePage().contains("Views: 8893"));
        Activity player = next(d);
        WebView web = player.findViewById(R.id.webView);
        // The player loads HTML into the WebView, and that data carries the id as a JSON videoId
        // field.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("\"videoId\":\"pAWTN3lg8zV\""));
        // No player is ready offline: BACK still leaves it.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletWithYoutubeApp() throws Exception {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Registering the YouTube package with the shadow package manager makes Play hand the
        // video to that app instead of the WebView player.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        tap(d.getWindow().getDecorView(), "Play");
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals("com.google.android.youtube", play.getPackage());
        // The YouTube app receives the id under the extra video_id, not VIDEO_PARAM.
        assertEquals("pAWTN3lg8zV", play.getStringExtra("video_id"));
        assertTrue(sitePage().contains("Views: 8893"));
    }

    @Test
    @Config(qualifiers = TV)
    public void tv() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        // No ad loads: after its 10 s wait the play action comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Play Video is the TV label of the play action.
        tap(d.getWindow().getDecorView(), "Play Video");
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(WebviewPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("pAWTN3lg8zV", play.getStringExtra("VIDEO_PARAM"));
        assertTrue(sitePage().contains("Views: 8893"));
    }

    /** The player page reports ready and the user closes the player at once. */
    @Test
    @Config(qualifiers = PHONE)
    public void closedRightAfterReady() throws Exception {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), WebviewPlayerActivity.class)
                .putExtra(WebviewPlayerActivity.VIDEOID_PARAM, "pAWTN3lg8zV");
        ActivityController<WebviewPlayerActivity> player = Robolectric.buildActivity(WebviewPlayerActivity.class, play).setup();
        WebView web = player.get().findViewById(R.id.webView);
        // Simulates the page reporting ready by passing its ytplayer URL to the WebViewClient.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ytplayer://onReady?data=null");
        // Only ACTION_DOWN is sent, and the player must still finish.
        player.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.get().isFinishing());
        // The lifecycle runs on to destroy, and the looper advances a second so any delayed
        // main-thread work left by the player runs after destroy; the test passes if nothing
        // throws.
        player.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
