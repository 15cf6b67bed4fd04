/*
 * Covers the tablet video lists. A category list shows a page of 20 plus a load-more row, and
 * tapping load more adds another page. Cancelling a search restores the list's top bar. "View
 * more" and actor-letter groups open their own lists. Favourites come from the local database with
 * no load-more row. When a load fails, a reload control appears and works once the server is back.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnotix.playercore.model.Video;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = AppTestBase.TABLET)
public class VideoListTest extends AppTestBase {

    @Test
    public void categoryListPagesByTwentyWithLoadMore() {
        Activity activity = launch();
        tap(activity.findViewById(R.id.frame_categories), "All Videos");
        RecyclerView list = activity.findViewById(R.id.video_list);
        // 20 videos plus the "Load more" row make 21; after the tap, 40 videos plus the row make
        // 41.
        assertEquals(21, list.getAdapter().getItemCount());
        // Scrolling to position 20 lays out the load-more row, so tap can find its text.
        list.scrollToPosition(20);
        settle();
        tap(list, "Load more");
        assertEquals(41, list.getAdapter().getItemCount());
    }

    /** Searching from a list and cancelling gives back the top bar the list had. */
    @Test
    public void searchCancelBringsBackTheTopBar() {
        Activity activity = launch();
        tap(activity.findViewById(R.id.frame_categories), "All Videos");
        // The fragment's own view is searched, so the ids found belong to the list screen.
        View list = activity.getFragmentManager().findFragmentById(R.id.main_fragment).getView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.leftmenu).getVisibility());
        list.findViewById(R.id.btnSearch).performClick();
        settle();
        list.findViewById(R.id.btnCancel).performClick();
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.leftmenu).getVisibility());
    }

    @Test
    public void customListsOpenFromViewMoreAndActorLetters() {
        Activity activity = launch();
        // The "A - E" letter group is expected to open a list titled "A-E Actors".
        tap(activity.findViewById(R.id.main_fragment), "A - E");
        assertTrue(texts(activity.findViewById(R.id.main_fragment)).contains("A-E Actors"));
        tap(activity.findViewById(R.id.frame_categories), "Home");
        RecyclerView featured = activity.findViewById(R.id.featured_list);
        // Scrolling to the last item lays out the "View more" entry so tap can find it.
        featured.scrollToPosition(featured.getAdapter().getItemCount() - 1);
        settle();
        tap(featured, "View more");
        assertTrue(texts(activity.findViewById(R.id.main_fragment)).contains("Featured Videos"));
    }

    @Test
    public void favouritesListIsLocalWithNoServerPage() throws Exception {
        // 22 favourites (ids 101 to 122, "Kept 0" to "Kept 21") exceed the page size of 20. A
        // count of exactly 22 means every favourite is shown and no load-more row is added.
        for (int i = 0; i < 22; i++) {
            store(101 + i, "Kept " + i, Video.TYPE_VIDEO_FOVARITE);
        }
        Activity activity = launch();
        tap(activity.findViewById(R.id.frame_categories), "Favorite Videos");
        RecyclerView list = activity.findViewById(R.id.video_list);
        assertTrue(texts(list).contains("Kept 0"));
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadShowsReloadAndReloadWorks() throws Exception {
        Activity activity = launch();
        // The server is stopped after launch, so the home screen has already loaded and only the
        // category load fails.
        StandInServer.stop();
        tap(activity.findViewById(R.id.frame_categories), "All Videos");
        View reload = activity.findViewById(R.id.reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        StandInServer.start(StandInServer.DEFAULT_PORT);
        tap(reload, "Reload");
        // isShown is false if the view or any ancestor is hidden, so this checks that the reload
        // control is gone from the screen.
        assertFalse(reload.isShown());
        assertTrue(texts(activity.findViewById(R.id.video_list)).containsAll(asList("A Winter in Lisbon (2014)", "Black Ice Heist (2015)")));
    }
}
