/*
 * RecyclerView that tells app.leftListener to lock the left menu while the list is scrolled away
 * from its left edge, and to unlock it when a finger lifts. The public app field must be assigned
 * before the first touch, because both touch handlers read it without a check.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotix.playercore.App;

public class RecyclerViewExt extends RecyclerView {

	public RecyclerViewExt(Context context) {
		super(context);
		initTouch();
	}
	
	public App app;
	private boolean mScrollable = true;
	public RecyclerViewExt(Context context,@Nullable AttributeSet attrs) {
		super(context, attrs);
		initTouch();
	}

	public RecyclerViewExt(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouch();
	}
	
	private void initTouch() {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Lifting the finger unlocks, so a lock taken during interception is lifted at the end of
		// the gesture.
		if (ev.getAction()==MotionEvent.ACTION_UP){
			app.leftListener.lockLeftMenu(false);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// lock the left menu while the list is scrolled horizontally
		if (this.computeHorizontalScrollOffset() > 0) {
			app.leftListener.lockLeftMenu(true);
		} else {
			app.leftListener.lockLeftMenu(false);
		}
		return super.onInterceptTouchEvent(ev);
	}

}
