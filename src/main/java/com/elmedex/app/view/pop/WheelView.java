/*
 * Puts one fixed 40dp TextView row per item in a vertical LinearLayout that the ScrollView
 * scrolls. Blank rows pad both ends so the first and last items can reach the middle. The view is
 * exactly 2 × offset + 1 rows tall, and scroll position y maps to item round(y / rowHeight). Text
 * colour and two fixed lines mark the middle row. After a finger lift, a task polls the scroll
 * until it stops, then snaps and notifies the listener.
 */
package com.elmedex.app.view.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker showing offset rows above and below the selected row, which sits between two
 * lines. When a scroll comes to rest it snaps to the nearest item and reports it to the listener;
 * setSeletion moves without reporting.
 */
public class WheelView extends ScrollView {

    private final LinearLayout mViews;
    private final List<String> mItems = new ArrayList<String>();
    private final int mItemHeight;
    private final Paint mLinePaint = new Paint();
    private int mOffset = 1;
    /** Index into mItems, which holds offset blank rows before and after the caller's items. */
    private int mSelectedIndex = 1;
    private int mInitialY;
    private OnWheelViewListener mListener;

    /**
     * Reposts every 50 ms while the scroll still moves, as during a fling, and acts once two
     * readings match. With 80px rows (40dp at density 2) and offset 1, a rest at 170 gives
     * round(2.125) = 2, mSelectedIndex 3 and a snap to 160. The listener gets index 2, which
     * leaves out the blank rows, and that row's item.
     */
    private final Runnable mScrollerTask = new Runnable() {
        @Override
        public void run() {
            if (mInitialY != getScrollY()) {
                mInitialY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            int index = Math.round((float) mInitialY / mItemHeight);
            mSelectedIndex = index + mOffset;
            smoothScrollTo(0, index * mItemHeight);
            if (mListener != null) {
                mListener.onSelected(index, mItems.get(mSelectedIndex));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Row height in pixels; every conversion between scroll position and index multiplies or
        // divides by it.
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(0xffdddddd);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    /**
     * The number of rows shown above and below the selected one; call before setItems.
     */
    public void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    /**
     * Replaces the items and selects the first one.
     */
    public void setItems(List<String> list) {
        mItems.clear();
        // With the blank rows, caller position p sits in row p + offset and is centred when
        // scrollY is p × rowHeight.
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mItems.addAll(list);
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mViews.removeAllViews();
        for (String item : mItems) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(item);
            mViews.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        setSeletion(0);
    }

    public void setSeletion(int position) {
        mSelectedIndex = position + mOffset;
        // Unlike a settled scroll, this does not call the listener, so callers store the pick
        // themselves.
        scrollTo(0, position * mItemHeight);
        refreshItemColors();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 2 × offset + 1 rows whatever the parent asks, for example 3 rows
        // with offset 1.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reapplies the selection after layout. A scrollTo made before the new rows are laid out
        // is clamped by ScrollView to the old content height.
        scrollTo(0, (mSelectedIndex - mOffset) * mItemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors();
    }

    private void refreshItemColors() {
        // Child index of the middle row; the offset is added because the children include the
        // leading blank rows.
        int center = Math.round((float) getScrollY() / mItemHeight) + mOffset;
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == center ? 0xff333333 : 0xffbbbbbb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mInitialY = getScrollY();
            removeCallbacks(mScrollerTask);
            postDelayed(mScrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas is translated by the scroll, so adding getScrollY keeps both lines fixed on
        // screen above and below the middle row.
        float top = getScrollY() + mOffset * mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
