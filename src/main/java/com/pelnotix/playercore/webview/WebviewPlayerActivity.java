package com.pelnotix.playercore.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;

import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.json.JSONObject;

public class WebviewPlayerActivity extends Activity {

    /**
     * Last state reported by the page's onStateChange events, mapped by getState; it starts as
     * unstarted and doPlayPause reads it to pick the command.
     */
    public VideoState currState = VideoState.unstarted;
    private String videoId;
    /**
     * Null until initWebView runs and again after onDestroy; onNewIntent, onPause, onResume and
     * the delayed play each check for null before using it.
     */
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Created only on API 21 and above, so it stays null on older devices and onDestroy checks it
     * before releasing.
     */
    private MediaSession session;
    /**
     * Set true when the page reports onReady; until then both key handlers fall straight through
     * to the default Activity handling.
     */
    public boolean isReady = false;

    /**
     * Intent extra key holding the video ID, read in onCreate and onNewIntent.
     */
    public final static String VIDEOID_PARAM = "VIDEO_PARAM";

    /**
     * Set in onCreate before initWebView, which reaches it through startLoadVideo.
     */
    Utils util;

    private String html = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <style>\n" +
            "        body {  background-color:#000000; }\n" +
            "        html { background-color:#000000; }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "<div class=\"embed-container\">\n" +
            "    <div id=\"player\"></div>\n" +
            "</div>\n" +
            "<script src=\"https://www.youtube.com/iframe_api\"></script>\n" +
            "<script>\n" +
            "    var player;\n" +
            "    var error = false;\n" +
            "    YT.ready(function() {\n" +
            "        player = new YT.Player('player', ##JSONPARAM##);\n" +
            "        player.setSize(window.innerWidth, window.innerHeight);\n" +
            "        window.location.href = 'ytplayer://onYouTubeIframeAPIReady';\n" +
            "               });\n" +
            "    function onReady(event) {\n" +
            "        event.target.playVideo();" +
            "        window.location.href = 'ytplayer://onReady?data=' + event.data;\n" +
            "    }\n" +
            "    function onStateChange(event) {\n" +
            "        if (!error) {\n" +
            "            window.location.href = 'ytplayer://onStateChange?data=' + event.data;\n" +
            "        }\n" +
            "        else {\n" +
            "            error = false;\n" +
            "        }\n" +
            "    }\n" +
            "    function onPlaybackQualityChange(event) {\n" +
            "        window.location.href = 'ytplayer://onPlaybackQualityChange?data=' + event.data;\n" +
            "    }\n" +
            "    function onPlayerReady(event) { " +
            "      event.target.playVideo(); " +
            "    } " +
            "   function onPlayerError(event) {\n" +
            "        if (event.data == 100) {\n" +
            "            error = true;\n" +
            "        }\n" +
            "        window.location.href = 'ytplayer://onError?data=' + event.data;\n" +
            "    }\n" +
            "    window.onresize = function() {\n" +
            "        player.setSize(window.innerWidth, window.innerHeight);\n" +
            "    }\n" +
            "    </script>\n" +
            "</body>\n" +
            "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // util must be set before initWebView, because startLoadVideo calls it.
        util = Utils_.getInstance_(this);
        setContentView(R.layout.activity_webview_player);
        videoId = getIntent().getStringExtra(VIDEOID_PARAM);
        // An exception from wiring or loading the WebView is only printed; the activity stays
        // open, and onDestroy's try block absorbs a null webView.
        try {
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The media session API exists only from Lollipop, matching the @TargetApi(21) on
        // handleMediaButton.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handleMediaButton();
        }
    }

    /**
     * Claims media button and transport events while the session is active, until onDestroy
     * releases it. The callback only defers to the default handling.
     */
    @TargetApi(21)
    private void handleMediaButton() {
        session = new MediaSession(this, "TAG");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(final Intent mediaButtonIntent) {
                return super.onMediaButtonEvent(mediaButtonIntent);
            }
        });
        session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setActive(true);
    }

    private void initWebView() {
        // Looks up views from activity_webview_player, so this must run after setContentView.
        webView = (VideoEnabledWebView) findViewById(R.id.webView);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        getLayoutInflater().inflate(R.layout.view_loading_video, null);
        webView.setKeepScreenOn(true);
        // Progress updates are ignored by overriding onProgressChanged with an empty body.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        // Entering fullscreen sets the window's fullscreen and keep-screen-on flags with OR and
        // dims the system bars; leaving clears both flags with AND-NOT and restores visible system
        // UI. setAttributes applies the changed flags to the window.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // The system UI call is guarded to API 14 and above.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new InsideWebViewClient());
        // Wide viewport with overview mode fits the page to the WebView's width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        // Loading starts only after both clients are attached, so the page's first event reports
        // are intercepted.
        startLoadVideo();
    }

    private void startLoadVideo() {
        // The config is rebuilt on each load, so a new videoId set by onNewIntent is picked up.
        JSONObject jsonVar = setupYoutubeVars();
        String vidParams = jsonVar.toString();
        util.getDisplaySize();
        getResources().getDisplayMetrics();
        // The placeholder becomes the JSON text, for example
        // {"height":"100%","width":"100%","videoId":"abc",...}, and the page is loaded with the
        // YouTube site as its base URL.
        webView.loadDataWithBaseURL("https://www.youtube.com", html.replace("##JSONPARAM##", vidParams), "text/html", "UTF-8", "");
        webView.requestFocus();
    }


    /**
     * Builds the YT.Player options: full width and height, the current videoId, an events object
     * whose values are the page's handler names, and playerVars. The IFrame API's onError event
     * maps to the page function onPlayerError. If any put throws, the exception is printed and the
     * partly filled object is still returned.
     */
    private JSONObject setupYoutubeVars() {
        JSONObject json = new JSONObject();
        try {
            JSONObject events = new JSONObject();
            events.put("onReady", "onReady");
            events.put("onStateChange", "onStateChange");
            events.put("onPlaybackQualityChange", "onPlaybackQualityChange");
            events.put("onError", "onPlayerError");
            // playerVars reach the embed unchanged; besides autoplay here, the page's onReady
            // calls playVideo, and the Java onReady schedules one more play after 500 ms.
            JSONObject playervars = new JSONObject();
            playervars.put("controls", 2);
            playervars.put("autohide", 1);
            playervars.put("modestbranding", 1);
            playervars.put("iv_load_policy", 3);
            playervars.put("cc_load_policy", 1);
            playervars.put("disablekb", 1);
            playervars.put("autoplay", 1);
            playervars.put("enablejsapi", 1);
            playervars.put("color", "red");
            playervars.put("fs", 0);
            playervars.put("rel", 0);
            playervars.put("showinfo", 0);
            playervars.put("origin", "http://www.youtube.com");
            playervars.put("playsinline", 1);
            json.put("height", "100%");
            json.put("width", "100%");
            json.put("videoId", videoId);
            json.put("events", events);
            json.put("playerVars", playervars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // It reloads only when the WebView exists and the extra is a non-empty ID different from
        // the current one, so repeating the same ID leaves playback untouched.
        if (webView != null) {
            String vid = intent.getStringExtra(VIDEOID_PARAM);
            if (vid != null && !TextUtils.isEmpty(vid) && !vid.equals(videoId)) {
                videoId = vid;
                // clearCache(true) also deletes the disk cache files before the reload.
                webView.clearCache(true);
                startLoadVideo();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // onPause pauses this WebView, while pauseTimers pauses layout, parsing and JavaScript
            // timers for all WebViews in the process; onResume undoes both in reverse order.
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (session != null)
            session.release();
        // destroy sits in a try because webView is null if initWebView failed; any exception here
        // is swallowed.
        try {
            webView.destroy();
            webView = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    public void playVideoDelay() {
        // runs playVideo on the UI thread after 500 ms, unless onDestroy has released the WebView by then
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    playVideo();
            }
        }, 500L);
    }

    /**
     * Runs the script by loading a javascript: URL in the given WebView; no result comes back.
     * Every player command here goes through this with the webView field, which must be non-null.
     */
    public void callJs(WebView webView, String script) {
        webView.loadUrl("javascript:" + script);
    }

    /**
     * Same as callJs but through evaluateJavascript, available from API 19; the null callback
     * discards the script's result.
     */
    @TargetApi(19)
    public void callJs19(WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    /**
     * Splits a query on '&' and each pair at its first '=', URL-decoding both sides as UTF-8 into
     * an insertion-ordered map. Example: "data=1" gives {data=1}, "a=1=2" gives key a with value
     * "1=2", and a repeated key keeps its last value. A pair with no '=' makes substring throw and
     * a null query throws at split; the catch then returns whatever pairs were read before,
     * possibly none.
     */
    public Map<String, String> splitQuery(String query) {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        try {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        } catch (Exception e) {

        }
        return query_pairs;
    }

    public void stopVideo() {
        callJs(webView, "player.stopVideo();");
    }

    /**
     * Converts ms to whole seconds by integer division, truncating toward zero, then seeks
     * relative to the current time. For -10000 the script is
     * player.seekTo(player.getCurrentTime()+-10, true); 1500 becomes 1 second, and anything from
     * -999 to 999 becomes 0.
     */
    public void seekDelta(int ms) {
        int delta = ms / 1000;
        callJs(webView, "player.seekTo(player.getCurrentTime()+" + delta + ", true);");
    }

    public void playVideo() {
        callJs(webView, "player.playVideo();");
    }

    public void pauseVideo() {
        callJs(webView, "player.pauseVideo();");
    }

    /**
     * At most one branch matches. Ended restarts from 0; playing and buffering pause; paused and
     * cued play; unstarted sends nothing.
     */
    public void doPlayPause() {
        if (currState == VideoState.ended) {
            callJs(webView, "player.seekTo(0,true);player.playVideo();");
        }
        if (currState == VideoState.buffering) {
            callJs(webView, "player.pauseVideo();");
        }
        if (currState == VideoState.paused) {
            callJs(webView, "player.playVideo();");
        }
        if (currState == VideoState.playing) {
            callJs(webView, "player.pauseVideo();");
        }
        if (currState == VideoState.videocued) {
            callJs(webView, "player.playVideo();");
        }
    }

    /**
     * Steps the volume by 10 inside the page. Up: a muted player is only unmuted; otherwise
     * volumes under 100 rise by 10, capped above 90, so 95 goes to 100 and 50 to 60. Down: a muted
     * player is unmuted; 10 or less mutes instead of lowering, so 30 goes to 20 and 10 mutes.
     */
    public void toggleVolumn(boolean up) {
        if (up) {
            callJs(webView, "if(player.isMuted()){player.unMute();}else{if(player.getVolume()<100){player.setVolume(player.getVolume() > 90 ? 100 : (player.getVolume()+10));}}");
        } else {
            callJs(webView, "if(player.isMuted()){player.unMute();}else{if(player.getVolume() <= 10){player.mute();}else{player.setVolume(player.getVolume()-10);}}");
        }
    }

    public void toggleMute() {
        callJs(webView, "if(player.isMuted()){player.unMute();}else{player.mute();}");
    }

    private class InsideWebViewClient extends WebViewClient {

        public InsideWebViewClient() {
            super();
        }

        // The player page reports its events through ytplayer:// navigations
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            URI uri = URI.create(url);
            if (uri.getScheme().equals("ytplayer")) {
                // onReady unlocks key handling and schedules a play 500 ms later.
                if (uri.getHost().equals("onReady")) {
                    isReady = true;
                    playVideoDelay();
                }
                if (uri.getHost().equals("onError")) {
                }
                // The data value goes through getState, so data=2 sets currState to paused. Other
                // ytplayer hosts, such as onYouTubeIframeAPIReady and onPlaybackQualityChange,
                // change nothing.
                if (uri.getHost().equals("onStateChange")) {
                    Map<String, String> params = splitQuery(uri.getQuery());
                    if (params.containsKey("data")) {
                        currState = getState(params.get("data"));
                    }
                }
            } else {
                // Any other URL is loaded in this same WebView.
                webView.loadUrl(url);
            }
            return true;
        }

    }

    /**
     * Maps the page's state strings: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5
     * videocued. Any other string, such as 4, falls back to unstarted; a null string throws.
     */
    public VideoState getState(String str) {
        return str.equals("-1") ? VideoState.unstarted : str.equals("0") ? VideoState.ended : str.equals("1") ? VideoState.playing : str.equals("2") ? VideoState.paused : str.equals("3") ? VideoState.buffering : str.equals("5") ? VideoState.videocued : VideoState.unstarted;
    }

    /**
     * Before isReady is set, keys get the activity's own handling. Then it acts only for repeat
     * counts 0 and 1, otherwise it returns false. Arrows and media keys seek 10 s, shoulder buttons seek 60 s, and volume keys go to
     * super so system volume applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean override = false;
        int repeatCount = event.getRepeatCount();
        if (!isReady) return super.onKeyDown(keyCode, event);
        if (repeatCount <= 1 && isReady) {
            switch (keyCode) {
                // BACK calls onBackPressed and then also passes the key to super.
                case KeyEvent.KEYCODE_BACK: {
                    onBackPressed();
                    override = super.onKeyDown(keyCode, event);
                    break;
                }
                // Up, down and Enter are consumed with no action.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_ENTER: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_R:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND: {
                    int ms = -10000;
                    seekDelta(ms);
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_F:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                    int ms = 10000;
                    seekDelta(ms);
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                    doPlayPause();
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_D: {
                    override = super.onKeyDown(keyCode, event);
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_U: {
                    override = super.onKeyDown(keyCode, event);
                    break;
                }
                // These letter keys, and the later N, O/Menu/Y and V/X/audio-track groups, are
                // consumed with no action.
                case KeyEvent.KEYCODE_A: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_G: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_H: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_J: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_K: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_M:
                case KeyEvent.KEYCODE_VOLUME_MUTE: {
                    toggleMute();
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_N: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_O:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_BUTTON_Y: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_S:
                case KeyEvent.KEYCODE_MEDIA_STOP: {
                    stopVideo();
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_V:
                case KeyEvent.KEYCODE_BUTTON_X:
                case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK: {
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_MEDIA_PLAY: {
                    playVideo();
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_BUTTON_L1: {
                    int ms = -60000;
                    seekDelta(ms);
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_BUTTON_R1: {
                    int ms = 60000;
                    seekDelta(ms);
                    override = true;
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                    pauseVideo();
                    override = true;
                    break;
                }
                // Unlisted keys get the default Activity handling.
                default:
                    override = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return override;
    }

    // Once the player is ready every key is consumed here
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean override = false;
        boolean down;
        // Before the player is ready, keys (BACK among them) get the activity's own handling.
        if (!isReady) return super.dispatchKeyEvent(event);
        if (isReady) {
            int keyCode = event.getKeyCode();
            // Only the first ACTION_DOWN of a press acts; key-up events and auto-repeats return
            // true without reaching the switch, so each press fires once.
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                down = true;
            } else {
                down = false;
            }
            if (!down) {
                return true;
            } else {
                switch (keyCode) {
                    // BACK calls onBackPressed and is consumed without calling super.
                    case KeyEvent.KEYCODE_BACK: {
                        onBackPressed();
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_ENTER: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_R:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_REWIND: {
                        int ms = -10000;
                        seekDelta(ms);
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_F:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                        int ms = 10000;
                        seekDelta(ms);
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_SPACE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                        doPlayPause();
                        override = true;
                        break;
                    }
                    // Volume keys, with D and U, are consumed here with no action.
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_D: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    case KeyEvent.KEYCODE_U: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_A: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_G: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_H: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_J: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_K: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_M:
                    case KeyEvent.KEYCODE_VOLUME_MUTE: {
                        toggleMute();
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_N: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_O:
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_BUTTON_Y: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_S:
                    case KeyEvent.KEYCODE_MEDIA_STOP: {
                        stopVideo();
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_V:
                    case KeyEvent.KEYCODE_BUTTON_X:
                    case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK: {
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_BUTTON_A:
                    case KeyEvent.KEYCODE_MEDIA_PLAY: {
                        playVideo();
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_BUTTON_L1: {
                        int ms = -60000;
                        seekDelta(ms);
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_BUTTON_R1: {
                        int ms = 60000;
                        seekDelta(ms);
                        override = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                        pauseVideo();
                        override = true;
                        break;
                    }
                    // Unlisted keys are also returned as handled.
                    default:
                        override = true;
                        break;
                }
            }
        }
        return override;
    }

    /**
     * Looks up the framework dimension navigation_bar_height by name; getIdentifier returns 0 when
     * no such resource exists, and the method then returns 0, otherwise the size in pixels.
     */
    public int getVirtualH() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
