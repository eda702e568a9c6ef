// Stand-in for IndicatorSeekBar (not served): a seek bar with ticks and tick texts that snaps to the nearest tick.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private int ticksCount = 0;
    private String[] tickTexts;
    private OnSeekChangeListener seekChangeListener;
    private ColorStateList thumbColor = ColorStateList.valueOf(Color.DKGRAY);
    private final ColorStateList tickMarksColor = ColorStateList.valueOf(Color.GRAY);
    private final ColorStateList tickTextsColor = ColorStateList.valueOf(Color.GRAY);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // These read only values written on the view's tag, not values from styles or themes,
            // and no other isb_ attribute. The library reads its many attributes through
            // obtainStyledAttributes.
            min = attrs.getAttributeFloatValue(APP_NS, "isb_min", min);
            max = attrs.getAttributeFloatValue(APP_NS, "isb_max", max);
            progress = attrs.getAttributeFloatValue(APP_NS, "isb_progress", min);
            ticksCount = attrs.getAttributeIntValue(APP_NS, "isb_ticks_count", 0);
        }
    }

    public synchronized void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        if (ticksCount > 1) {
            this.progress = tickValue(thumbPosition());
        }
        notifySeeking();
        invalidate();
    }

    public void customTickTexts(String[] tickTextsArr) {
        tickTexts = tickTextsArr;
        if (tickTextsArr != null && tickTextsArr.length > 0 && ticksCount == 0) {
            ticksCount = tickTextsArr.length;
        }
        invalidate();
    }

    public void thumbColorStateList(ColorStateList thumbColorStateList) {
        thumbColor = thumbColorStateList;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        seekChangeListener = listener;
    }

    private float range() {
        return max - min == 0 ? 1 : max - min;
    }

    private int thumbPosition() {
        if (ticksCount < 2) {
            return 0;
        }
        return Math.round((progress - min) / range() * (ticksCount - 1));
    }

    private float tickValue(int tick) {
        return min + range() * tick / (ticksCount - 1);
    }

    private void notifySeeking() {
        if (seekChangeListener == null) {
            return;
        }
        SeekParams params = new SeekParams();
        params.thumbPosition = thumbPosition();
        seekChangeListener.onSeeking(params);
    }

    private float trackLeft() {
        return getPaddingLeft() + 10 * density;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - 10 * density - trackLeft());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float fraction = Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth()));
        float value = min + range() * fraction;
        if (ticksCount > 1) {
            value = tickValue(Math.round(fraction * (ticksCount - 1)));
        }
        if (value != progress) {
            progress = value;
            notifySeeking();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float left = trackLeft();
        float width = trackWidth();
        paint.setStrokeWidth(2 * density);
        paint.setColor(tickMarksColor.getDefaultColor());
        canvas.drawLine(left, cy, left + width, cy, paint);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < ticksCount && ticksCount > 1; i++) {
            float x = left + width * i / (ticksCount - 1);
            paint.setColor(tickMarksColor.getDefaultColor());
            canvas.drawCircle(x, cy, 3 * density, paint);
            if (tickTexts != null && i < tickTexts.length) {
                // tickTextsColor holds a single gray, so the selected tick's text looks like the
                // rest. The library lets the app set a separate selected colour.
                paint.setColor(tickTextsColor.getColorForState(
                        i == thumbPosition() ? new int[]{android.R.attr.state_selected} : new int[0],
                        tickTextsColor.getDefaultColor()));
                canvas.drawText(tickTexts[i], x, getHeight() - 2 * density, paint);
            }
        }
        // Only the list's default colour is drawn, so a selected colour in thumbColorStateList
        // never shows. The library switches the thumb to that colour while it is being dragged.
        paint.setColor(thumbColor.getDefaultColor());
        canvas.drawCircle(left + width * (progress - min) / range(), cy, 8 * density, paint);
    }
}
