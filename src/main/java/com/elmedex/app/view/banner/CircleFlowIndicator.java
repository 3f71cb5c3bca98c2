/*
 * A row of dots for a ViewFlow banner. setViewFlow sets the dot count, which sizes the view, and
 * onSwitched marks which dot is active and redraws. Each dot takes a cell four radii wide, and the
 * row of cells is centred horizontally in the view.
 */
package com.elmedex.app.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per banner of its ViewFlow; the dot of the shown banner is filled white.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewFlow mViewFlow;
    private int mCurrent;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius of 4dp, turned into pixels with the display density.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        // Opaque white for the active dot and half-transparent white for the others.
        mActive.setColor(0xffffffff);
        mInactive.setColor(0x80ffffff);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        // requestLayout is needed because the measured width depends on how many banners the
        // ViewFlow holds.
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    public void onScrolled(int xOffset, int xOffsetAbs, int xBuffer, int xPos) {
    }

    private int getCount() {
        // With no ViewFlow the count is 0, which measures only the padding and draws nothing.
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot needs 4 radii, its diameter plus an equal gap: 5 dots with an 8px radius give
        // 160px plus padding.
        int width = (int) (getCount() * 4 * mRadius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 4 * mRadius;
        // Starts at the centre of the first cell: a width of 200 with 5 cells of 32 gives (200 -
        // 160) / 2 + 16 = 36.
        float x = (getWidth() - count * step) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Taking mCurrent modulo the count keeps the active dot in range: position 7 with 5
            // dots marks dot 2.
            canvas.drawCircle(x + i * step, y, mRadius, i == mCurrent % count ? mActive : mInactive);
        }
    }
}
