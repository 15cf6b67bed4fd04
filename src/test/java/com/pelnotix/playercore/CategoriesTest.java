/*
 * Drives category navigation on phone and tablet. On the phone it covers the sliding menu opening
 * front pages, child lists and Go Back, and a front page left before its late server answer
 * arrives. On the tablet it covers back presses that climb one level each and a second press
 * needed to exit. A further test checks that the menu stays locked while a row is scrolled
 * sideways. Helpers find the SlidingMenu in the view tree, click without letting clock time pass
 * and drag a finger across a view.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotix.playercore.helper.Utils_;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mxh.kickassmenu.gestured.SlidingMenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesTest extends AppTestBase {

    @Test
    @Config(qualifiers = PHONE)
    public void phoneMenuOpensFrontPagesChildrenAndLeaves() {
        Activity activity = launch();
        SlidingMenu menu = slidingMenu(activity.getWindow().getDecorView());
        // Clicking the leftmenu control and settling must leave the menu showing.
        activity.findViewById(R.id.leftmenu).performClick();
        settle();
        assertTrue(menu.isMenuShowing());

        View categories = activity.findViewById(R.id.frame_categories);
        // With the front page on, a top category closes the menu and shows its page of
        // sub-category rows and their titles.
        tap(categories, "Movies");
        assertFalse(menu.isMenuShowing());
        assertTrue(texts(activity.findViewById(R.id.main_fragment)).containsAll(
                asList("Movies", "Action", "Black Ice Heist (2015)", "Drama", "Comedy", "Parking Wars (2014)")));

        // A server whose config turns the front page off: a parent opens its children in the menu.
        Utils_.getInstance_(activity).isUseFrontPage = false;
        tap(categories, "Series");
        // The menu must now list exactly the parent's children, between a Go Back row and the two
        // local lists, in this order.
        assertEquals(asList("Categories", "Go Back", "All Series", "Crime Series", "Sci-Fi Series",
                "Favorite Videos", "Watched Videos"), texts(categories));
        tap(categories, "Crime Series");
        assertTrue(texts(activity.findViewById(R.id.main_fragment)).containsAll(
                asList("Crime Series", "Precinct Nine: Pilot", "Cold Case Avenue: Episode 1")));
        // A leaf shows only its own videos, so a title from outside this category must be absent.
        assertFalse(texts(activity.findViewById(R.id.main_fragment)).contains("Chrononauts: Loop"));
        tap(categories, "Go Back");
        // Go Back returns the menu to the top level, where Documentaries is listed again.
        assertTrue(texts(categories).contains("Documentaries"));
    }

    /** The user opens Series and, before its front page answers, goes Home: the late answer is let go. */
    @Test
    @Config(qualifiers = PHONE)
    public void phoneFrontPageLeftBeforeItsAnswer() throws Exception {
        Activity activity = launch();
        View categories = activity.findViewById(R.id.frame_categories);
        // Movies is opened first, so Series and then Home are moves away from a front page already
        // on screen.
        tap(categories, "Movies");
        // A slow server: the background work waits until the gate opens.
        CountDownLatch gate = new CountDownLatch(1);
        // The single worker thread is taken by a task blocked on the gate, so any background work
        // the clicks queue waits behind it.
        ScheduledThreadPoolExecutor slow = new ScheduledThreadPoolExecutor(1);
        slow.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
        // The app's background work now goes to the blocked executor, and it must be swapped in
        // before the clicks.
        BackgroundExecutor.setExecutor(slow);
        try {
            // click rather than tap, so that Home is pressed before any clock time passes and
            // before the Series answer can come back.
            click(categories, "Series");
            click(categories, "Home");
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
            gate.countDown();
        }
        // shutdown lets the queued tasks finish, and the wait of up to 30 seconds gives the late
        // Series answer time to be posted before settle runs it.
        slow.shutdown();
        slow.awaitTermination(30, TimeUnit.SECONDS);
        settle();
        // The Home page must still be shown, since the late Series answer did not replace it.
        assertTrue(texts(activity.findViewById(R.id.main_fragment)).containsAll(asList("Featured", "A Winter in Lisbon (2014)")));
    }

    /** Clicks the shown text's clickable view and runs what that posts at once, with no time passing. */
    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the string, ignoring case, unlike tap's
        // exact match; the first match is used.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // idle runs only the tasks already due and does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletBackClimbsOneLevelThenExitsOnSecondPress() {
        Activity activity = launch();
        // With the front page off, each tap on a parent lists its children in the categories pane.
        Utils_.getInstance_(activity).isUseFrontPage = false;
        tap(activity.findViewById(R.id.frame_categories), "Documentaries");
        tap(activity.findViewById(R.id.frame_categories), "Nature");
        tap(activity.findViewById(R.id.frame_categories), "Wildlife");
        assertTrue(texts(activity.findViewById(R.id.main_fragment)).containsAll(
                asList("Wildlife", "The Secret Life of Otters", "Wings Over the Delta")));
        assertFalse(texts(activity.findViewById(R.id.main_fragment)).contains("Coral Cities"));
        // The selected row's view, bound again to another row, is no longer selected.
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.frame_categories).findViewsWithText(found, "Wildlife", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the text view to the row that is a direct child of the RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.isSelected());
        RecyclerView pane = (RecyclerView) row.getParent();
        // Position 0 is bound into the view holder of the selected row, as happens when a view is
        // reused for another row.
        pane.getAdapter().bindViewHolder(pane.getChildViewHolder(row), 0);
        assertFalse(row.isSelected());

        // Each back press climbs one level: first to Nature's list, then to the top, where Movies
        // shows, while the activity keeps running.
        activity.onBackPressed();
        settle();
        assertTrue(texts(activity.findViewById(R.id.frame_categories)).contains("Nature"));
        activity.onBackPressed();
        settle();
        assertTrue(texts(activity.findViewById(R.id.frame_categories)).contains("Movies"));
        assertFalse(activity.isFinishing());

        // At the top, the first back press only shows the toast.
        activity.onBackPressed();
        settle();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No settle runs between the two presses, so no clock time passes before the second one
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void phoneMenuIsLockedWhileARowIsScrolledSideways() {
        Activity activity = launch();
        SlidingMenu menu = slidingMenu(activity.getWindow().getDecorView());
        // Scrolled 300 px into the row, a sideways drag on it must not open the menu; back at
        // position 0, the same drag must open it.
        RecyclerView row = activity.findViewById(R.id.featured_list);
        row.scrollBy(300, 0);
        drag(activity, row);
        assertFalse(menu.isMenuShowing());
        row.scrollToPosition(0);
        // settle lets the scroll back to position 0 take effect before the second drag.
        settle();
        drag(activity, row);
        assertTrue(menu.isMenuShowing());
    }

    /** Drags a finger 250 px to the right across the middle of view. */
    private static void drag(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts 20 px inside the view's left edge, at half its height, in window coordinates.
        float x = at[0] + 20, y = at[1] + view.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        // Events go to the decor view, so the SlidingMenu above the row can intercept them. Five
        // moves of 50 px, 10 ms apart, reach 250 px, and ACTION_UP at 60 ms ends there.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, x + step * 50, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x + 250, y, 0));
        settle();
    }

    /**
     * Searches the view tree depth first and returns the first SlidingMenu found, or null when
     * there is none.
     */
    static SlidingMenu slidingMenu(View view) {
        if (view instanceof SlidingMenu) {
            return (SlidingMenu) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SlidingMenu found = slidingMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
