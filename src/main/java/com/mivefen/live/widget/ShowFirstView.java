package com.mivefen.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label of a live message shown first (pinned) in a live room list.
 */
public class ShowFirstView extends AppCompatTextView {

    public ShowFirstView(Context context) {
        super(context);
    }

    public ShowFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
