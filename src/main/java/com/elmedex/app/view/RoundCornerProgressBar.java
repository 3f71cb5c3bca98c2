/*
 * Draws a left-aligned bar whose width is the given percentage of the view, with ends rounded by
 * half the height. Setting the progress or the color redraws it.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled from the left to the progress (0 to 100), with round ends.
 */
public class RoundCornerProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Not clamped; the value is used as given in onDraw.
        mProgress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes each end a semicircle.
        float radius = getHeight() / 2f;
        // With a width of 300 and progress 40, the bar ends at x = 120; progress 0 gives a
        // zero-width rectangle.
        mRect.set(0, 0, getWidth() * mProgress / 100f, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
