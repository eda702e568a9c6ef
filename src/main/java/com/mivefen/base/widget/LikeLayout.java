package com.mivefen.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The likes row under a live message; the holder shows or hides it with the message's likes.
 */
public class LikeLayout extends LinearLayout {
    private TextView textView;

    public LikeLayout(Context context) {
        this(context, null);
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the names of those who liked the message. */
    public void setText(CharSequence text) {
        if (textView == null) {
            textView = new TextView(getContext());
            addView(textView);
        }
        textView.setText(text);
    }
}
