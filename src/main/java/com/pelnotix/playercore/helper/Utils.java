/*
 * A singleton bean that activities share. It holds app flags read from resources, server settings
 * cached in a local Config table, and helpers for ads, dialogs, titles, login state and
 * watched-video rows. Right after injection, afterInject runs loadLocalServerConfig, which sets
 * serverUrlWeb, serverSubMenu, isUseFrontPage, isUseActorImage and countryCode from stored rows or
 * resource defaults. LoadServerConfig later overwrites those fields from the network and writes
 * them back to the same keys. Image URLs stay empty until LoadTmdbServerConfig sets tmdbConfig.
 * Methods marked @UiThread or @Background are dispatched to those threads by the annotation
 * framework's generated subclass.
 */
package com.pelnotix.playercore.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelnotix.playercore.App;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.activity.VideoDetailActivity_;
import com.pelnotix.playercore.activity.VideoDetailTabletActivity_;
import com.pelnotix.playercore.inteface.ILoadTmdbConfigCallback;
import com.pelnotix.playercore.inteface.IYoutubePlayer;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.Cast;
import com.pelnotix.playercore.model.Config;
import com.pelnotix.playercore.model.ImageConfig;
import com.pelnotix.playercore.model.User;
import com.pelnotix.playercore.model.Video;
import com.pelnotix.playercore.service.response.LoadCommentsResponse;
import com.pelnotix.playercore.service.response.LoadConfigResponse;
import com.pelnotix.playercore.service.response.LocationResponse;
import com.pelnotix.playercore.service.response.TmdbConfigResponse;
import com.pelnotix.playercore.ui.ActorVideoContainerView;
import com.pelnotix.playercore.ui.ReviewContainerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.BooleanRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * Singleton scope gives one instance for the whole application, so every field below is shared
 * state seen by all callers.
 */
@EBean(scope = EBean.Scope.Singleton)
public class Utils {
    /**
     * Static, so these ads live for the process and are shared by every caller, not owned by any
     * one activity.
     */
    private static InterstitialAd mInterstitialVideoGoogleAd;
    private static InterstitialAd mInterstitialDetailGoogleAd;

    @StringRes(resName = "ads")
    public String ads;

    @StringRes(resName = "base_web_url")
    public String baseUrlWeb;


    @StringRes(resName = "base_submenu")
    public String baseSubMenu;


    @StringRes(resName = "facebook_banner_placement_id")
    public String facebookBannerPlacementId;

    @StringRes(resName = "config_url")
    public String configUrl;


    /**
     * Read by isPhone together with isTV to pick the phone or tablet front pager.
     */
    @BooleanRes(resName = "isTablet")
    public boolean isTablet;

    @BooleanRes(resName = "useYoutubeThumb")
    public boolean useYoutubeThumb;

    @BooleanRes(resName = "isSupportCast")
    public boolean isSupportCast;


    @BooleanRes(resName = "isUseAmazonAd")
    public boolean isUseAmazonAd;

    @BooleanRes(resName = "isUseDetailAd")
    public boolean isUseDetailAd;

    @BooleanRes(resName = "isUseRecordSearch")
    public boolean isUseRecordSearch;

    @BooleanRes(resName = "isUseVideoPoster")
    public boolean isUseVideoPoster;

    @BooleanRes(resName = "isUseLatestVideo")
    public boolean isUseLatestVideo;

    @BooleanRes(resName = "isUseActorInDetail")
    public boolean isUseActorInDetail;

    @BooleanRes(resName = "isUsePosterInDetail")
    public boolean isUsePosterInDetail;

    /**
     * The fallback for isUseFrontPage when no is_use_front_page row is stored or the read fails.
     */
    @BooleanRes(resName = "isUseFrontPage")
    public boolean isDefaultUseFrontPage;

    @BooleanRes(resName = "isUsePoster")
    public boolean isUsePoster;

    @StringRes(resName = "root_cat_name")
    public String rootCatName;


    /**
     * Becomes true only when a loaded response carries images; getTmdbPosterImage and
     * getTmdbProfileImage return an empty string until then.
     */
    public boolean isLoadTmdbConfig = false;
    /**
     * Set only at the very end of a fully successful LoadServerConfig, so a failed attempt is
     * retried on the next call.
     */
    public boolean isLoadServerConfig = false;

    public ImageConfig tmdbConfig = null;

    @RootContext
    Activity activity;

    /**
     * Used for toasts, resources, package checks and display size, because most helpers here take
     * no context argument.
     */
    @RootContext
    Context context;

    /**
     * Caches the result of isTV(), so the feature and ui-mode checks run once per instance.
     */
    private boolean iCheckTv = false;
    private boolean isTV;

    @Bean
    App app;

    @Bean
    AppManager manager;


    /**
     * Filled from the server_url row or from baseUrlWeb by loadLocalServerConfig, and replaced by
     * LoadServerConfig.
     */
    public String serverUrlWeb;
    public String serverSubMenu;
    /**
     * Starts as true only until afterInject runs loadLocalServerConfig, which sets it from storage
     * or isDefaultUseFrontPage.
     */
    public boolean isUseFrontPage = true;
    public boolean isLoadLocalConfig = false;
    public boolean isUseActorImage = true;
    /**
     * Replaced during injection: loadLocalServerConfig sets it to the stored country or to an
     * empty string when no row exists.
     */
    public String countryCode = "US";


    /**
     * True once isLogin has completed a query or saveUser has stored a user; after that, isLogin
     * answers from the user field alone.
     */
    protected boolean isCheckLogin = false;

    public User user = null;

    /**
     * The three DAOs share one DatabaseHelper; Config rows act as a key/value store keyed by the
     * "key" column.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<User, Integer> userDao;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Video, Long> videoDao;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Config, Long> configDao;


    /**
     * Created lazily by getPlayerObject and reused afterwards.
     */
    private IYoutubePlayer _player = null;


    /**
     * Runs once after the fields are injected, so the stored server settings are in place before
     * any caller reads them.
     */
    @AfterInject
    void afterInject() {
        loadLocalServerConfig();
    }

    /**
     * Only the first call creates and starts loading the ad; every later call returns that same
     * object and requests nothing new. The unit id depends on the static isTV check.
     */
    public static InterstitialAd createInterstitialVideoGoogleAd(Context context) {
        if (mInterstitialVideoGoogleAd == null) {
            mInterstitialVideoGoogleAd = new InterstitialAd(context);
            mInterstitialVideoGoogleAd.setAdUnitId(context.getString((Utils.isTV(context)) ? R.string.interstitial_ad_tv_unit_id : R.string.interstitial_ad_video_unit_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialVideoGoogleAd.loadAd(adRequest);

        }

        return mInterstitialVideoGoogleAd;
    }

    /**
     * Keeps one ad loading ahead of use. For example, call 1 creates and returns A; call 2 returns
     * A and starts loading B; call 3 returns B and starts C. Each ad is built on the application
     * context.
     */
    public static InterstitialAd createInterstitialDetailGoogleAd(Context context) {
        if (mInterstitialDetailGoogleAd == null) {
            mInterstitialDetailGoogleAd = new InterstitialAd(context.getApplicationContext());
            mInterstitialDetailGoogleAd.setAdUnitId(context.getString((Utils.isTV(context)) ? R.string.interstitial_ad_tv_unit_id : R.string.interstitial_ad_video_unit_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialDetailGoogleAd.loadAd(adRequest);
            return mInterstitialDetailGoogleAd;
        } else {
            InterstitialAd tmp = mInterstitialDetailGoogleAd;
            mInterstitialDetailGoogleAd = new InterstitialAd(context.getApplicationContext());
            mInterstitialDetailGoogleAd.setAdUnitId(context.getString((Utils.isTV(context)) ? R.string.interstitial_ad_tv_unit_id : R.string.interstitial_ad_video_unit_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialDetailGoogleAd.loadAd(adRequest);
            return tmp;
        }

    }

    /**
     * Blank or null ids give an empty string; the id is trimmed before it is joined into the
     * thumbnail path.
     */
    public static String getYoutubeThumbnail(String youtubeId) {
        if (youtubeId == null || youtubeId.trim().equals(""))
            return "";

        String imdageUrl = "http://img.youtube.com/vi/";

        return imdageUrl + youtubeId.trim() + "/0.jpg";
    }

    /**
     * The form a password is stored in locally: "salt:hash" in hex, the hash being
     * PBKDF2-HMAC-SHA1 of the password with a new random salt, never the password itself.
     */
    public static String hashPassword(String pass) {
        try {
            // Sixteen salt bytes print as 32 hex digits. Format width %032x keeps leading zero
            // bytes, which BigInteger would otherwise drop.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), salt, 10000, 256);
            // The 256-bit key length gives 32 bytes, which %064x prints as exactly 64 hex digits.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return String.format("%032x:%064x", new BigInteger(1, salt), new BigInteger(1, hash));
        } catch (Exception ex) {
            // Any failure returns null instead of a string, so callers must handle a missing hash.
            return null;
        }
    }

    /**
     * Strips a trailing year group from the title. For "Movie (1999)", the base year is "1999)",
     * so "(1999)" is removed and "Movie " trims to "Movie". Titles without a valid year come back
     * unchanged.
     */
    public static String getTitleForSearch(String title) {
        String byear = getBaseYearOfTitle(title);
        if (byear == null || TextUtils.isEmpty(byear))
            return title;

        return title.replace("(" + byear, "").trim();
    }

    /**
     * For "Movie (1999)", this gives "1999"; with no valid year group it gives "". The title must
     * be non-null.
     */
    public static String getYearOfTitle(String title) {
        return getBaseYearOfTitle(title).replace(')', ' ').trim();
    }

    /**
     * Splits on '(' and checks only the last piece, so "A (B) (2001)" uses "2001)". The piece must
     * be at least four characters after dropping ')' and parse to an int from 1000 to 2222. The
     * piece is returned with its ')' so callers can strip or remove it; for example, "Title (12)"
     * and "Title (abcd)" both give "".
     */
    private static String getBaseYearOfTitle(String title) {
        String[] arrs = title.split("\\(");
        if (arrs.length < 2)
            return "";

        String byear = arrs[arrs.length - 1];

        String year = byear.replace(')', ' ').trim();
        if (year.length() < 4)
            return "";
        try {
            int iyear = Integer.parseInt(year);
            if (iyear < 1000 || iyear > 2222)
                return "";
        } catch (Exception ex) {
            return "";
        }

        return byear;
    }

    /**
     * The implementing class is named by the player_helper_class string resource; it needs a
     * public no-argument constructor and must implement IYoutubePlayer.
     */
    public IYoutubePlayer getPlayerObject() {
        if (_player == null) {
            try {
                Class cl = Class.forName(context.getResources().getString(R.string.player_helper_class));
                _player = (IYoutubePlayer) cl.newInstance();
            } catch (Exception ex) {
                // On failure this returns null and leaves _player null, so the next call tries the
                // reflection again.
                _player = null;
            }


        }
        return _player;
    }


    /**
     * Joins base_url, the fourth poster size (index 3) and the relative path, so poster_sizes must
     * hold at least four entries.
     */
    public String getTmdbPosterImage(String relPath) {
        if (isLoadTmdbConfig == false || tmdbConfig == null)
            return "";
        return tmdbConfig.base_url + tmdbConfig.poster_sizes.get(3) + relPath;
    }

    /**
     * Uses the second profile size (index 1), so profile_sizes must hold at least two entries.
     */
    public String getTmdbProfileImage(String relPath) {
        if (isLoadTmdbConfig == false || tmdbConfig == null)
            return "";

        return tmdbConfig.base_url + tmdbConfig.profile_sizes.get(1) + relPath;
    }

    public void LoadTmdbServerConfig() {
        // Passes a null callback, so the load just fills the fields and reports to no one.
        LoadTmdbServerConfig(null);
    }

    /**
     * Each key is read in its own try block, so a missing or failing row falls back to its own
     * default without affecting the others. The defaults are baseUrlWeb, baseSubMenu,
     * isDefaultUseFrontPage, false and "".
     */
    public void loadLocalServerConfig() {
        if (isLoadLocalConfig == false) {
            try {

                QueryBuilder<Config, Long> builder = configDao.queryBuilder();
                Config config = builder.where().eq("key", "server_url").queryForFirst();
                if (config == null)
                    serverUrlWeb = baseUrlWeb;
                else
                    serverUrlWeb = config.value;
                Log.e("serverurl", serverUrlWeb.toString()+"");

            } catch (Exception ex) {
                serverUrlWeb = baseUrlWeb;
                ex.printStackTrace();
            }

            try {
                QueryBuilder<Config, Long> builder = configDao.queryBuilder();
                Config config = builder.where().eq("key", "service_path").queryForFirst();
                if (config == null)
                    serverSubMenu = baseSubMenu;
                else
                    serverSubMenu = config.value;
            } catch (Exception ex) {
                serverSubMenu = baseSubMenu;
                ex.printStackTrace();
            }

            try {
                QueryBuilder<Config, Long> builder = configDao.queryBuilder();
                Config config = builder.where().eq("key", "is_use_front_page").queryForFirst();
                if (config == null)
                    isUseFrontPage = isDefaultUseFrontPage;
                else
                    isUseFrontPage = Boolean.parseBoolean(config.value);
            } catch (Exception ex) {
                isUseFrontPage = isDefaultUseFrontPage;
                ex.printStackTrace();
            }

            try {
                QueryBuilder<Config, Long> builder = configDao.queryBuilder();
                Config config = builder.where().eq("key", "is_use_actor_image").queryForFirst();
                if (config == null)
                    isUseActorImage = false;
                else
                    isUseActorImage = Boolean.parseBoolean(config.value);
            } catch (Exception ex) {
                isUseActorImage = false;
                ex.printStackTrace();
            }

            try {
                QueryBuilder<Config, Long> builder = configDao.queryBuilder();
                Config config = builder.where().eq("key", "location_country_code").queryForFirst();
                if (config == null)
                    countryCode = "";
                else
                    countryCode = config.value;
            } catch (Exception ex) {
                countryCode = "";
                ex.printStackTrace();
            }

            // Set once, so later calls keep the current fields; LoadServerConfig updates those
            // fields directly instead of going through here.
            isLoadLocalConfig = true;
        }

    }


    /**
     * Runs on a background thread, and the callback is invoked on that same thread, not the UI
     * thread.
     */
    @Background
    public void LoadTmdbServerConfig(ILoadTmdbConfigCallback callback) {
        // Once loaded, the callback is answered at once with true and no request is made.
        if (isLoadTmdbConfig) {
            if (callback != null)
                callback.LoadConfigCompleted(true);
            return;
        }

        try {
            TmdbConfigResponse res = manager.loadTmdbConfig();
            // A response without images still reports true to the callback, but isLoadTmdbConfig
            // stays false, so the next call requests again.
            if (res != null && res.images != null) {
                isLoadTmdbConfig = true;
                tmdbConfig = res.images;
            }

            if (callback != null)
                callback.LoadConfigCompleted(true);

        } catch (Exception ex) {


            // Any exception, including from the network call, reports false so the caller can
            // offer a reload.
            if (callback != null)
                callback.LoadConfigCompleted(false);
        }
    }

    public void LoadServerConfig() {
        if (isLoadServerConfig == true)
            return;


        try {
            // load info location
            LocationResponse locationResponse = manager.getCurrentLocation();
            Log.e("Location", ">>>>>>>>>>>>>>>>>>>>>" + locationResponse.country);
            QueryBuilder<Config, Long> builder = configDao.queryBuilder();
            Config config = builder.where().eq("key", "location_country_code").queryForFirst();
            if (config == null) {
                config = new Config();
                config.key = "location_country_code";
            }
            config.value = locationResponse.country;
            countryCode = locationResponse.country;
            configDao.createOrUpdate(config);

        } catch (Exception ex) {

        }


        try {

            LoadConfigResponse res = manager.loadConfig();
            QueryBuilder<Config, Long> builder = configDao.queryBuilder();
            Config config = builder.where().eq("key", "server_url").queryForFirst();
            // Fields are updated before any row is written, so a failure partway leaves the new
            // values in memory while isLoadServerConfig stays false.
            serverUrlWeb = res.serverUrl;
            serverSubMenu = res.servicePath;
            isUseFrontPage = res.isUseFrontPage;
            isUseActorImage = res.isUseActorImage;
            // Each setting is created under its key if absent and then updated with
            // createOrUpdate, so every key keeps a single row.
            if (config == null) {
                config = new Config();
                config.key = "server_url";
            }
            config.value = res.serverUrl;
            configDao.createOrUpdate(config);


            configDao.queryBuilder();
            Config servicePathConfig = builder.where().eq("key", "service_path").queryForFirst();

            if (servicePathConfig == null) {
                servicePathConfig = new Config();
                servicePathConfig.key = "service_path";
            }
            servicePathConfig.value = res.servicePath;
            configDao.createOrUpdate(servicePathConfig);

            configDao.queryBuilder();
            Config frontPageConfig = builder.where().eq("key", "is_use_front_page").queryForFirst();

            if (frontPageConfig == null) {
                frontPageConfig = new Config();
                frontPageConfig.key = "is_use_front_page";
            }
            // Booleans are stored as "true" or "false" text, which loadLocalServerConfig reads
            // back with Boolean.parseBoolean.
            frontPageConfig.value = res.isUseFrontPage + "";
            configDao.createOrUpdate(frontPageConfig);

            configDao.queryBuilder();
            Config actorImageConfig = builder.where().eq("key", "is_use_actor_image").queryForFirst();

            if (actorImageConfig == null) {
                actorImageConfig = new Config();
                actorImageConfig.key = "is_use_actor_image";
            }
            actorImageConfig.value = res.isUseActorImage + "";
            configDao.createOrUpdate(actorImageConfig);
            isLoadServerConfig = true;
        } catch (Exception ex) {
        }
    }

    @UiThread
    public void openActorVideoPopup(final Activity context, final Cast cast) {
        // Skips a finishing activity, because showing a dialog on it can fail.
        if (context.isFinishing())
            return;

        final Dialog dialog = new Dialog(context, R.style.CommentDialogStyle);
        dialog.setContentView(R.layout.popup_actorvideo);
        final ActorVideoContainerView content = (ActorVideoContainerView) dialog.findViewById(R.id.actorvideoContainer);

        ImageButton btn = (ImageButton) dialog.findViewById(R.id.btn_dissmiss_dialog);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hides the soft keyboard before dismissing; any error here is ignored so the
                    // dialog still closes.
                    View vFocus = context.getCurrentFocus();
                    if (vFocus != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });

        // Shown before the loading starts, since the loads check that the popup is still showing.
        dialog.setTitle(cast.name);
        dialog.show();

        // If the image config is not loaded yet, the popup shows a spinner and fetches it first;
        // on failure it shows a toast and a reload state instead of the video list.
        if (!isLoadTmdbConfig) {
            content.showLoading();
            LoadTmdbServerConfig(new ILoadTmdbConfigCallback() {
                @Override
                public void LoadConfigCompleted(boolean isSuccess) {
                    if (isSuccess) {
                        content.startLoadActorVideos(cast, dialog, context);
                    } else {
                        showToast("Have some error when load video list! please try again!");
                        content.showReload();
                    }
                }
            });

        } else {
            // Config already loaded, so the actor's videos load straight away.
            content.startLoadActorVideos(cast, dialog, context);
        }
    }

    /**
     * Returns the default display's width and height in pixels, measured from the bean's context.
     */
    public Point getDisplaySize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }


    /**
     * Shows a non-cancelable dialog whose OK button only closes it; exceptions while building or
     * showing the dialog are swallowed.
     */
    @UiThread
    public void showError(Context context, String msg) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Error").setMessage(msg)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {

                                }
                            }).setCancelable(false).show();
        } catch (Exception e) {
        }
    }

    /**
     * Posted to the UI thread, so background methods such as postCommnet can call it directly.
     */
    @UiThread
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @UiThread
    public void showToast(int resourceId) {
        Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_LONG).show();
    }

    /**
     * Rounds to the nearest pixel. For example, 16 dp at density 2.0 gives 32, and 3 dp at density
     * 1.5 gives 4.5, which rounds to 5.
     */
    public int convertDpToPixel(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Hours appear only when non-zero and are not padded; minutes and seconds are padded to two
     * digits. For example, 3725000 ms gives hr 1, leaves 125000, then min 2, leaves 5000, then sec
     * 5, giving "1:02:05"; 59000 ms gives "00:59".
     */
    public String formatMillis(int millis) {
        String result = "";
        int hr = millis / 3600000;
        millis %= 3600000;
        int min = millis / 60000;
        millis %= 60000;
        int sec = millis / 1000;
        if (hr > 0)
            result += hr + ":";

        if (min >= 0) {
            if (min > 9)
                result += min + ":";
            else
                result += "0" + min + ":";
        }

        if (sec > 9)
            result += sec;
        else
            result += "0" + sec;

        return result;
    }


    /**
     * Counts as TV when the ui mode type is television, the leanback feature is present, or the
     * device has no touchscreen.
     */
    public boolean isTV() {
        if (!iCheckTv) {
            boolean hasTsp = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
            boolean isTv = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);

            boolean isAndroidTV = false;
            final int uiMode = context.getResources().getConfiguration().uiMode;
            if ((uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
                isAndroidTV = true;
            }
            isTV = isAndroidTV || isTv || !hasTsp;
            iCheckTv = true;
        }
        return isTV;
    }

    /**
     * TV devices get VideoDetailActivity_; phones and tablets both get VideoDetailTabletActivity_.
     */
    public Class getVideoDetailClass() {
        if (isTV())
            return VideoDetailActivity_.class;
        else
            return VideoDetailTabletActivity_.class;
    }

    /**
     * The same test as isTV() but uncached, for static callers such as the ad factories that have
     * no bean instance.
     */
    public static boolean isTV(Context context) {
        boolean hasTsp = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        boolean isTv = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);

        boolean isAndroidTV = false;
        final int uiMode = context.getResources().getConfiguration().uiMode;
        if ((uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            isAndroidTV = true;
        }

        return isAndroidTV || isTv || !hasTsp;
    }

    /**
     * A phone is any device that is neither flagged as a tablet by resources nor detected as TV.
     */
    public boolean isPhone() {
        return !isTablet && !isTV();
    }

    public int getFrontPager() {
        // Phones use FrontPhonePager; tablets and TVs both use FrontTabletPager.
        return isPhone() ? app.FrontPhonePager : app.FrontTabletPager;
    }

    public void playYoutube(Activity context, Video video, VideoCastManager castManager) {
        // addWatched is @Background, so it returns at once and playback is not held up by the
        // database write.
        addWatched(video);
        getPlayerObject().executeVideo(context, video, castManager);
    }


    /**
     * Only SUCCESS counts; every other status, including ones the user could resolve, gives false.
     */
    public boolean checkGooglePlayServices() {
        int googlePlayServicesCheck = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        switch (googlePlayServicesCheck) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                return false;
        }
    }

    public boolean canDisplayRecyclerBannerAd() {
        return false;
    }

    @UiThread
    public void openCommentPopup(final Context context, final Video selectedMovie) {
        final Dialog dialog = new Dialog(context, R.style.CommentDialogStyle);
        dialog.setContentView(R.layout.popup_review_content);
        final ReviewContainerView content = (ReviewContainerView) dialog.findViewById(R.id.reviewContainer);

        ImageButton btn = (ImageButton) dialog.findViewById(R.id.btn_dissmiss_dialog);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The listener casts the context to Activity inside try, so a non-Activity
                    // context only skips hiding the keyboard.
                    View vFocus = ((Activity) context).getCurrentFocus();
                    if (vFocus != null) {
                        InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }

                dialog.dismiss();
            }
        });
        final EditText txtcomment = (EditText) dialog.findViewById(R.id.txtPostComment);
        final EditText txtuser = (EditText) dialog.findViewById(R.id.namePostComment);
        // A logged-in user with a name gets the name field filled in and locked; anyone else types
        // a name.
        if (isLogin() && !TextUtils.isEmpty(getUser().name)) {
            txtuser.setText(getUser().name);
            txtuser.setEnabled(false);
        } else {
            txtuser.setEnabled(true);
            txtuser.setText("");
        }

        Button btnPostComment = (Button) dialog.findViewById(R.id.btnPostComment);

        btnPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    View vFocus = ((Activity) context).getCurrentFocus();
                    if (vFocus != null) {
                        InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }

                String username = txtuser.getText().toString();
                String cmt = txtcomment.getText().toString();
                // Both checks run before showLoading, so an early return leaves no progress dialog
                // to dismiss.
                if (TextUtils.isEmpty(username)) {
                    showToast("User Name is empty!");
                    return;
                }
                if (TextUtils.isEmpty(cmt)) {
                    showToast("Comment is empty!");
                    return;
                }

                // showLoading is posted to the UI thread while postCommnet runs in the background;
                // postCommnet calls hideLoading when it finishes.
                showLoading(context);
                postCommnet(selectedMovie, username, cmt, content, txtcomment);
            }
        });


        // load comments
        content.startLoadReviews(selectedMovie);


        dialog.setTitle("List Comments");
        dialog.show();
    }


    public boolean isAppInstalled(String packageName) {
        // A null launch intent means the package is not installed or has no launchable activity;
        // either way this returns false.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return mIntent != null;
    }

    @Background
    public void postCommnet(Video mSelectedMovie, String username, String comment, ReviewContainerView containerView, EditText txtcomment) {
        try {
            // Sends the logged-in user's id, or 0 when nobody is logged in, along with the typed
            // name and text.
            LoadCommentsResponse res = manager.postComments(mSelectedMovie.uniq_id, username, isLogin() && getUser() != null ? getUser().id : 0, comment, 10);
            // A null response throws inside the try and ends in the same error toast.
            if (res.success == false) {
                showToast("Error when post comment!");
            } else {
                // A successful response with no data leaves the list and the text box as they
                // were.
                if (res.data != null && res.data.size() > 0) {
                    // update data
                    postCommentSuccess(res, containerView, txtcomment);
                }
            }
        } catch (Exception ex) {
            showToast("Error when post comment!");
        }

        // Sits outside the try, so the progress dialog is dismissed after success and failure
        // alike.
        hideLoading();
    }

    /**
     * Holds the dialog that hideLoading will dismiss; showLoading replaces it on each call.
     */
    ProgressDialog dialogProgress = null;

    @UiThread
    public void showLoading(Context context) {
        try {
            dialogProgress = ProgressDialog.show(context, "",
                    "Loading....", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs 200 ms after being posted to the UI thread, then clears the reference so a second call
     * does nothing.
     */
    @UiThread(delay = 200)
    public void hideLoading() {
        if (dialogProgress != null) {
            try {
                dialogProgress.dismiss();
                dialogProgress = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @UiThread
    public void postCommentSuccess(LoadCommentsResponse res, ReviewContainerView containerView, EditText txtcomment) {
        // The list is reloaded from the response first, and only then is the comment box cleared.
        containerView.reLoadReviews(res);
        txtcomment.setText("");
    }


    /**
     * The first successful call reads every user row and takes the first as the current user.
     * After that, the answer comes from the cached user without a query. If the query throws,
     * isCheckLogin stays false and the next call queries again.
     */
    public boolean isLogin() {
        if (isCheckLogin) {
            return user != null;
        }


        try {
            List<User> lstUser = userDao.queryForAll();
            isCheckLogin = true;
            if (lstUser != null && lstUser.size() > 0) {
                user = lstUser.get(0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * Deleting every user row first keeps at most one stored user, which is the one isLogin picks
     * up. If anything fails, the error is swallowed and the cached user stays unchanged.
     */
    public void saveUser(User user) {
        try {
            userDao.executeRaw("delete from user");
            user.cid = userDao.create(user);
            this.user = user;
            isCheckLogin = true;
        } catch (Exception ex) {
        }
    }

    /**
     * Inserts a watched row only when none exists with the same id and watched type, so replaying
     * a video adds no duplicate. If the lookup fails, lst stays null and the video is inserted
     * anyway.
     */
    @Background
    public void addWatched(Video mSelectedMovie) {
        HashMap<String, Object> query = new HashMap<String, Object>();
        query.put("type", Video.TYPE_VIDEO_WATCHED);
        query.put("id", mSelectedMovie.id);
        List<Video> lst = null;
        try {
            lst = videoDao.queryForFieldValues(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lst == null || lst.size() < 1) {
            try {
                // Works on a copy with cid reset to 0 and the type set to watched, leaving the
                // caller's Video untouched.
                Video video = mSelectedMovie.deepClone();
                video.cid = 0;
                video.type = Video.TYPE_VIDEO_WATCHED;
                videoDao.createOrUpdate(video);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * With ids given, it skips the first LimitWatchedVideos rows whose id is not in the list and
     * deletes the rest. For example, with a limit of 20 and 25 such rows, 5 are deleted. With a
     * null or empty list, every row in the video table is removed.
     */
    public void clearNotInVideo(List<Integer> videoIds) {
        try {
            if (videoIds != null && videoIds.size() > 0) {
                QueryBuilder<Video, Long> builder = videoDao.queryBuilder();
                List<Video> lstVideos = builder.offset(Long.valueOf(app.LimitWatchedVideos)).limit(18446744073L).where().notIn("id", videoIds).query();
                if (lstVideos != null && lstVideos.size() > 0)
                    videoDao.delete(lstVideos);
            } else {
                userDao.executeRaw("delete from video");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims watched rows beyond LimitWatchedVideos and favorite rows beyond LimitFavoriteVideos.
     * Each trim has its own try, so a failure in one still lets the other run.
     */
    @Background
    public void clearLikeWatchedVideo() {
        try {
            QueryBuilder<Video, Long> builder = videoDao.queryBuilder();
            List<Video> lstVideos = builder.offset(Long.valueOf(app.LimitWatchedVideos)).limit(18446744073L).where().eq("type",Video.TYPE_VIDEO_WATCHED).query();
            if (lstVideos != null && lstVideos.size() > 0)
                videoDao.delete(lstVideos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            QueryBuilder<Video, Long> builder = videoDao.queryBuilder();
            List<Video> lstVideos = builder.offset(Long.valueOf(app.LimitFavoriteVideos)).limit(18446744073L).where().eq("type",Video.TYPE_VIDEO_FOVARITE).query();
            if (lstVideos != null && lstVideos.size() > 0)
                videoDao.delete(lstVideos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only the cached user without querying; it stays null until isLogin or saveUser has
     * filled it.
     */
    public User getUser() {
        return user;
    }
}
