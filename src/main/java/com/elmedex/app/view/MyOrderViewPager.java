/*
 * ViewPager subclass whose scroll check and touch handling defer to ViewPager, so it pages exactly
 * as ViewPager does.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyOrderViewPager extends ViewPager {
    private static final String TAG = MyOrderViewPager.class.getSimpleName();

    public MyOrderViewPager(Context context) {
        super(context);
    }

    private int mCurrentX = 0;

    public MyOrderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        return super.canScroll(view, checkV, dx, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
