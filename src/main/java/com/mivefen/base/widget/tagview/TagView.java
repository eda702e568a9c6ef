/*
 * Keeps a list of Tag objects with one TextView chip per tag. addTag adds both together and
 * removeAllTags clears both together, so child i always belongs to tag i. Text paddings are copied
 * into a chip only when it is created, so padding setters affect only tags added afterwards.
 * Margins are read on every measure and layout. onMeasure flows chips left to right and starts a
 * new line when the next chip would pass the width; onLayout must apply the same rule, or chips
 * land outside the measured size.
 */
package com.mivefen.base.widget.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tags out left to right, wrapping onto new lines; each tag is a rounded text chip.
 */
public class TagView extends ViewGroup {
    /**
     * Entry i is the tag behind child i, and i is the position given to the click listener.
     */
    private final List<Tag> tags = new ArrayList<>();
    private float lineMargin = TagViewConstants.DEFAULT_LINE_MARGIN;
    private float tagMargin = TagViewConstants.DEFAULT_TAG_MARGIN;
    private float textPaddingLeft = TagViewConstants.DEFAULT_TAG_TEXT_PADDING_LEFT;
    private float textPaddingRight = TagViewConstants.DEFAULT_TAG_TEXT_PADDING_RIGHT;
    private float textPaddingTop = TagViewConstants.DEFAULT_TAG_TEXT_PADDING_TOP;
    private float textPaddingBottom = TagViewConstants.DEFAULT_TAG_TEXT_PADDING_BOTTOM;
    private OnTagClickListener onTagClickListener;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        addView(createTagView(tag, tags.size() - 1));
    }

    /**
     * Returns the list itself; adding to it creates no chip, because views are made only in
     * addTag.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setLineMargin(float lineMargin) {
        this.lineMargin = dp(lineMargin);
    }

    public void setTagMargin(float tagMargin) {
        this.tagMargin = dp(tagMargin);
    }

    public void setTextPaddingLeft(float padding) {
        this.textPaddingLeft = dp(padding);
    }

    public void setTextPaddingRight(float padding) {
        this.textPaddingRight = dp(padding);
    }

    public void setTextPaddingTop(float padding) {
        this.textPaddingTop = dp(padding);
    }

    public void setTexPaddingBottom(float padding) {
        this.textPaddingBottom = dp(padding);
    }

    /**
     * Converts dp to pixels with the display density; for example, 8 dp on a density-2 screen
     * gives 16 px, and the setters above store this pixel value.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View createTagView(final Tag tag, final int position) {
        TextView textView = new TextView(getContext());
        textView.setText(tag.text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(tag.tagTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        textView.setPadding((int) textPaddingLeft, (int) textPaddingTop, (int) textPaddingRight, (int) textPaddingBottom);
        if (tag.background != null) {
            textView.setBackground(tag.background);
        } else {
            StateListDrawable states = new StateListDrawable();
            // The pressed state goes first because a StateListDrawable uses the first entry that
            // matches. The empty state set on the next line matches every state.
            states.addState(new int[]{android.R.attr.state_pressed}, chip(tag, tag.layoutColorPress));
            states.addState(new int[]{}, chip(tag, tag.layoutColor));
            textView.setBackground(states);
        }
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the chip is built, but the listener is read at click
                // time, so a listener set after the tags still gets called.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position, tag);
                }
            }
        });
        return textView;
    }

    /**
     * tag.radius is used as pixels while the border width is converted from dp; a border size of
     * zero or less draws no stroke.
     */
    private GradientDrawable chip(Tag tag, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(tag.radius);
        if (tag.layoutBorderSize > 0) {
            drawable.setStroke((int) dp(tag.layoutBorderSize), tag.layoutBorderColor);
        }
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A chip is measured no wider than the line, so no chip needs more than one line; its
            // height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // x > 0 keeps at least one chip on every line. Example: limit 300, tagMargin 10,
            // widths 120, 120, 100. x goes 0, 130, 260. Since 260 + 100 > 300, the third chip
            // wraps, height grows by the first line plus lineMargin, and x ends at 110.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + (int) lineMargin;
                x = 0;
                lineHeight = 0;
            }
            x += w + (int) tagMargin;
            // The margin after a line's last chip is not counted, so usedWidth stays 250 in that
            // example.
            usedWidth = Math.max(usedWidth, x - (int) tagMargin);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Unless the width is exact, the view shrinks to its widest line plus padding, capped by
        // the given size when there is one.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthSize > 0 ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrap rule as onMeasure, with x counted from the left padding instead of 0.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + (int) lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + (int) tagMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
