/*
 * A ScrollView that reports its scroll position to a single OnScrollListener in two ways. Every
 * change of offset is forwarded at once as SCROLL_TYPE with the new and old offsets, followed by
 * childViewUpdate. When the finger lifts, a handler polls scrollY until two readings in a row
 * match, then reports the resting offset as TOUCH_UP_TYPE. mCurrentSCtype is static, so the last
 * state written is shared by every instance.
 */
package com.elmedex.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

@SuppressLint("ClickableViewAccessibility")
public class HomePageScrollView extends ScrollView {
	private final static String TAG = HomePageScrollView.class.getSimpleName();
	private OnScrollListener onScrollListener;
	private int mCurrentTopPos = 0; // 当前滑动位置
	private static int mCurrentSCtype = ListenerType.SCROLL_TYPE; // 当前滑动状态
	private int lastY = 0;
	/**
	 * The message code for the stop check; handleMessage ignores any other what.
	 */
	private int touchEventId = -9983761;

	// Polls the scroll position after touch up until it stops changing
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			View scroller = (View) msg.obj;
			// Example: lastY is 0 and the lift leaves scrollY at 300, so the first check posts
			// again and stores 300. 50 ms later scrollY is 420, so it posts again. The next
			// reading is also 420, so polling stops and 420 is reported. lastY is never reset, so
			// each gesture starts from the previous reading.
			if (msg.what == touchEventId) {
				// Scrolling counts as stopped when scrollY has not changed since the last check.
				// Otherwise the check is posted again 50 ms later, after the next animation frame
				// has moved the view, and lastY is updated.
				if (lastY == scroller.getScrollY()) {
					Log.e(TAG, "滚动已经停止!");
					mCurrentSCtype = ListenerType.TOUCH_UP_TYPE;
					handleStop(scroller);
				} else {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, scroller), 50);
					lastY = scroller.getScrollY();
				}
			}
		}

	};

	/**
	 * Reports the resting offset with oldTop fixed at 0, because no earlier position is tracked
	 * for this event. mCurrentTopPos is only logged.
	 */
	private void handleStop(Object view) {
		ScrollView scroller = (ScrollView) view;
		if (this.onScrollListener != null) {
			Log.i(TAG, "onTouchEvent:" + mCurrentTopPos);
			this.onScrollListener.onScroll(scroller.getScrollY(), 0,
					ListenerType.TOUCH_UP_TYPE);
		}
	}

	public interface OnScrollListener {
		/**
		 * @param top
		 *            当前的Y值
		 * @param oldTop
		 *            上一次的Y值
		 * @param scrollType
		 *            滑动类型
		 */
		void onScroll(int top, int oldTop, int scrollType);

		void childViewUpdate();
	}

	public interface ListenerType {
		/* 状态类型 */
		public static int SCROLL_TYPE = 1; // 滑动

		public static int TOUCH_UP_TYPE = 2;

		public static int SCROLL_HINIT_TYPE = 3;
	}

	public HomePageScrollView(Context context) {
		this(context, null);
	}

	public HomePageScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomePageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only one listener is held: a later call replaces it, and null turns off every callback.
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Runs for every change of offset, including the fling after the finger is up, so the listener
	 * gets SCROLL_TYPE events before the TOUCH_UP_TYPE one. mCurrentTopPos is updated only while a
	 * listener is set.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.onScrollListener != null) {
			this.mCurrentTopPos = t;
			this.onScrollListener.onScroll(t, oldt, ListenerType.SCROLL_TYPE);
			this.onScrollListener.childViewUpdate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_MOVE:
			mCurrentSCtype = ListenerType.SCROLL_TYPE;
			if (this.onScrollListener != null) {
			}
			break;

		case MotionEvent.ACTION_DOWN:
			mCurrentSCtype = ListenerType.SCROLL_TYPE;
			break;

		// The check is posted rather than reading scrollY here, so super.onTouchEvent below
		// handles the lift first.
		case MotionEvent.ACTION_UP:
			handler.sendMessageDelayed(
					handler.obtainMessage(touchEventId, this), 1);
			break;

		default:
			break;
		}
		// Always hands the event on to ScrollView, so dragging and flinging work unchanged; the
		// switch only records state.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
