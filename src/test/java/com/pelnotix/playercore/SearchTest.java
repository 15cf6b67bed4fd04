/*
 * Searches videos from the phone home toolbar and the tablet category pane, checking result lists,
 * the empty and failed states with Reload, opening a result and cancelling. search opens the
 * toolbar search and types a query; results appear with no submit press, since setting the text
 * and settling is enough.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelnotix.playercore.activity.VideoDetailPhoneActivity_;
import com.pelnotix.playercore.activity.VideoDetailTabletActivity_;
import com.pelnotix.playercore.model.Video;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /** Opens the toolbar search of the screen, types query and returns the results panel. */
    static View search(View screen, String query) {
        // Opening the search and settling must come first so textQuery is in place before its text
        // is set.
        screen.findViewById(R.id.btnSearch).performClick();
        settle();
        ((EditText) screen.findViewById(R.id.textQuery)).setText(query);
        settle();
        return screen.findViewById(R.id.searchContainer);
    }

    @Test @Config(qualifiers = PHONE)
    public void homeSearchListsMatchesAndOpensDetail() {
        Activity activity = launch();
        View results = search(activity.getFragmentManager().findFragmentById(R.id.main_fragment).getView(), "harbor");
        // The lowercase query matches three titles; each result adds its duration, title and view
        // count in that order.
        assertEquals(Arrays.asList("2:12:20", "Glass Harbor (2016)", "8892 views", "2:22:24", "Harbor Siege (2012)", "2325 views",
                "0:33:45", "Harbor Lights (2013)", "2137 views"), texts(results));
        ((RecyclerView) results.findViewById(R.id.video_search_list)).getChildAt(0).performClick();
        settle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailPhoneActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("Glass Harbor (2016)", ((Video) detail.getSerializableExtra("VIDEO")).video_title);
    }

    /** In the category pane: no match, a failed search and its reload, a match opened, then cancel. */
    @Test @Config(qualifiers = TABLET)
    public void noMatchReloadAndCancel() throws Exception {
        Activity activity = launch();
        View pane = activity.getFragmentManager().findFragmentById(R.id.frame_categories).getView();
        View results = search(pane, "zzzq");
        assertEquals(Arrays.asList("No videos found"), texts(results));
        // Stopping the server makes the next query fail, showing the retry message and Reload in
        // the same panel.
        StandInServer.stop();
        ((EditText) pane.findViewById(R.id.textQuery)).setText("lights");
        settle();
        assertEquals(Arrays.asList("Could not load the list. Please try again.", "Reload"), texts(results));
        StandInServer.start(StandInServer.DEFAULT_PORT);
        // With the server back on its default port, Reload repeats the last query, lights.
        tap(results, "Reload");
        assertEquals(Arrays.asList("0:33:45", "Harbor Lights (2013)", "2137 views"), texts(results));
        tap(results, "Harbor Lights (2013)");
        assertEquals(VideoDetailTabletActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Cancel hides the results panel and brings back the search button.
        pane.findViewById(R.id.btnCancel).performClick();
        settle();
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, pane.findViewById(R.id.btnSearch).getVisibility());
    }
}
