/*
 * SlidingMenu that turns the system window insets it receives into its own padding and consumes
 * them.
 */
package com.pelnotix.playercore.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import mxh.kickassmenu.gestured.SlidingMenu;

public class SlidingMenuExt extends SlidingMenu {
	private final Rect mInsets = new Rect();

	public SlidingMenuExt(Context context) {
		super(context);
	}
	
	public SlidingMenuExt(Activity activity, int slideStyle) {
		super(activity, slideStyle);
	}

	public SlidingMenuExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SlidingMenuExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Example: with top padding 0, a first dispatch of top 50 gives 0 - 0 + 50 = 50 and stores 50;
	 * a later dispatch of top 60 gives 50 - 50 + 60 = 60, not 110.
	 */
	@Override
	protected boolean fitSystemWindows(Rect insets) {
        // The insets applied last time are taken off first, so repeated dispatches do not add up
        setPadding(getPaddingLeft() - mInsets.left + insets.left,
        		getPaddingTop() - mInsets.top + insets.top,
        		getPaddingRight() - mInsets.right + insets.right,
        		getPaddingBottom() - mInsets.bottom + insets.bottom);
        mInsets.set(insets);
        // Reset the insets
        insets.bottom = 0;
        insets.right = 0;
        insets.top = 0;
        insets.left = 0;
        // Returning true with zeroed insets reports them as consumed.
        return true;
	}
}
