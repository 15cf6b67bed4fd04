/*
 * RelativeLayout whose horizontal translation is set and read as a share of its own width.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TranslateRelativeLayout extends RelativeLayout {

	public TranslateRelativeLayout(Context context) {
		super(context);
	}

	public TranslateRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TranslateRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setXFraction(float fraction) {
	    final float w = getWidth();
	    // Example: width 300 and fraction -1 give -300 px, one full width to the left; with width
	    // 0 every fraction gives 0.
	    float translationX = w * fraction;
	    setTranslationX(translationX);
	}

	public float getXFraction() {
	    final float w = getWidth();
	    // A width of 0 returns 0 so the division never runs.
	    return w == 0 ? 0 : getTranslationX() / w;
	}
}
