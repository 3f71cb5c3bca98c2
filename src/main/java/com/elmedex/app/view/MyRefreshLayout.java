/*
 * SwipeRefreshLayout that stops intercepting move events once a gesture is judged horizontal,
 * letting horizontally scrolling children receive them. dispatchTouchEvent records the down point
 * and sets isHorizTouch on moves before normal dispatch; onInterceptTouchEvent then reads that
 * flag. Only ACTION_UP clears the flag, so it holds for the rest of the gesture.
 */
package com.elmedex.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.elmedex.app.util.LogUtil;

/**
 * 解决 RefreshLayout与recycleview fragment的滑动冲突
 * 当滑动方向是水平移动且大于系统能识别的最小值移动时则不拦截
 */

@SuppressLint("ClickableViewAccessibility")
public class MyRefreshLayout extends SwipeRefreshLayout {
    private static final String TAG = MyRefreshLayout.class.getSimpleName();

    /**
     * Coordinates of the last ACTION_DOWN, used as the origin for move distances.
     */
    private float fx;
    private float fy;
    private int mMinDis;
    //是否水平触摸
    private boolean isHorizTouch = false;

    public MyRefreshLayout(Context context) {
        super(context);
        initData(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context mContext) {

        ViewConfiguration vc = ViewConfiguration.get(mContext);
        // The scaled touch slop in pixels: the least movement counted as a drag.
        mMinDis = vc.getScaledTouchSlop();

        LogUtil.i(TAG, "mMindis: " + mMinDis);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Compares getAction() directly, so multi-pointer actions that carry a pointer index match
        // no case.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                fx = ev.getX();
                fy = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float detx = Math.abs(fx - ev.getX());
                float dety = Math.abs(fy - ev.getY());
                // Example: down at (100,100), move to (120,108) gives detx 20 and dety 8; with a
                // slop of 16 the gesture becomes horizontal and stays so until ACTION_UP.
                if (dety < detx && detx > mMinDis) {
                    isHorizTouch = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isHorizTouch = false;
                break;
        }

        // The bookkeeping runs before super, so onInterceptTouchEvent, called during this
        // dispatch, already sees the updated flag.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param vEvent
     * @return true  拦截手势 false 不拦截手势
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent vEvent) {

        boolean result = false;

        switch (vEvent.getAction()) {

            case MotionEvent.ACTION_MOVE:
                // Returning false for a horizontal move leaves the event to the child.
                if (isHorizTouch) {
                    result = false;
                } else {

                    result = super.onInterceptTouchEvent(vEvent);
                }
                break;
            // Down and all other actions go to SwipeRefreshLayout, so it still records the gesture
            // start it needs for pull-to-refresh.
            case MotionEvent.ACTION_DOWN:
            default:

                result = super.onInterceptTouchEvent(vEvent);
                break;
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
