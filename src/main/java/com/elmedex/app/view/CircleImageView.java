/*
 * An ImageView clipped to a circle. The clip path is rebuilt whenever the size changes and applied
 * around the normal ImageView drawing.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that crops its image to the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {

    private final Path mClip = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Center-crop scaling fills the whole view, so the circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip.reset();
        // The circle is centred with radius min(w, h) / 2: a 200x100 view gets a circle at (100,
        // 50) with radius 50.
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore stop the clip from affecting drawing that happens after this view's
        // onDraw.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
