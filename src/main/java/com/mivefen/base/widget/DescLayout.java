/*
 * Builds its text line and arrow in code and flips a folded/unfolded flag on each click. The flag
 * sets the text's line limit and the arrow icon together, so the two always match.
 */
package com.mivefen.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.R;

/**
 * A video description folded to {@link #FOLDED_LINES} lines, with an arrow that unfolds and
 * folds it.
 */
public class DescLayout extends LinearLayout {

    public static final int FOLDED_LINES = 2;

    private final TextView textView;
    private final ImageView arrowView;
    private boolean unfolded;

    public DescLayout(Context context) {
        this(context, null);
    }

    public DescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setMaxLines(FOLDED_LINES);
        // With the ellipsis, text longer than two lines ends in "…" while folded.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_expand);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(arrowView, arrowParams);
        // One listener serves the whole layout and the arrow; a tap on the arrow is handled by the
        // arrow alone, so it toggles once.
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                unfolded = !unfolded;
                // Integer.MAX_VALUE lifts the line limit for the unfolded state.
                textView.setMaxLines(unfolded ? Integer.MAX_VALUE : FOLDED_LINES);
                arrowView.setImageResource(unfolded ? R.drawable.ic_collapse : R.drawable.ic_expand);
            }
        };
        setOnClickListener(toggle);
        arrowView.setOnClickListener(toggle);
    }

    /**
     * Replacing the text keeps the current fold state.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }
}
