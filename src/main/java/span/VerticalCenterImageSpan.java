/*
 * Image span whose line metrics and drawing both centre the drawable on the text instead of on its
 * baseline.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line instead of on its baseline.
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            // Midpoint of the text's ascent and descent relative to the baseline. For example,
            // ascent -40 and descent 10 give -15, and a 30 px drawable then gets ascent -30 and
            // descent 0.
            int center = (textMetrics.descent + textMetrics.ascent) / 2;
            fm.ascent = center - drawable.getBounds().height() / 2;
            fm.descent = center + drawable.getBounds().height() / 2;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's width is the drawable's right bound, so the bounds must be set before the
        // span is measured.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int transY = (top + bottom - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
