package com.pelnotix.playercore.activity;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The TV detail screen. Its layout holds the leanback VideoDetailFragment (id details_fragment),
 * which reads the video from the "VIDEO" extra of this activity's intent.
 */
@EActivity(R.layout.activity_video_detail)
public class VideoDetailActivity extends BaseActivity {
}
