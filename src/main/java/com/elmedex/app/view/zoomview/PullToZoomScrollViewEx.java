/*
 * Makes a scrollable page whose top block is a header sized at 9:16 of the width, with the zoom
 * view under the header view and the content view below them. The header container measures itself
 * from the shared field mPull, so any change to mPull only takes effect through requestLayout.
 * onTouchEvent turns a downward drag, made while scrolled to the top, into mPull and hands every
 * other gesture to ScrollView. Up or cancel sets mPull back to 0.
 */
package com.elmedex.app.view.zoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView whose top is a header (9:16 of the width) holding the zoom view with the header
 * view over it, followed by the content view. Pulling down while scrolled to the top makes the
 * header taller, so the zoom view grows; releasing restores it.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * The ScrollView's only child; the header container and the content view are both stacked
     * inside it.
     */
    private final LinearLayout mRoot;
    private final FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;
    private boolean mZoomEnabled = true;
    /**
     * Extra header height in pixels on top of the 9:16 base; 0 at rest, never negative.
     */
    private int mPull;
    /**
     * Drag anchor; -1 means none is taken yet, and it is set only at the first move seen while
     * scrolled to the top.
     */
    private float mStartY = -1;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Width 1080 gives 1080*9/16 = 607 by integer division, and with mPull 100 the
                // header becomes 707. EXACTLY makes its MATCH_PARENT children fill that height.
                int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16 + mPull;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        mRoot.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(mRoot);
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Index 0 keeps the zoom view beneath the header view in drawing order, whichever setter
        // runs first.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRoot.removeView(mContentView);
        }
        mContentView = contentView;
        // Appended after the header container, so a replaced content view still sits below the
        // header.
        mRoot.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The anchor is taken here rather than on ACTION_DOWN, so a drag that first
                    // scrolls back to the top starts zooming from where it reached the top.
                    if (getScrollY() == 0) {
                        if (mStartY < 0) {
                            mStartY = ev.getY();
                        }
                        // Half the finger distance: a 200 px drag gives a pull of 100.
                        int pull = (int) ((ev.getY() - mStartY) / 2);
                        // The event is consumed while the header is still enlarged, so dragging
                        // back up shrinks the header before the ScrollView scrolls. A negative
                        // pull is clamped to 0.
                        if (pull > 0 || mPull > 0) {
                            setPull(Math.max(pull, 0));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clears the anchor so the next gesture takes a new one; the header returns to
                    // its base height at once.
                    mStartY = -1;
                    setPull(0);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setPull(int pull) {
        // Equal values are skipped, so move events that don't change the pull cause no relayout.
        if (pull != mPull) {
            mPull = pull;
            mHeaderContainer.requestLayout();
        }
    }
}
