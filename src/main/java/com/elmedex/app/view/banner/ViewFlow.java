/*
 * Shows one adapter view at a time, filling the width, and switches it on a horizontal swipe or on
 * a repeating Handler tick. Every switch goes through setSelection and showCurrent, which asks the
 * adapter for the view, makes it the only child and tells the attached indicator. setAdapter must
 * run before a swipe, a tick or setSelection reaches the adapter. startAutoFlowTimer starts the
 * ticks, and detaching from the window stops them.
 */
package com.elmedex.app.view.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A banner pager: shows one adapter view at a time, full size. A sideways swipe moves to the next
 * or previous one, and the auto-flow timer moves on every time span; both wrap around. The
 * indicator learns of every switch.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter mAdapter;
    private View mCurrentView;
    private int mCurrent;
    /** The number of real banners, which the indicator shows as dots. */
    private int mSideBuffer = 1;
    private long mTimeSpan = 3000;
    private FlowIndicator mIndicator;
    private final int mTouchSlop;
    private float mDownX;
    private final Handler mHandler = new Handler();
    /**
     * Each tick moves one view forward and wraps after the last, then reposts itself, so a single
     * start keeps it running every mTimeSpan ms. With 3 views at position 2 the next one is (2 +
     * 1) % 3 = 0.
     */
    private final Runnable mAutoFlow = new Runnable() {
        @Override
        public void run() {
            setSelection((mCurrent + 1) % mAdapter.getCount());
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only stored and returned by getViewsCount; swipes and ticks wrap on the adapter's count, not
     * on this value.
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public int getViewsCount() {
        return mSideBuffer;
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /**
     * Links both ways: this view calls the indicator on every switch, and the indicator gets this
     * view through setViewFlow.
     */
    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        indicator.setViewFlow(this);
    }

    public void startAutoFlowTimer() {
        // Removing any pending tick first keeps repeated calls from stacking several timers.
        mHandler.removeCallbacks(mAutoFlow);
        mHandler.postDelayed(mAutoFlow, mTimeSpan);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mCurrent = 0;
        showCurrent();
    }

    @Override
    public View getSelectedView() {
        return mCurrentView;
    }

    /**
     * Shows the view at position, kept within the adapter's range.
     */
    @Override
    public void setSelection(int position) {
        // With 3 views, 5 is clamped to 2. With an empty adapter the result is 0, and showCurrent
        // then does nothing.
        mCurrent = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        showCurrent();
    }

    private void showCurrent() {
        if (mAdapter.getCount() == 0) {
            return;
        }
        View old = mCurrentView;
        // The old view is passed back for reuse, and the child is replaced only when the adapter
        // returns a different view.
        mCurrentView = mAdapter.getView(mCurrent, old, this);
        if (mCurrentView != old) {
            removeAllViewsInLayout();
            // The child is added without a layout request of its own; the requestLayout below
            // covers this path and the one where a reused view got new content.
            addViewInLayout(mCurrentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrentView, mCurrent);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mCurrentView != null) {
            // The child gets exactly this view's width but the parent's height spec. When that
            // height is not exact, this view takes the child's measured height, so a wrap_content
            // banner is as tall as its content.
            mCurrentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = mCurrentView.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mCurrentView != null) {
            mCurrentView.layout(0, 0, mCurrentView.getMeasuredWidth(), mCurrentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            // Once horizontal travel passes the touch slop, the gesture is taken from the child
            // and the parent is asked not to intercept, so an enclosing vertical scroller keeps
            // out of the swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A left swipe (negative dx) goes forward and a right one goes back, both wrapping: at
            // position 0 of 4, a right swipe gives (0 - 1 + 4) % 4 = 3. Travel within the slop
            // changes nothing.
            float dx = ev.getX() - mDownX;
            int count = mAdapter.getCount();
            if (dx < -mTouchSlop) {
                setSelection((mCurrent + 1) % count);
            } else if (dx > mTouchSlop) {
                setSelection((mCurrent - 1 + count) % count);
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the repeating tick once the view leaves the window.
        mHandler.removeCallbacks(mAutoFlow);
    }

    /**
     * Told the view and its position each time the shown view changes.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
