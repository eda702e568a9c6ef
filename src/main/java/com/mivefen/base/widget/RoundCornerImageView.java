/*
 * Draws the normal image content through a rounded-rectangle clip the size of the whole view. The
 * clip is rebuilt on every draw from the current size and the radius given to setCornerSize; a
 * radius of zero or less draws unclipped.
 */
package com.mivefen.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to rounded corners. With the centre shown the picture is cropped around
 * its centre to fill the view; otherwise it is fitted inside the view whole.
 */
public class RoundCornerImageView extends AppCompatImageView {

    /**
     * Reused on every draw instead of allocated, and reset before each rebuild so old shapes don't
     * pile up.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerSize;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Corner radius in pixels. */
    public void setCornerSize(float cornerSize) {
        this.cornerSize = cornerSize;
        // Asks for a redraw so the new radius takes effect at once.
        invalidate();
    }

    public void setCenterImgShow(boolean show) {
        setScaleType(show ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerSize > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerSize, cornerSize, Path.Direction.CW);
            // save and restore bracket the clip, so it limits only this view's own drawing and not
            // what the canvas draws afterwards.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
