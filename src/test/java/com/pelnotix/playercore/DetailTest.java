/*
 * Opens Glass Harbor's detail screen under phone, tablet and TV qualifiers and checks which
 * activity class each one selects and what it shows. openDetail is the shared entry point that
 * CommentsTest, FavouritesTest, PlayTest and DetailRulesTest reuse. The phone and tablet checks
 * share one routine and differ only in the expected class, while TV also reads the rows of the
 * details fragment's adapter.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.widget.TextView;

import com.pelnotix.playercore.activity.VideoDetailActivity_;
import com.pelnotix.playercore.activity.VideoDetailPhoneActivity_;
import com.pelnotix.playercore.activity.VideoDetailTabletActivity_;
import com.pelnotix.playercore.fragment.VideoDetailFragment;
import com.pelnotix.playercore.model.Video;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailTest extends AppTestBase {
    /**
     * Title used both to tap the video and to check the detail heading.
     */
    static final String GLASS = "Glass Harbor (2016)";

    /** Taps the video on the launcher's home (on TV in "All Videos") and returns its detail screen. */
    static Activity openDetail(String title) throws Exception {
        Activity home = launch();
        // Only under television qualifiers is All Videos tapped first, before the title is looked
        // for.
        if (RuntimeEnvironment.getQualifiers().contains("television")) {
            tap(home.getWindow().getDecorView(), "All Videos");
        }
        tap(home.getWindow().getDecorView(), title);
        return next(home);
    }

    /**
     * Rating, year and running time share one line, each joined by two spaces, a bar and two
     * spaces.
     */
    void phoneOrTablet(Class<?> screen) throws Exception {
        Activity d = openDetail(GLASS);
        assertEquals(screen, d.getClass());
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList(GLASS, "7.8/10  |  2016  |  2:12:20",
                "Sofia Brennan, ", "Adrian Kole, ", "Priya Natarajan, ", "Director: Hugo Brandt", "Harbor Siege (2012)")));
        TextView description = d.findViewById(R.id.details_description);
        // The description starts collapsed, cut mid-word and ending in ... read more; one click
        // shows the whole text and a second collapses it again.
        assertTrue(description.getText().toString().endsWith("old ferry termin... read more"));
        d.findViewById(R.id.expand_details_description).performClick();
        assertTrue(description.getText().toString().endsWith("old ferry terminal before the tide turns."));
        d.findViewById(R.id.expand_details_description).performClick();
        assertTrue(description.getText().toString().endsWith("... read more"));
    }

    @Test
    @Config(qualifiers = PHONE)
    public void phone() throws Exception {
        phoneOrTablet(VideoDetailPhoneActivity_.class);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tablet() throws Exception {
        phoneOrTablet(VideoDetailTabletActivity_.class);
    }

    @Test
    @Config(qualifiers = TV)
    public void tv() throws Exception {
        Activity d = openDetail(GLASS);
        assertEquals(VideoDetailActivity_.class, d.getClass());
        List<String> shown = texts(d.getWindow().getDecorView());
        // On TV the meta line also carries the view count, and actors and director form one block
        // split by a newline.
        assertTrue(shown.containsAll(Arrays.asList(GLASS, "7.8/10  |  2016  |  2:12:20  |  8892 views")));
        assertTrue(shown.toString().contains("Actors: Sofia Brennan, Adrian Kole, Priya Natarajan\nDirector: Hugo Brandt"));
        ObjectAdapter rows = ((VideoDetailFragment) d.getFragmentManager().findFragmentById(R.id.details_fragment)).getAdapter();
        List<String> rowTexts = new ArrayList<>();
        // Index starts at 1 to skip the adapter's first entry; each later entry is cast to ListRow
        // and its header name and first item recorded.
        for (int i = 1; i < rows.size(); i++) {
            ListRow row = (ListRow) rows.get(i);
            rowTexts.add(row.getHeaderItem().getName());
            Object first = row.getAdapter().get(0);
            // A row's first item is either a Video or a Cast, so the title or the name is taken
            // accordingly.
            rowTexts.add(first instanceof Video ? ((Video) first).getVideo_title() : ((com.pelnotix.playercore.model.Cast) first).name);
        }
        assertEquals(Arrays.asList("Actors", "Sofia Brennan", "Related Videos", "Harbor Siege (2012)"), rowTexts);
    }
}
