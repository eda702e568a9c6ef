// Stand-in for SmartRefreshLayout 1.x (not served): the footer that shows three dots while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean noMoreData;

    public BallPulseFooter(@NonNull Context context) {
        this(context, null);
    }

    public BallPulseFooter(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /** The stand-in does not move the footer with the drag, so the style changes nothing. */
    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (noMoreData) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Three still dots, three radii apart; the library's footer pulses them while loading.
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(cx + i * radius * 3, cy, radius, paint);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        invalidate();
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        invalidate();
        return true;
    }
}
