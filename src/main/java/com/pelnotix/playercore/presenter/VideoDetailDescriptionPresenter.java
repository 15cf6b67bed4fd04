package com.pelnotix.playercore.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter;
import android.text.Html;
import android.text.TextUtils;

import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.model.Video;

/**
 * Text of the TV detail screen's overview row: the title, a line with the TMDB rating, year,
 * duration and views, and the description followed by actors and director once TMDB has answered.
 */
public class VideoDetailDescriptionPresenter extends AbstractDetailsDescriptionPresenter {
    private final Utils util;
    /**
     * The holder bound last, so updateVideo can show new TMDB data in place.
     */
    private ViewHolder mViewHolder;

    public VideoDetailDescriptionPresenter(Context context, Utils util) {
        this.util = util;
    }

    @Override
    protected void onBindDescription(ViewHolder vh, Object item) {
        mViewHolder = vh;
        Video video = (Video) item;
        vh.getTitle().setText(video.getVideo_title());
        vh.getSubtitle().setText(getInfoLine(video));
        vh.getBody().setText(getBodyText(video));
    }

    /**
     * Shows the video's current data (after TMDB info was merged into it) in the bound holder.
     */
    public void updateVideo(Video video) {
        if (mViewHolder != null) {
            onBindViewHolder(mViewHolder, video);
        }
    }

    /**
     * For example "7.5/10  |  2014  |  02:10  |  120 views"; the rating and year only once TMDB
     * has answered.
     */
    private String getInfoLine(Video video) {
        StringBuilder line = new StringBuilder();
        if (video.isGetTmdb) {
            String date = video.releaseDate;
            String year = date != null && date.length() >= 4 ? date.substring(0, 4) : "--";
            line.append(video.rate).append("/10  |  ").append(year).append("  |  ");
        }
        if (!TextUtils.isEmpty(video.getDuration())) {
            line.append(video.getDuration()).append("  |  ");
        }
        line.append(video.site_views).append(" views");
        return line.toString();
    }

    private String getBodyText(Video video) {
        StringBuilder body = new StringBuilder(Html.fromHtml(video.getDescription()).toString().trim());
        if (util.isUseActorInDetail) {
            if (!TextUtils.isEmpty(video.actors)) {
                body.append("\n\nActors: ").append(video.actors);
            }
            if (!TextUtils.isEmpty(video.director)) {
                body.append("\nDirector: ").append(video.director);
            }
        }
        return body.toString();
    }
}
