/*
 * Stand-in for mxh.kickassmenu.gestured.SlidingMenu (the kickassmenu fork of Jeremy Feinstein's
 * SlidingMenu), which is not served. A small working replacement with the members the app uses:
 * attachToActivity() wraps the activity's content in this view, setMenu() inflates the menu behind
 * it, and toggle() really opens and closes the menu by moving the content aside, leaving
 * "behind offset" pixels of it visible. A horizontal drag opens or closes the menu when the touch
 * mode, setSlidingEnabled() and setEnabled() allow it; a tap on the visible content closes it.
 * The shadow width and fade degree are kept; the fade dims the menu while it is (partly) covered.
 */
package mxh.kickassmenu.gestured;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

    /** attachToActivity: wrap the decor view's child (title/action bar included). */
    public static final int SLIDING_WINDOW = 0;
    /** attachToActivity: wrap the child of android.R.id.content. */
    public static final int SLIDING_CONTENT = 1;

    /** Drags starting near the content's edge move the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Drags anywhere on the content move the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** Drags on the content never move the menu. */
    public static final int TOUCHMODE_NONE = 2;

    /** The menu is on the left; the content moves right. */
    public static final int LEFT = 0;
    /** The menu is on the right; the content moves left. */
    public static final int RIGHT = 1;

    private static final int MAX_ANIMATION_DURATION = 300;
    private static final int MARGIN_THRESHOLD_DP = 48;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final int mTouchSlop;
    private final int mMarginThreshold;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private int mShadowWidth;
    private float mFadeDegree;
    private boolean mSlidingEnabled = true;
    private boolean mMenuShowing;

    /** How far the menu is open: 0 closed, 1 open. */
    private float mOpenFraction;
    private ValueAnimator mAnimator;

    private float mDownX;
    private float mDownY;
    private float mDownFraction;
    private boolean mDragging;
    private boolean mGestureAllowed;
    private boolean mTapOnContent;

    public SlidingMenu(Context context) {
        this(context, (AttributeSet) null);
    }

    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity, (AttributeSet) null);
        attachToActivity(activity, slideStyle);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginThreshold = (int) (MARGIN_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        applyOpenFraction(0f);
    }

    /**
     * Puts this view around the activity's content: the first child of the decor view
     * (SLIDING_WINDOW) or of android.R.id.content (SLIDING_CONTENT) moves into this view, and this
     * view takes its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_WINDOW && slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("slideStyle must be either SLIDING_WINDOW or SLIDING_CONTENT");
        }
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup host = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = host.getChildCount() > 0 ? host.getChildAt(0) : null;
        if (content != null) {
            host.removeView(content);
        }
        host.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            if (content.getBackground() == null) {
                // The content now slides over the menu, so it must not be see-through.
                TypedArray a = activity.getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.windowBackground});
                int background = a.getResourceId(0, 0);
                a.recycle();
                if (background != 0) {
                    content.setBackgroundResource(background);
                }
            }
            mAbove.addView(content, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Inflates the layout as the menu behind the content, in place of any earlier menu. */
    public void setMenu(int res) {
        View menu = LayoutInflater.from(getContext()).inflate(res, mBehind, false);
        mBehind.removeAllViews();
        mBehind.addView(menu, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT or RIGHT");
        }
        mMode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int i) {
        if (i != TOUCHMODE_FULLSCREEN && i != TOUCHMODE_MARGIN && i != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either"
                    + "TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        mTouchModeAbove = i;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = (int) getResources().getDimension(resId);
        invalidate();
    }

    /** The menu, when open, leaves this much of the content visible. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = (int) getResources().getDimension(resId);
        requestLayout();
    }

    public void setFadeDegree(float f) {
        if (f > 1.0f || f < 0.0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        mFadeDegree = f;
        applyOpenFraction(mOpenFraction);
    }

    public void setSlidingEnabled(boolean b) {
        mSlidingEnabled = b;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void showMenu(boolean animate) {
        mMenuShowing = true;
        moveTo(1f, animate);
    }

    public void showContent(boolean animate) {
        mMenuShowing = false;
        moveTo(0f, animate);
    }

    // ----- layout -----

    private int behindWidth(int contentWidth) {
        return Math.max(0, contentWidth - mBehindOffset);
    }

    /** Translation of the content when the menu is fully open. */
    private float openTranslation() {
        float distance = mBehind.getWidth();
        return mMode == LEFT ? distance : -distance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int exactHeight = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        mAbove.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), exactHeight);
        mBehind.measure(MeasureSpec.makeMeasureSpec(behindWidth(contentWidth), MeasureSpec.EXACTLY), exactHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, b - t - getPaddingTop() - getPaddingBottom());
        int behind = behindWidth(contentWidth);
        int behindLeft = mMode == LEFT ? left : left + contentWidth - behind;
        mBehind.layout(behindLeft, top, behindLeft + behind, top + contentHeight);
        mAbove.layout(left, top, left + contentWidth, top + contentHeight);
        applyOpenFraction(mOpenFraction);
    }

    // ----- opening and closing -----

    private void moveTo(float target, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate || getWidth() == 0 || mOpenFraction == target) {
            applyOpenFraction(target);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(mOpenFraction, target);
        animator.setDuration((long) (MAX_ANIMATION_DURATION * Math.abs(target - mOpenFraction)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOpenFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void applyOpenFraction(float fraction) {
        mOpenFraction = Math.max(0f, Math.min(1f, fraction));
        mAbove.setTranslationX(openTranslation() * mOpenFraction);
        mBehind.setVisibility(mOpenFraction > 0f ? VISIBLE : INVISIBLE);
        mBehind.setAlpha(1f - mFadeDegree * (1f - mOpenFraction));
    }

    // ----- touch -----

    private boolean isOnVisibleContent(float x) {
        float contentLeft = mAbove.getLeft() + mAbove.getTranslationX();
        return x >= contentLeft && x < contentLeft + mAbove.getWidth();
    }

    private boolean canStartGesture(float x) {
        if (!isEnabled() || !mSlidingEnabled) {
            return false;
        }
        if (mMenuShowing) {
            return true;
        }
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                float edge = mMode == LEFT ? mAbove.getLeft() : mAbove.getRight();
                return Math.abs(x - edge) <= mMarginThreshold;
            default:
                return false;
        }
    }

    /** A drag far enough sideways, in the direction that changes the menu's state. */
    private boolean isDragStart(float dx, float dy) {
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        boolean towardsOpen = mMode == LEFT ? dx > 0 : dx < 0;
        return mMenuShowing != towardsOpen;
    }

    /** Starts following a touch that went down at ev. */
    private void down(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownFraction = mOpenFraction;
        mDragging = false;
        mGestureAllowed = canStartGesture(mDownX);
        // While the menu is open, the visible strip of content only closes it.
        mTapOnContent = mMenuShowing && isOnVisibleContent(mDownX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return mTapOnContent;
            case MotionEvent.ACTION_MOVE:
                if (mGestureAllowed && isEnabled() && mSlidingEnabled
                        && isDragStart(ev.getX() - mDownX, ev.getY() - mDownY)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (or the content tap was intercepted).
                down(ev);
                return mGestureAllowed || mTapOnContent;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mGestureAllowed && isEnabled() && mSlidingEnabled
                        && isDragStart(ev.getX() - mDownX, ev.getY() - mDownY)) {
                    startDrag();
                }
                if (mDragging) {
                    float distance = Math.abs(openTranslation());
                    if (distance > 0) {
                        float dx = ev.getX() - mDownX;
                        float delta = (mMode == LEFT ? dx : -dx) / distance;
                        applyOpenFraction(mDownFraction + delta);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (mOpenFraction > 0.5f) {
                        showMenu(true);
                    } else {
                        showContent(true);
                    }
                } else if (mTapOnContent) {
                    showContent(true);
                }
                mTapOnContent = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    moveTo(mMenuShowing ? 1f : 0f, true);
                }
                mTapOnContent = false;
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        mDragging = true;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
    }
}
