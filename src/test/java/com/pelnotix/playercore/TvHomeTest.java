/*
 * Exercises the leanback home activity. On TV qualifiers it shows a category menu beside a video
 * grid, and a tap on a category replaces the grid's contents. A tap on a video starts the detail
 * activity with the Video as a serializable extra, and the grid's search affordance starts
 * SearchActivity. On phone qualifiers, tapping favourites starts a separate list activity instead.
 * A grid built after a switch to portrait uses the portrait column count. start() builds the
 * activity from a leanback launcher intent and settles; all three tests use it.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnotix.playercore.activity.SearchActivity;
import com.pelnotix.playercore.activity.TVCategoryListActivity_;
import com.pelnotix.playercore.activity.VideoDetailActivity_;
import com.pelnotix.playercore.activity.VideoListPhoneActivity_;
import com.pelnotix.playercore.fragment.VerticalGridFragment;
import com.pelnotix.playercore.model.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TvHomeTest extends AppTestBase {

    @Test
    @Config(qualifiers = TV)
    public void tvHomeListsCategoryVideosAndOpensDetailAndSearch() throws Exception {
        // Id 101 is stored as a favourite so the "Favorite Videos" category has an entry; the
        // detail intent is later checked for this id.
        store(101, "Kill Switch Protocol (2020)", Video.TYPE_VIDEO_FOVARITE);
        Activity activity = start();
        // The menu and the grid are read separately, so each assertion sees only the texts of its
        // own container.
        View categories = activity.findViewById(R.id.frame_categories);
        View videos = activity.findViewById(R.id.video_list_gid_fragment);
        assertTrue(texts(categories).containsAll(asList("Home", "Movies", "Series", "Documentaries",
                "Favorite Videos", "Watched Videos")));
        assertTrue(texts(videos).contains("A Winter in Lisbon (2014)"));

        // After the tap, the grid must hold series titles and no longer the home title, which
        // shows its contents were replaced rather than added to.
        tap(categories, "Series");
        assertTrue(texts(videos).containsAll(asList("Chrononauts: Loop", "Precinct Nine: Pilot")));
        assertFalse(texts(videos).contains("A Winter in Lisbon (2014)"));
        tap(categories, "Favorite Videos");
        // subList(size - 1, size) takes the last text only, so the category heading must come last
        // in the grid's texts; with no texts at all, subList(-1, 0) throws.
        assertEquals(asList("Favorite Videos"), texts(videos).subList(texts(videos).size() - 1, texts(videos).size()));
        assertTrue(texts(videos).contains("Kill Switch Protocol (2020)"));

        tap(videos, "Kill Switch Protocol (2020)");
        // getNextStartedActivity takes the intent the activity asked to start off Robolectric's
        // queue, so the search intent read later is the next one.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, ((Video) detail.getSerializableExtra("VIDEO")).id);

        // The grid fragment comes from the framework FragmentManager, looked up by
        // R.id.video_list_fragment.
        VerticalGridFragment grid = (VerticalGridFragment) activity.getFragmentManager().findFragmentById(R.id.video_list_fragment);
        grid.getTitleViewAdapter().getSearchAffordanceView().performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void phoneSizedFavouritesOpenTheirOwnList() throws Exception {
        store(101, "Kill Switch Protocol (2020)", Video.TYPE_VIDEO_FOVARITE);
        Activity activity = start();
        tap(activity.findViewById(R.id.frame_categories), "Favorite Videos");
        // On phone qualifiers the tap starts VideoListPhoneActivity_ instead of filling a grid on
        // this screen.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListPhoneActivity_.class.getName(), list.getComponent().getClassName());
        // The captured intent is fed to buildActivity so the list activity gets the extras the
        // home screen put in it.
        Activity phoneList = Robolectric.buildActivity(VideoListPhoneActivity_.class, list).setup().get();
        settle();
        assertTrue(texts(phoneList.findViewById(R.id.video_list)).contains("Kill Switch Protocol (2020)"));
    }

    /** Turned from landscape to portrait, the screen's new grid has the portrait column count. */
    @Test
    @Config(qualifiers = PHONE)
    public void gridTakesTheColumnsOfTheOrientationItIsMadeIn() {
        // "+land" and "+port" change only the orientation qualifier. The first activity is built
        // in landscape, and only the second, built in portrait, is checked, so its grid must use
        // the portrait count of 2 and not a value kept from the landscape build.
        RuntimeEnvironment.setQualifiers("+land");
        start();
        RuntimeEnvironment.setQualifiers("+port");
        Activity activity = start();
        VerticalGridFragment grid = (VerticalGridFragment) activity.getFragmentManager().findFragmentById(R.id.video_list_fragment);
        assertEquals(2, grid.getGridPresenter().getNumberOfColumns());
    }

    private static Activity start() {
        // CATEGORY_LEANBACK_LAUNCHER is the category a TV launcher uses to start the app.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        Activity activity = Robolectric.buildActivity(TVCategoryListActivity_.class, launch).setup().get();
        settle();
        return activity;
    }
}
