/*
 * RelativeLayout that locks its measured size to a ratio. One side comes from the parent's measure
 * spec and the other is computed from the aspectRatioWidth and aspectRatioHeight attributes, 4x3
 * by default. The aspectWidth attribute picks which side leads.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnotix.playercore.R;

public class AspectRatioView extends RelativeLayout {

    /**
     * Set of dimensions corresponding to 4x3 aspect ratio.
     */
    private int mAspectRatioWidth = 4;
    private int mAspectRatioHeight = 3;
    /**
     * True: width is given and height is derived; false: height is given and width is derived.
     */
    private boolean aspectWidth = true;

    private void init(AttributeSet attrs, int defStyle) {
        // The code-only constructor passes null attrs, which leaves every default in place.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AspectRatioView, defStyle, 0);


        mAspectRatioWidth = a.getInt(
                R.styleable.AspectRatioView_aspectRatioWidth, 4);

        // When aspectWidth is false this value is the divisor; unset, it keeps the 4x3 default.
        mAspectRatioHeight = a.getInt(
                R.styleable.AspectRatioView_aspectRatioHeight, 3);

        aspectWidth = a.getBoolean(
                R.styleable.AspectRatioView_aspectWidth, true);

        a.recycle();

    }
    public AspectRatioView(Context context) {
        super(context);
        init(null, 0);
    }

    public AspectRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AspectRatioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the size part of each spec is read; the mode is ignored.
        int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int calculatedHeight = originalHeight;
        int calculatedWidth = originalWidth;

        // For example, at 400 px wide with 4x3, the height is 400 * 3 / 4 = 300. Integer division
        // truncates, so 401 px also gives 300. The divisor attribute must be nonzero.
        if (aspectWidth)
            calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
        else   calculatedWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;

        // Both sides are passed as EXACTLY, so the children are laid out inside the computed box.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(calculatedWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(calculatedHeight, View.MeasureSpec.EXACTLY));

    }
}
