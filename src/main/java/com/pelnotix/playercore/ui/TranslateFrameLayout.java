/*
 * FrameLayout whose horizontal translation is set and read as a fraction of its own width.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TranslateFrameLayout extends FrameLayout {

	public TranslateFrameLayout(Context context) {
		super(context);
	}

	public TranslateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TranslateFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setXFraction(float fraction) {
	    // Example: width 400 and fraction 0.5 give 200 px; before layout the width is 0, so any
	    // fraction gives 0.
	    final float w = getWidth();
	    float translationX = w * fraction;
	    setTranslationX(translationX);
	}

	public float getXFraction() {
	    final float w = getWidth();
	    // A width of 0 returns 0 instead of dividing by zero.
	    return w == 0 ? 0 : getTranslationX() / w;
	}
}
