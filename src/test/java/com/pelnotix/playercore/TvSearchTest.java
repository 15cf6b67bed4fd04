/*
 * Drives the search screen on TV qualifiers. type() enters "harbor" one letter at a time with 100
 * ms of main-looper time between letters. One test reaches search from the TV home, checks the
 * exact result texts and opens a result's detail. olderAnswerLast() swaps the BackgroundExecutor
 * for a list so the two searches can be run in reverse order, then returns the screen texts. Two
 * tests use it to check that the answer for the earlier text is dropped, with and without the
 * record-search setting. Setting isUseRecordSearch before the activity is built selects
 * SearchVideoFragment rather than SearchVideoNoRecordFragment.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelnotix.playercore.activity.SearchActivity;
import com.pelnotix.playercore.activity.TVCategoryListActivity_;
import com.pelnotix.playercore.activity.VideoDetailActivity_;
import com.pelnotix.playercore.fragment.SearchVideoFragment;
import com.pelnotix.playercore.fragment.SearchVideoNoRecordFragment;
import com.pelnotix.playercore.fragment.VerticalGridFragment;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.model.Video;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = AppTestBase.TV)
public class TvSearchTest extends AppTestBase {

    /** Types "harbor" a key each 100 ms, as a user does, and returns the screen. */
    static View type(Activity search) {
        EditText box = search.findViewById(R.id.lb_search_text_editor);
        // For i from 1 to 6, substring(0, i) gives "h", "ha", and so on up to "harbor". idleFor
        // moves the main-looper clock on by 100 ms and runs whatever falls due in that time, so
        // work delayed after each key runs as it would during real typing.
        for (int i = 1; i <= 6; i++) {
            box.setText("harbor".substring(0, i));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
        return search.getWindow().getDecorView();
    }

    @Test
    public void searchFromTvHomeListsLastTypedAndOpensDetail() {
        Activity home = Robolectric.buildActivity(TVCategoryListActivity_.class).setup().get();
        settle();
        ((VerticalGridFragment) home.getFragmentManager().findFragmentById(R.id.video_list_fragment))
                .getTitleViewAdapter().getSearchAffordanceView().performClick();
        // The intent captured from the home's search click is handed to buildActivity, so
        // SearchActivity starts as it would from that click.
        Activity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        // Without the record setting, the no-record fragment is expected.
        assertTrue(search.getFragmentManager().findFragmentById(R.id.search_fragment) instanceof SearchVideoNoRecordFragment);
        View screen = type(search);
        // The list must match exactly: the query text, then duration, title and views for each of
        // the three results in order, then the query again. Any extra or reordered text fails.
        assertEquals(Arrays.asList("harbor", "2:12:20", "Glass Harbor (2016)", "8892 Views", "2:22:24", "Harbor Siege (2012)",
                "2325 Views", "0:33:45", "Harbor Lights (2013)", "2137 Views", "harbor"), texts(screen));
        tap(screen, "Harbor Siege (2012)");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("Harbor Siege (2012)", ((Video) detail.getSerializableExtra("VIDEO")).video_title);
    }

    /**
     * "harbor" then "lights" are both searched; the server answers "lights" first and "harbor" last.
     * The screen keeps the answer for "lights", the text last typed.
     */
    static List<String> olderAnswerLast() {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        EditText box = search.findViewById(R.id.lb_search_text_editor);
        List<Runnable> searches = new ArrayList<>();
        // searches::add serves as the Executor, so each background search is queued in the list
        // instead of run, and the test decides when and in what order they run.
        BackgroundExecutor.setExecutor(searches::add);
        try {
            box.setText("harbor");
            // Each text gets 500 ms of looper time so its search is handed to the executor. The
            // list should then hold the "harbor" search at index 0 and "lights" at 1; get(1)
            // throws if fewer were queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            box.setText("lights");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        } finally {
            // Restored in finally so later tests, and the settle below, use the default executor
            // again; the captured tasks run afterwards on the test thread.
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        // "lights" is answered first and "harbor" last, so the stale answer arrives after the
        // current one.
        searches.get(1).run();
        searches.get(0).run();
        settle();
        return texts(search.getWindow().getDecorView());
    }

    @Test
    public void olderAnswerArrivingLastIsDropped() {
        // Only the single "lights" result may be shown; any "harbor" result left on screen breaks
        // this exact match.
        assertEquals(Arrays.asList("lights", "0:33:45", "Harbor Lights (2013)", "2137 Views", "lights"), olderAnswerLast());
    }

    @Test
    public void olderAnswerArrivingLastIsDroppedWithVoiceSearch() {
        // Set on the shared Utils_ instance before olderAnswerLast builds the activity, so the
        // record fragment is used.
        Utils_.getInstance_(RuntimeEnvironment.getApplication()).isUseRecordSearch = true;
        List<String> shown = olderAnswerLast();
        assertTrue(shown.contains("Harbor Lights (2013)"));
        // "Glass Harbor (2016)" is only in the "harbor" answer, so its absence shows the older
        // answer was dropped.
        assertFalse(shown.contains("Glass Harbor (2016)"));
    }

    @Test
    public void recordSettingShowsVoiceSearch() {
        Utils_.getInstance_(RuntimeEnvironment.getApplication()).isUseRecordSearch = true;
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        assertTrue(search.getFragmentManager().findFragmentById(R.id.search_fragment) instanceof SearchVideoFragment);
        assertTrue(texts(type(search)).containsAll(Arrays.asList("Glass Harbor (2016)", "Harbor Siege (2012)", "Harbor Lights (2013)")));
    }
}
