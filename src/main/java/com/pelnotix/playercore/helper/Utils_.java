/*
 * Generated singleton subclass of Utils. It fills the configuration fields from string and boolean
 * resources, opens ORMLite DAOs for users, videos and config, links the app manager and
 * application singletons, and then runs afterInject. Its overrides route the calls to a thread: UI
 * methods are queued for the main thread through UiThreadExecutor, while comment posting,
 * watched-video updates, clearing and TMDB config loading run on BackgroundExecutor. Callers
 * therefore return at once, and the work in Utils happens later.
 */
package com.pelnotix.playercore.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.EditText;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.inteface.ILoadTmdbConfigCallback;
import com.pelnotix.playercore.manager.AppManager_;
import com.pelnotix.playercore.model.Cast;
import com.pelnotix.playercore.model.Config;
import com.pelnotix.playercore.model.User;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.LoadCommentsResponse;
import com.pelnotix.playercore.ui.ReviewContainerView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Utils_
    extends Utils
{

    /**
     * Created lazily by getInstance_ and only assigned there, when it is still null.
     */
    private static Utils_ instance_;
    private Context context_;
    /**
     * Held for the singleton's lifetime as the source of the three DAOs.
     */
    private DatabaseHelper databaseHelper_;

    private Utils_(Context context) {
        context_ = context;
    }

    /**
     * Only the first call builds the instance, using the application context, so later callers get
     * the same object whatever context they pass. The view-change notifier is cleared while the
     * bean is built and then restored, so construction does not register with a notifier that an
     * enclosing component has in progress.
     */
    public static Utils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Utils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Resource values are read once, at construction, and are not refreshed afterwards.
        Resources resources_ = context_.getResources();
        ads = resources_.getString(R.string.ads);
        facebookBannerPlacementId = resources_.getString(R.string.facebook_banner_placement_id);
        baseUrlWeb = resources_.getString(R.string.base_web_url);
        configUrl = resources_.getString(R.string.config_url);
        baseSubMenu = resources_.getString(R.string.base_submenu);
        rootCatName = resources_.getString(R.string.root_cat_name);
        isUseLatestVideo = resources_.getBoolean(R.bool.isUseLatestVideo);
        isUseActorInDetail = resources_.getBoolean(R.bool.isUseActorInDetail);
        isTablet = resources_.getBoolean(R.bool.isTablet);
        isUseDetailAd = resources_.getBoolean(R.bool.isUseDetailAd);
        isUseRecordSearch = resources_.getBoolean(R.bool.isUseRecordSearch);
        isUsePoster = resources_.getBoolean(R.bool.isUsePoster);
        isUseVideoPoster = resources_.getBoolean(R.bool.isUseVideoPoster);
        isUsePosterInDetail = resources_.getBoolean(R.bool.isUsePosterInDetail);
        isUseAmazonAd = resources_.getBoolean(R.bool.isUseAmazonAd);
        useYoutubeThumb = resources_.getBoolean(R.bool.useYoutubeThumb);
        isSupportCast = resources_.getBoolean(R.bool.isSupportCast);
        // The isDefaultUseFrontPage field is filled from the resource named isUseFrontPage.
        isDefaultUseFrontPage = resources_.getBoolean(R.bool.isUseFrontPage);
        context = context_;
        // activity is assigned only when the stored context is an Activity; otherwise it is left
        // as it is and a warning is logged.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("Utils_", ((("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext Activity won't be populated")));
        }
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        // Each DAO is created in its own try block, so one failing table does not stop the others;
        // a DAO that fails is only logged and left unassigned.
        try {
            userDao = databaseHelper_.getDao(User.class);
        } catch (SQLException e) {
            Log.e("Utils_", "Could not create DAO userDao", e);
        }
        try {
            videoDao = databaseHelper_.getDao(Video.class);
        } catch (SQLException e) {
            Log.e("Utils_", "Could not create DAO videoDao", e);
        }
        try {
            configDao = databaseHelper_.getDao(Config.class);
        } catch (SQLException e) {
            Log.e("Utils_", "Could not create DAO configDao", e);
        }
        // The manager and app singletons are wired before afterInject, so that hook runs with
        // every field above already set.
        manager = AppManager_.getInstance_(context_);
        app = App_.getInstance_(context_);
        afterInject();
    }

    @Override
    public void openActorVideoPopup(Activity context, Cast cast) {
        // The call is queued for the main thread with zero delay, so the popup opens
        // asynchronously after the caller returns.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // Utils_.super calls the Utils implementation directly, which skips this override
                // and keeps the task from being posted again.
                Utils_.super.openActorVideoPopup(context, cast);
            }

        }
        , 0L);
    }

    @Override
    public void showError(Context context, String msg) {
        // The error is queued for the main thread, so background work can report failures through
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                Utils_.super.showError(context, msg);
            }

        }
        , 0L);
    }

    @Override
    public void showToast(String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                Utils_.super.showToast(msg);
            }

        }
        , 0L);
    }

    @Override
    public void showToast(final int resourceId) {
        // The resource-id overload is queued the same way as the String version.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                Utils_.super.showToast(resourceId);
            }

        }
        , 0L);
    }

    @Override
    public void openCommentPopup(Context context, Video selectedMovie) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                Utils_.super.openCommentPopup(context, selectedMovie);
            }

        }
        , 0L);
    }

    @Override
    public void showLoading(Context context) {
        // Showing is queued with no delay, so it takes effect ahead of a hide that is requested
        // later.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                Utils_.super.showLoading(context);
            }

        }
        , 0L);
    }

    @Override
    public void hideLoading() {
        // Only hideLoading waits, for 200 ms: a hide requested at time t takes effect no earlier
        // than t + 200 ms, after any show queued before it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                Utils_.super.hideLoading();
            }

        }
        , 200L);
    }

    @Override
    public void postCommentSuccess(LoadCommentsResponse res, ReviewContainerView containerView, EditText txtcomment) {
        // Queued for the main thread because it works on the given review container and text
        // field.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                Utils_.super.postCommentSuccess(res, containerView, txtcomment);
            }

        }
        , 0L);
    }

    @Override
    public void LoadTmdbServerConfig(final ILoadTmdbConfigCallback callback) {
        // The config is loaded off the main thread, so the callback is invoked from the Utils
        // implementation's background run, not from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    Utils_.super.LoadTmdbServerConfig(callback);
                } catch (Throwable e) {
                    // Throwables are handed to the default uncaught exception handler, so failures
                    // on the executor thread surface instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postCommnet(final Video mSelectedMovie, final String username, final String comment, final ReviewContainerView containerView, final EditText txtcomment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    Utils_.super.postCommnet(mSelectedMovie, username, comment, containerView, txtcomment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void addWatched(final Video mSelectedMovie) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    Utils_.super.addWatched(mSelectedMovie);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void clearLikeWatchedVideo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    Utils_.super.clearLikeWatchedVideo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
