/*
 * Draws a vertical column of 27 labels (A to Z, then "#") and turns touches on it into letter
 * selections. dispatchTouchEvent converts the touch y into a row index and reports each change of
 * in-range row to the listener. It then stores that row as the selection, redraws, and shows the
 * letter in an optional overlay TextView. Lifting or cancelling the touch clears the selection and
 * hides the overlay. onDraw splits the height into rows the same way (height minus 15, divided by
 * 27), so the red bold row matches the touched one.
 */
package com.mivefen.widget.sideletterbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivefen.widget.R;

public class SideLetterBar extends View {

    private static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means no row is selected, so onDraw highlights nothing.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();

    private TextView overlayView;

    private OnLetterChangedListener listener;

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();  //浮点类型的计算，否则控件大小无法提供精确位置
        // Taken from the field before the local of the same name shadows it; from here on the
        // field is written only through this.selectedIndex.
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // Maps touch y to the drawn row. For example, with height 555 each row is 20 px, so y=45
        // gives 45/20 = 2.25, which is "C". Indexes outside 0..26 are ignored below.
        final int selectedIndex = (int) (y / ((getHeight() - 15) / LETTERS.length));

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.selectedIndex = -1;
                invalidate();
                if (overlayView != null) {
                    overlayView.setVisibility(GONE);
                }
                break;

            default:
                // Only a change of row goes further, so dragging within one row reports the letter
                // once. The callback, stored selection, redraw and overlay update all sit inside
                // the listener check, so they happen only when a listener is set.
                if (oldSelectedIndex != selectedIndex) {
                    if (listener != null) {
                        if (selectedIndex >= 0 && selectedIndex < LETTERS.length) {
                            listener.onLetterChanged(LETTERS[selectedIndex]);
                            this.selectedIndex = selectedIndex;
                            invalidate();
                            if (overlayView != null) {
                                overlayView.setVisibility(VISIBLE);
                                overlayView.setText(LETTERS[selectedIndex]);
                            }
                        }
                    }
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight() - 15;
        final int width = getWidth();
        final int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The paint is reset after each row, so size, color and anti-aliasing are set again on
            // every pass.
            paint.setTextSize(getResources().getDimension(R.dimen.letter_bar_text_size));
            paint.setColor(getResources().getColor(R.color.letter_bar_text_color));
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.RED);
                paint.setFakeBoldText(true);
            }
            // Centers the glyph: half the view width minus half the measured text width.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of row i; with singleHeight 20, row 2 ("C") is drawn
            // at y = 60.
            float yPos = 0.f + singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Clears the red color and fake bold of the selected row so the next row starts plain.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }


    public void setOverlay(TextView textView) {
        this.overlayView = textView;
    }

}
