/*
 * Vertical widget built in code that stacks a 40dp square icon over a small white title. An icon
 * set as an AnimationDrawable is made to repeat and is started as soon as it is set. Icons given
 * by URL are loaded through ImageLoader2 instead.
 */
package com.mivefen.live.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.common.ImageLoader2;

/**
 * Entry of a live room (goods, flash sale, shop, introduction): an icon that loops its frame
 * animation above a title.
 */
public class LiveLoopAnimationLayout extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public LiveLoopAnimationLayout(Context context) {
        this(context, null);
    }

    public LiveLoopAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        // 40dp converted to pixels and truncated; at density 2.75 this is 110.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        // The single-argument setTextSize uses sp, so the size is 12sp.
        titleView.setTextSize(12);
        // Opaque white in ARGB.
        titleView.setTextColor(0xFFFFFFFF);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIconPadding(int padding) {
        iconView.setPadding(padding, padding, padding, padding);
    }

    public void setIconImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        // Other drawables are only shown; only frame animations are set to loop and started here.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).setOneShot(false);
            ((AnimationDrawable) drawable).start();
        }
    }

    public void setIconImage(String url) {
        // Loads straight into the icon without going through setIconImageDrawable, so this class
        // does not apply the looping setup above here.
        ImageLoader2.load(getContext(), url).into(iconView);
    }
}
