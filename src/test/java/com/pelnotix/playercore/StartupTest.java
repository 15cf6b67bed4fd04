/*
 * Checks app start-up on phone qualifiers, which the class-level annotation applies to all three
 * tests. Building the launcher activity writes the country code and server URL as Config rows and
 * shows the category menu and the home rows. A category list answered with an empty JSON array
 * must not show the reload button or the error toast. Config rows stored before the Utils_
 * instance is first fetched must show up in its fields.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.j256.ormlite.dao.Dao;
import com.pelnotix.playercore.activity.CategoryListActivity_;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.model.Config;
import com.pelnotix.playercore.model.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.Config(qualifiers = AppTestBase.PHONE)
public class StartupTest extends AppTestBase {

    @Test
    public void launcherStoresLocationAndConfigThenShowsMenuAndHomeRows() throws Exception {
        // Stored before the activity is built so the home rows can list it; the assertion below
        // only checks that the title appears somewhere in the main fragment.
        store(101, "Kill Switch Protocol (2020)", Video.TYPE_VIDEO_WATCHED);

        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a launcher sends; setup() then takes
        // the activity through create, start and resume.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(CategoryListActivity_.class, launch).setup().get();
        // Called before the database and views are read, since the config rows and the home rows
        // are expected only after launch.
        settle();

        Dao<Config, Long> configs = database().getDao(Config.class);
        // queryForEq matches the column named key. get(0) throws if no row was written, so a
        // missing row fails here rather than in assertEquals.
        assertEquals("US", configs.queryForEq("key", "location_country_code").get(0).value);
        assertEquals("http://127.0.0.1:18080", configs.queryForEq("key", "server_url").get(0).value);
        // containsAll checks presence only, not order, and other texts may also be shown.
        assertTrue(texts(activity.findViewById(R.id.frame_categories)).containsAll(asList("Home", "All Videos",
                "Movies", "Series", "Documentaries", "Favorite Videos", "Watched Videos")));
        assertTrue(texts(activity.findViewById(R.id.main_fragment)).containsAll(asList("Featured",
                "A Winter in Lisbon (2014)", "Popular", "Orbit Station: Drift", "Latest", "Final Perimeter (2022)",
                "Recently added", "Kill Switch Protocol (2020)")));
    }

    /** A catalogue that has no categories yet answers with an empty list: no error, no reload button. */
    @Test
    public void emptyCategoryListIsNoError() throws Exception {
        // A fresh temp directory gets a copy of every file in stubs/data; only categories.json is
        // then overwritten with "[]", so all other data stays as usual.
        File data = Files.createTempDirectory("standin").toFile();
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        Files.write(new File(data, "categories.json").toPath(), "[]".getBytes());
        // The property is read while the server starts and is cleared in finally, even if start
        // throws, so it does not stay set for later code in the same JVM.
        System.setProperty("standin.data", data.getPath());
        try {
            StandInServer.start(StandInServer.DEFAULT_PORT);
        } finally {
            System.clearProperty("standin.data");
        }
        Activity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.btnReloadCat).getVisibility());
        // showedToast matches the exact message text, so this assertion fails only if that exact
        // message was shown.
        assertFalse(ShadowToast.showedToast("Have some error when load category list! please try again!"));
    }

    @Test
    public void storedServerConfigIsReadWhenTheAppStarts() throws Exception {
        Dao<Config, Long> configs = database().getDao(Config.class);
        // The rows go in before getInstance_ is called, and the assertions expect the instance to
        // reflect them, so this order matters.
        configs.create(config("is_use_front_page", "false"));
        configs.create(config("location_country_code", "DE"));
        Utils util = Utils_.getInstance_(RuntimeEnvironment.getApplication());
        assertFalse(util.isUseFrontPage);
        assertEquals("DE", util.countryCode);
    }

    /**
     * Builds an unsaved Config with only key and value set, ready for Dao.create.
     */
    private static Config config(String key, String value) {
        Config config = new Config();
        config.key = key;
        config.value = value;
        return config;
    }
}
