/*
 * A vertical, horizontally centred LinearLayout built in code, with an ImageView showing
 * ic_like_state_widget above a 12 sp TextView. The selected flag lives on the icon view itself, so
 * setIconSelect and isIconSelect write and read that view's state. The text accessors pass
 * straight through to the TextView.
 */
package com.mivefen.widget.topiconandbottomtextlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.widget.R;

/**
 * An icon above a short text (a like button with its count); the icon shows its selected state.
 */
public class TopIconAndBottomTextLayout extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public TopIconAndBottomTextLayout(Context context) {
        this(context, null);
    }

    public TopIconAndBottomTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_like_state_widget);
        addView(iconView);
        textView = new TextView(context);
        // The unit is sp, so the label scales with the user's font-size setting.
        textView.setTextSize(12);
        addView(textView);
    }

    public void setIconSelect(boolean selected) {
        iconView.setSelected(selected);
    }

    public boolean isIconSelect() {
        return iconView.isSelected();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
