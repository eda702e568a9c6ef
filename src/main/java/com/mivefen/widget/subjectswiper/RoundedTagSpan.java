/*
 * Replaces a text range with a tag: a rounded rectangle in one color with the text drawn over it
 * in another, at the tag's own fixed text size.
 */
package com.mivefen.widget.subjectswiper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedTagSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private int textSize = 0;


    public RoundedTagSpan(int backgroundColor, int textColor, int textSize) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setTextSize(textSize);
        paint.setColor(backgroundColor);

        int padding = 20;
        int strWidth = (int) paint.measureText(text, start, end);

        // Background width is the text plus 20 px on each side, so text measuring 50 px gives a 90
        // px rectangle, inset 1 px from the line's top and bottom.
        int paddingX = padding + strWidth + padding;
        RectF rect = new RectF(x, top + 1, x + paddingX, bottom - 1);
        canvas.drawRoundRect(rect, 20, 20, paint);

        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);

        paint.setColor(oldColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measured at the tag's text size, the same size used when drawing.
        float oldSize = paint.getTextSize();
        paint.setTextSize(textSize);
        int sizeSpan = (int) paint.measureText(text, start, end);
        paint.setTextSize(oldSize);
        // both paddings of the tag plus a gap after it
        int padding = 60;
        // With the same 50 px text this reserves 110 px, leaving 20 px of empty space after the 90
        // px background.
        return sizeSpan + padding;
    }
}
