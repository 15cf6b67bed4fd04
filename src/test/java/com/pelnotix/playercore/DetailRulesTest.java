/*
 * Checks rules of the video detail code that the screens alone don't show: splitting a year out of
 * a title, how the favourite and watched lists stored through ORMLite coexist and are cut down at
 * launch, which alert the Play action shows, and the defaults of two custom views. The helpers
 * read the app's database through database() and the message of the newest alert dialog.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.view.View.MeasureSpec;

import com.j256.ormlite.dao.Dao;
import com.pelnotix.playercore.activity.VideoDetailPhoneActivity_;
import com.pelnotix.playercore.helper.PlayerYoutubeHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.ui.AspectRatioView;
import com.pelnotix.playercore.ui.ExpandableTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailRulesTest extends AppTestBase {

    /**
     * Message of the newest AlertDialog Robolectric recorded, read through its shadow.
     */
    static String lastError() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static Dao<Video, Long> videos() throws Exception {
        return database().getDao(Video.class);
    }

    /**
     * Counts stored videos whose type column equals type, so the same video can be counted once in
     * each list.
     */
    static long count(int type) throws Exception {
        return videos().queryBuilder().where().eq("type", type).countOf();
    }

    @Test
    public void titleAndYear() {
        // A four-digit year in parentheses is split off: Heat (1995) gives the year 1995 and the
        // search title Heat.
        assertEquals("1995", Utils.getYearOfTitle("Heat (1995)"));
        assertEquals("Heat", Utils.getTitleForSearch("Heat (1995)"));
        // No parenthesised year gives an empty year; Room (12) keeps its whole title because 12
        // isn't split off, and 2500 yields no year either.
        assertEquals("", Utils.getYearOfTitle("Second Moon: Landfall"));
        assertEquals("Room (12)", Utils.getTitleForSearch("Room (12)"));
        assertEquals("", Utils.getYearOfTitle("Future (2500)"));
    }

    /** Opens the video from the local list named list on a new home screen. */
    static Activity openFrom(String list) throws Exception {
        // Starts a fresh home screen, picks the named list in the category pane, and opens Glass
        // Harbor from the main pane.
        Activity home = launch();
        tap(home.findViewById(R.id.frame_categories), list);
        tap(home.findViewById(R.id.main_fragment), DetailTest.GLASS);
        return next(home);
    }

    /**
     * Favouriting, then playing from Favorite Videos, stores Glass Harbor in both lists; toggling
     * favourite off and on from Watched Videos must leave exactly one row of each type, neither
     * deleting the watched row nor duplicating the favourite.
     */
    @Test
    @Config(qualifiers = PHONE)
    public void favouriteAndWatchedRowsKeepEachOther() throws Exception {
        tap(DetailTest.openDetail(DetailTest.GLASS).findViewById(R.id.actionLove), "Favorite");
        tap(openFrom("Favorite Videos").getWindow().getDecorView(), "Play");
        Activity watched = openFrom("Watched Videos");
        tap(watched.findViewById(R.id.actionLove), "Favorited");
        tap(watched.findViewById(R.id.actionLove), "Favorite");
        assertEquals(1, count(Video.TYPE_VIDEO_FOVARITE));
        assertEquals(1, count(Video.TYPE_VIDEO_WATCHED));
    }

    @Test
    @Config(qualifiers = PHONE)
    public void localListsTrimmedAtStart() throws Exception {
        // Seeds 125 rows: i below 25 gives 25 watched rows and the other 100 are favourites; ids
        // run 101 + i % 60, so they repeat every 60 rows, e.g. i = 0 and i = 60 both get 101.
        for (int i = 0; i < 125; i++) {
            Video v = new Video();
            v.id = 101 + i % 60;
            v.video_title = "v" + i;
            v.type = i < 25 ? Video.TYPE_VIDEO_WATCHED : Video.TYPE_VIDEO_FOVARITE;
            videos().create(v);
        }
        // Launching trims the lists: watched drops from 25 to 20 while all 100 favourites,
        // repeated ids included, stay.
        launch();
        assertEquals(20, count(Video.TYPE_VIDEO_WATCHED));
        assertEquals(100, count(Video.TYPE_VIDEO_FOVARITE));
    }

    @Test
    @Config(qualifiers = PHONE)
    public void playerChoiceAndErrors() throws Exception {
        // A video without a YouTube id: the detail screen's own error.
        Activity home = launch();
        tap(home.getWindow().getDecorView(), DetailTest.GLASS);
        // Takes the detail intent instead of following it, so the video can be changed before the
        // screen is built.
        Intent open = shadowOf(home).getNextStartedActivity();
        Video video = (Video) open.getSerializableExtra("VIDEO");
        // An empty YouTube id makes Play show the detail screen's own alert pointing to the site.
        video.yt_id = "";
        open.putExtra("VIDEO", video);
        Activity d = Robolectric.buildActivity(VideoDetailPhoneActivity_.class, open).setup().get();
        settle();
        tap(d.getWindow().getDecorView(), "Play");
        assertEquals("This Video is currently not avaiable in app, please visit http://127.0.0.1:18080 to view this video", lastError());

        // PlayerYoutubeHelper without the YouTube app shows its error.
        video.yt_id = "pAWTN3lg8zV";
        // Calls the helper directly with a null third argument; no YouTube package is installed
        // here, so it shows its install alert and starts no activity.
        new PlayerYoutubeHelper().executeVideo(d, video, null);
        settle();
        assertEquals("You must install or update youtube app to play this videos!", lastError());
        assertEquals(null, shadowOf(d).getNextStartedActivity());
    }

    /** The detail screen's views without their ratio or with their text set by the layout, and a copied video. */
    @Test
    public void viewDefaultsAndCopies() {
        AspectRatioView frame = new AspectRatioView(RuntimeEnvironment.getApplication());
        // Width is fixed at 400 and height left unspecified; with no ratio given the view measures
        // 300 high, 400 × 3 / 4.
        frame.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, frame.getMeasuredHeight());

        // Builds a string of 300 'a' characters, long enough for the view to trim it.
        String text = new String(new char[300]).replace('\0', 'a');
        ExpandableTextView description = new ExpandableTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, text).build());
        assertTrue(description.strIsTrim);
        assertTrue(description.getText().length() < text.length());
        // Two toggles undo each other; afterwards the text still holds more than 100 characters.
        description.toggleTrim();
        description.toggleTrim();
        assertTrue(description.getText().length() > 100);

        // Cloning a freshly built Video must still return an object.
        assertNotNull(new Video().clone());
    }
}
