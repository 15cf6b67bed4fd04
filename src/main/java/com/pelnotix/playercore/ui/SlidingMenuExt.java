package com.pelnotix.playercore.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import mxh.kickassmenu.gestured.SlidingMenu;

public class SlidingMenuExt extends SlidingMenu {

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
	
	@Override
	protected boolean fitSystemWindows(Rect insets) {
        setPadding(getPaddingLeft() + insets.left,
        		getPaddingTop() + insets.top,
        		getPaddingRight() + insets.right,
        		getPaddingBottom() + insets.bottom);
        // Reset the insets
        insets.bottom = 0;
        insets.right = 0;
        insets.top = 0;
        insets.left = 0;
        return true;
	}
}
