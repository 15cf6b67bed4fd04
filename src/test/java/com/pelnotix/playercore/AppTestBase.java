package com.pelnotix.playercore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pelnotix.playercore.activity.CategoryListActivity_;
import com.pelnotix.playercore.activity.TVCategoryListActivity_;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.model.Video;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server on its default port (the one the settings name),
 * with the app's singleton beans made anew, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "w360dp-h640dp-normal-port-mdpi";
    public static final String TABLET = "w1024dp-h768dp-xlarge-land-mdpi";
    public static final String TV = "w960dp-h540dp-large-land-television-mdpi";
    static final String[] SINGLETONS = {"com.pelnotix.playercore.App_", "com.pelnotix.playercore.helper.Utils_",
            "com.pelnotix.playercore.helper.LayoutHelper_", "com.pelnotix.playercore.manager.AppManager_"};

    @Before
    public void startServer() throws Exception {
        restart();
        // As on a device without Google Play services: the Facebook SDK's bind to its advertising-id
        // service fails (Robolectric would otherwise bind it to a null service).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** As a new process: new singletons and a new database helper (each test's first opens a new database). */
    static void restart() throws Exception {
        for (String name : SINGLETONS) {
            Field instance = Class.forName(name).getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        OpenHelperManager.setHelper(null);
    }

    static DatabaseHelper database() {
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
    }

    /** Stores a video in the local list of the type (favourite or watched), as the detail screens do. */
    static void store(int id, String title, int type) throws Exception {
        Video video = new Video();
        video.id = id;
        video.video_title = title;
        video.type = type;
        database().getDao(Video.class).create(video);
    }

    /** Starts the device's launcher and settles. */
    static Activity launch() {
        boolean tv = RuntimeEnvironment.getQualifiers().contains("television");
        Class<? extends Activity> launcher = tv ? TVCategoryListActivity_.class : CategoryListActivity_.class;
        Activity home = Robolectric.buildActivity(launcher).setup().get();
        settle();
        return home;
    }

    /** Starts the activity that from asked for last, as Android would. */
    static Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        settle();
        return a;
    }

    /**
     * Runs the main looper, with its clock going on, until the app's background tasks (server
     * calls) have stopped and stopped posting to it.
     */
    public static void settle() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        try {
            for (int quiet = 0, i = 0; quiet < 5 && i < 200; i++) {
                boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || background.getActiveCount() > 0
                        || !background.getQueue().isEmpty();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                quiet = busy ? 0 : quiet + 1;
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown text views under view, in view order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Taps the clickable view that holds the shown text view reading text, as a user would. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
