/*
 * Tests the actor popup on a phone detail screen. Tapping an actor's name in the description opens
 * the popup, and the tests check its texts and the address its picture was loaded from. Tapping a
 * listed film must start a new detail screen. The tests also take the error and Reload paths by
 * stopping and restarting StandInServer on its default port, and they reload the popup after the
 * cached TMDB image settings are cleared.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.GenericRequest;
import com.pelnotix.playercore.activity.VideoDetailPhoneActivity_;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.model.Video;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActorPopupTest extends AppTestBase {

    /**
     * Texts the popup must contain, checked with containsAll so their order does not matter: the
     * three profile lines, the listed film titles and a date.
     */
    static final List<String> SOFIA = Arrays.asList("Name: Sofia Brennan", "Birth Day: 1986-03-09", "Place Of Birth: Cork, Ireland",
            "Steel Horizon", "2018-06-29", "Glass Harbor", "Harbor Lights");

    /** The address the popup's picture was loaded from. */
    static Object picture(View popup) throws Exception {
        // The loaded address sits in the private model field of the GenericRequest that is stored
        // as the image view's tag, so it is read through reflection.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(((ImageView) popup.findViewById(R.id.actor_avatar)).getTag());
    }

    static View openSofia(Activity d) {
        // The name's text view reads the name followed by a comma and a space, and tap only
        // matches exact text.
        tap(d.findViewById(R.id.ctn_details_description_actors), "Sofia Brennan, ");
        // The popup is the latest dialog; its decor view is the root that texts and tap search.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    @Config(qualifiers = PHONE)
    public void popup() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        View popup = openSofia(d);
        assertTrue(texts(popup).containsAll(SOFIA));
        // A title that must not appear in this actor's popup.
        assertFalse(texts(popup).contains("The Copper Key"));
        assertEquals("http://127.0.0.1:18080/tmdb/img/w185/profile513.png", picture(popup));
        // The film must open the phone detail activity with the film as the serializable VIDEO
        // extra, and its title carries the year in brackets.
        tap(popup, "Steel Horizon");
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(VideoDetailPhoneActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("Steel Horizon (2018)", ((Video) open.getSerializableExtra("VIDEO")).getVideo_title());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void errors() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        // With the server stopped before the popup opens, the popup's load fails and it shows the
        // error text with a Reload action.
        StandInServer.stop();
        View popup = openSofia(d);
        assertTrue(texts(popup).toString(), texts(popup).contains("Could not load the list. Please try again."));
        // The server is restarted on the same port before Reload, so the second load brings back
        // the full list.
        StandInServer.start(StandInServer.DEFAULT_PORT);
        tap(popup, "Reload");
        assertTrue(texts(popup).toString(), texts(popup).containsAll(SOFIA));

        // A film the server no longer finds: the error names the site.
        StandInServer.stop();
        // Here the tap does not start an activity but shows an alert, whose message carries the
        // server's base address.
        tap(popup, "Steel Horizon");
        assertEquals("This video is currently not available in app, please visit http://127.0.0.1:18080 to view this video.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Restarted so that the last part has a server to load from.
        StandInServer.start(StandInServer.DEFAULT_PORT);

        // TMDB image settings not loaded yet: the popup loads them before the picture.
        Utils util = Utils_.getInstance_(d);
        // Clearing both the flag and the cached config makes the popup fetch the configuration
        // first; the picture address must still match the one in popup().
        util.isLoadTmdbConfig = false;
        util.tmdbConfig = null;
        popup = openSofia(d);
        assertEquals("http://127.0.0.1:18080/tmdb/img/w185/profile513.png", picture(popup));
    }
}
