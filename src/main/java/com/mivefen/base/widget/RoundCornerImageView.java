package com.mivefen.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners; can show a drawable in its centre over the image.
 */
public class RoundCornerImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int cornerSize;
    private boolean centerImgShow;
    private Drawable centerImg;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
        invalidate();
    }

    public void setCenterImgShow(boolean centerImgShow) {
        this.centerImgShow = centerImgShow;
        invalidate();
    }

    public void setCenterImg(Drawable centerImg) {
        this.centerImg = centerImg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerSize > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerSize, cornerSize, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (centerImgShow && centerImg != null) {
            int w = centerImg.getIntrinsicWidth();
            int h = centerImg.getIntrinsicHeight();
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            centerImg.setBounds(left, top, left + w, top + h);
            centerImg.draw(canvas);
        }
    }
}
