/*
 * Clips all that the image view draws to the largest circle that fits its bounds, centred in them.
 * The circle path is rebuilt only when the size changes and is reused by every onDraw, so drawing
 * allocates nothing.
 */
package com.zalvilix.petro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image clipped to a circle (logos and avatars loaded with Glide).
 */
public class XCRoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public XCRoundImageView(Context context) {
        super(context);
    }

    public XCRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // For a 200×120 view the circle is centred at (100, 60) with radius 60, so the left and
        // right strips of a wide view stay empty.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save/restore pair limits the clip to this view's own drawing, so the canvas is
        // unclipped again for whatever draws after it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
