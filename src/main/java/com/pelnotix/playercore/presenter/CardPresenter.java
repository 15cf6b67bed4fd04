/*
 * Leanback presenter that draws ImageCardView cards for two item kinds. Video items show duration,
 * title, view count and a thumbnail, and Cast items show name, character and a profile image.
 * onCreateViewHolder loads colors into static fields that every instance shares, and each card's
 * overridden setSelected repaints the card from those fields. Glide loads the images, and Utils
 * flags choose between remote images and local placeholders. The util field must be injected, as
 * CardPresenter_ does, before any view holder is created.
 */
package com.pelnotix.playercore.presenter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnotix.playercore.R;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.model.Cast;
import com.pelnotix.playercore.model.Video;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * AndroidAnnotations bean; CardPresenter_ fills util, so instances should come from
 * CardPresenter_.getInstance_.
 */
@EBean
public class CardPresenter extends Presenter {
    private static final String TAG = "CardPresenter";
    private Drawable mDefaultCardImage;
    /**
     * These colors are static, so the latest onCreateViewHolder call sets them for the cards of
     * every CardPresenter; the static updateCardBackgroundColor reads them.
     */
    private static int sSelectedBackgroundColor;
    private static int sDefaultBackgroundColor;
    /**
     * Must be set before onCreateViewHolder runs, because that method calls util.isTV();
     * CardPresenter_ assigns it.
     */
    @Bean
    Utils util;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        // The colors are reloaded from resources each time a holder is created, overwriting the
        // shared static values.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.color_pink_main);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.selected_background);
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.default_background);
        // The anonymous subclass repaints the card on each selection change before the base class
        // records the new selected state.
        ImageCardView cardView =  new ImageCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        // When util.isTV() is true the card can take focus, including in touch mode; otherwise it
        // is made non-focusable in both modes.
        if(util.isTV()) {
            cardView.setFocusable(true);
            cardView.setFocusableInTouchMode(true);
        }else{
            cardView.setFocusable(false);
            cardView.setFocusableInTouchMode(false);
        }
        // A new card starts unselected, so it shows the default color before any selection event
        // arrives.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    /**
     * Static because it reads only the static colors; it is called from setSelected and once when
     * a card is created.
     */
    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;

        // Color both the card and its info area.
        view.setBackgroundColor(color);
        view.findViewById(R.id.info_field).setBackgroundColor(color);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The two checks are independent; an item that is neither a Video nor a Cast leaves the
        // card's text unchanged.
        if(item instanceof Video){
            setupvideo(viewHolder, (Video)item);
        }
        if(item instanceof Cast){
            setupactor(viewHolder, (Cast)item);
        }
    }
    /**
     * Fills a card for a Video: the duration goes into video_length, then the text, text colors,
     * image size and image.
     */
    private void setupvideo(ViewHolder viewHolder, Video movie) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        TextView lengthView = (TextView) cardView.findViewById(R.id.video_length);
        lengthView.setText(movie.getDuration());
        Log.d(TAG, "onBindViewHolder");
        Resources res = cardView.getResources();
        // Without a thumbnail URL, the title, view count and image are skipped, so the card keeps
        // its earlier text and the main image cleared by onUnbindViewHolder.
        if (movie.getThumb_img_url() != null) {
            cardView.setTitleText(movie.getVideo_title());
            // A site views value of 1520 gives the text "1520 Views".
            cardView.setContentText(movie.getSite_views() + " Views");
            ViewGroup inforView =   (ViewGroup) cardView.findViewById(R.id.info_field);
            // info_field may be missing, so the null check guards the loop; each TextView child
            // found gets the title color.
            if(inforView != null){
                int count = inforView.getChildCount();
                for(int i = 0; i < count; i++){
                    View child = inforView.getChildAt(i);
                    if(child instanceof TextView){
                        ((TextView) child).setTextColor(res.getColor(R.color.color_video_title));
                    }

                }
            }


            // Width and height come from dimension resources, so every card gets the same image
            // size.
            int width = res.getDimensionPixelSize(R.dimen.card_width);
            int height = res.getDimensionPixelSize(R.dimen.card_height);
            cardView.setMainImageDimensions(width, height);
            // With isUseVideoPoster set, the remote thumbnail loads with a placeholder shown while
            // loading and on error; otherwise only the local placeholder drawable is loaded.
            if(util.isUseVideoPoster) {
                Glide
                        .with(cardView.getContext())
                        .load(movie.getThumb_img_url())
                        .placeholder(R.drawable.video_placeholder)
                        .error(R.drawable.video_placeholder)
                        .into(cardView.getMainImageView());
            } else{
                Glide
                        .with(cardView.getContext())
                        .load(R.drawable.video_placeholder)
                        .into(cardView.getMainImageView());
            }

        }
    }
    /**
     * Fills a card for a Cast: it hides the duration view and shows the name, with the character
     * in parentheses as the content, for example "(Captain)". It then sets text colors and size
     * the same way the video path does.
     */
    private void setupactor(ViewHolder viewHolder, Cast cast) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        TextView lengthView = (TextView) cardView.findViewById(R.id.video_length);
        Resources res = cardView.getResources();
        lengthView.setVisibility(View.GONE);
        cardView.setTitleText(cast.name);
        // Java string concatenation turns a null character into the text "(null)".
        cardView.setContentText("(" + cast.character + ")");
        ViewGroup inforView =   (ViewGroup) cardView.findViewById(R.id.info_field);
        if(inforView != null){
            int count = inforView.getChildCount();
            for(int i = 0; i < count; i++){
                View child = inforView.getChildAt(i);
                if(child instanceof TextView){
                    ((TextView) child).setTextColor(res.getColor(R.color.color_video_title));
                }

            }
        }


        int width = res.getDimensionPixelSize(R.dimen.card_width);
        int height = res.getDimensionPixelSize(R.dimen.card_height);
        cardView.setMainImageDimensions(width, height);
        // util.getTmdbProfileImage builds the value Glide loads below from profile_path; it is
        // computed even when isUsePoster is false.
        String thumb = util.getTmdbProfileImage(cast.profile_path);

        // Cast cards use the isUsePoster flag, not the isUseVideoPoster flag that video cards use,
        // and this load sets no error drawable, unlike the video path.
        if(util.isUsePoster) {
            Glide
                    .with(cardView.getContext())
                    .load(thumb)
                    .placeholder(R.drawable.avatar_default)
                    .into(cardView.getMainImageView());
        } else {
            Glide
                    .with(cardView.getContext())
                    .load(R.drawable.avatar_default)
                    .into(cardView.getMainImageView());
        }

    }
    /**
     * Clears the badge and main images so a recycled card releases its image references; text and
     * colors stay until the next bind overwrites them.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Release image references
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
