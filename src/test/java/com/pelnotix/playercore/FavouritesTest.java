/*
 * Toggles the favourite action on the detail screen for phone, tablet and TV and checks that the
 * change is stored and shows in the Favorite Videos list of a new home screen. assertLove compares
 * the love action's label with the drawable resource its icon was created from, so label and icon
 * must change together.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import java.util.Arrays;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTestBase {

    static void assertLove(Activity d, String label, int icon) {
        assertEquals(label, ((TextView) d.findViewById(R.id.txtLove)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) d.findViewById(R.id.imgLove)).getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void phone() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        // tap finds the action by its current label, so the expected label alternates with each
        // toggle.
        tap(d.findViewById(R.id.actionLove), "Favorite");
        assertLove(d, "Favorited", R.drawable.ic_small_loved);

        // restart() runs before the new launch, and the favourite must still be listed afterwards.
        restart();
        Activity home = launch();
        View main = home.findViewById(R.id.main_fragment);
        tap(home.findViewById(R.id.frame_categories), "Favorite Videos");
        assertTrue(texts(main).contains(DetailTest.GLASS));
        tap(main, DetailTest.GLASS);
        Activity again = next(home);
        assertLove(again, "Favorited", R.drawable.ic_small_loved);
        tap(again.findViewById(R.id.actionLove), "Favorited");
        // Unfavouriting resets label and icon, and a fresh Favorite Videos list then shows only No
        // videos found.
        assertLove(again, "Favorite", R.drawable.ic_small_love);
        home = launch();
        tap(home.findViewById(R.id.frame_categories), "Favorite Videos");
        assertEquals(Arrays.asList("No videos found"), texts(home.findViewById(R.id.main_fragment)));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tablet() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        tap(d.findViewById(R.id.actionLove), "Favorite");
        assertLove(d, "Favorited", R.drawable.ic_small_loved);
        Activity home = launch();
        tap(home.findViewById(R.id.frame_categories), "Favorite Videos");
        assertTrue(texts(home.findViewById(R.id.main_fragment)).contains(DetailTest.GLASS));
        // The first detail screen still responds after a home screen has been launched, and its
        // toggle updates in place.
        tap(d.findViewById(R.id.actionLove), "Favorited");
        assertLove(d, "Favorite", R.drawable.ic_small_love);
    }

    @Test
    @Config(qualifiers = TV)
    public void tv() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        // On TV the action reads Add Favorite, then Favorited Video, instead of the love label and
        // icon.
        tap(d.getWindow().getDecorView(), "Add Favorite");
        assertTrue(texts(d.getWindow().getDecorView()).contains("Favorited Video"));
        Activity home = launch();
        tap(home.findViewById(R.id.frame_categories), "Favorite Videos");
        assertTrue(texts(home.getWindow().getDecorView()).contains(DetailTest.GLASS));
        tap(d.getWindow().getDecorView(), "Favorited Video");
        assertTrue(texts(d.getWindow().getDecorView()).contains("Add Favorite"));
    }
}
