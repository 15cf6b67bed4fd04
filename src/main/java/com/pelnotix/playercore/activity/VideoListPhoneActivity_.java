/*
 * Subclass of VideoListPhoneActivity that reads the category extras into cat, catId and catTitle,
 * injects its helper beans, and binds the list fragment once the layout is set. init_ runs before
 * the base onCreate, and the activity_list_video layout is set after it. setIntent reads the
 * extras again whenever the intent is replaced. IntentBuilder_ writes the same three keys that
 * injectExtras_ reads, so a caller sets cat, catId and catTitle before starting the activity.
 */
package com.pelnotix.playercore.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotix.playercore.App_;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.fragment.VideoListFragment;
import com.pelnotix.playercore.helper.LayoutHelper_;
import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.model.Category;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoListPhoneActivity_ extends VideoListPhoneActivity
    implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by injectExtras_ and the builder setters; renaming one on only one
     * side means the extra is never read.
     */
    public static final String CAT_EXTRA = "Cat";
    public static final String CAT_ID_EXTRA = "CatId";
    public static final String CAT_TITLE_EXTRA = "CatTitle";
    /**
     * Keeps this activity as its listener, so the setContentView in onCreate and any later call
     * reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current before init_, so the registration in init_ lands in this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras and beans are set before super.onCreate, which already uses layoutHelper.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, which still works because the listener sits on this
        // activity's own notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below fires onViewChanged, which finds the list fragment and runs iniviews
        // with the extras already read.
        setContentView(R.layout.activity_list_video);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        mApp = App_.getInstance_(this);
        layoutHelper = LayoutHelper_.getInstance_(this);
        util = Utils_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the layout is inflated, so the fragment lookup can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type fails at the caller's assignment.
        return (T) findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This is the same grid id the category screen uses for its tablet fragment; if the layout
        // lacks it, the field is null when iniviews runs.
        videoListFragment = ((VideoListFragment) getFragmentManager().findFragmentById(R.id.video_list_gid_fragment));
        iniviews();
    }

    /**
     * Reads the @Extra fields from the launch intent; an extra that is absent leaves its field
     * unchanged (catId then stays 0).
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CAT_EXTRA)) {
                // A Serializable of another type stored under the same key fails with
                // ClassCastException here; a null value is assigned as null.
                this.cat = ((Category) extras_.getSerializable(CAT_EXTRA));
            }
            if (extras_.containsKey(CAT_ID_EXTRA)) {
                // Bundle.getInt returns 0 when the key holds a value that is not an int.
                this.catId = extras_.getInt(CAT_ID_EXTRA);
            }
            if (extras_.containsKey(CAT_TITLE_EXTRA)) {
                // Bundle.getString returns null when the key holds a value that is not a String.
                this.catTitle = extras_.getString(CAT_TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // For example, with an intent holding only "CatId" = 5, catId becomes 5 while cat and
        // catTitle keep their old values. Nothing here runs iniviews again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, VideoListPhoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VideoListPhoneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VideoListPhoneActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * cat(null) still stores the key, so injectExtras_ then assigns null to cat.
         */
        public IntentBuilder_ cat(Category cat) {
            return super.extra(CAT_EXTRA, ((Serializable) cat));
        }

        public IntentBuilder_ catId(int catId) {
            return super.extra(CAT_ID_EXTRA, catId);
        }

        public IntentBuilder_ catTitle(String catTitle) {
            return super.extra(CAT_TITLE_EXTRA, catTitle);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Caller order: support fragment, then framework fragment, then Activity context; only
            // the first branch drops lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // ignored there.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
