/*
 * On phone qualifiers, plays a video from its detail screen, then checks that the home shows it in
 * the "Watched" row and that the Watched Videos list has it once.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WatchedTest extends AppTestBase {

    @Test
    @Config(qualifiers = PHONE)
    public void phone() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        tap(d.getWindow().getDecorView(), "Play");
        // Play is tapped twice, yet the frequency check expects one entry, so repeated plays must
        // not add a duplicate.
        tap(d.getWindow().getDecorView(), "Play");
        Activity home = launch();
        View main = home.findViewById(R.id.main_fragment);
        // indexOfSubList needs "Watched" followed at once by the title, so the video must be the
        // first item after that heading.
        assertTrue(Collections.indexOfSubList(texts(main), Arrays.asList("Watched", DetailTest.GLASS)) >= 0);
        tap(home.findViewById(R.id.frame_categories), "Watched Videos");
        assertEquals(1, Collections.frequency(texts(main), DetailTest.GLASS));
    }
}
