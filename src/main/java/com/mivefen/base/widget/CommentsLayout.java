/*
 * Draws a live message's comments as child text lines and lets the reader expand or collapse them.
 * setComments stores the list and the flag and calls render, which rebuilds all children from that
 * state. The toggle line flips the flag, re-renders, then tells the listener. The list is kept as
 * given and read again on each render.
 */
package com.mivefen.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.model.LikeAndCommentInfo;

import java.util.List;

/**
 * The comments under a live message, one "name: comment" line each. Beyond
 * {@link #COLLAPSED_COUNT} comments only the first ones show, with a line that expands the rest
 * (and collapses them again); the listener hears both.
 */
public class CommentsLayout extends LinearLayout {

    public static final int COLLAPSED_COUNT = 3;

    private List<LikeAndCommentInfo> comments;
    private boolean expanded;
    private OnCommentExpandListener expandListener;

    public CommentsLayout(Context context) {
        this(context, null);
    }

    public CommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCommentExpandListener(OnCommentExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Taking the expanded flag from the caller lets a row show the expand state it had before.
     */
    public void setComments(List<LikeAndCommentInfo> comments, boolean expanded) {
        this.comments = comments;
        this.expanded = expanded;
        render();
    }

    private void render() {
        // Clears all previous lines first, so each render starts from an empty layout; a null list
        // leaves it empty.
        removeAllViews();
        if (comments == null) {
            return;
        }
        // Collapsed shows min(3, size): with 5 comments, 3 lines; with 2 comments, 2 lines and no
        // toggle.
        int shown = expanded ? comments.size() : Math.min(COLLAPSED_COUNT, comments.size());
        for (int i = 0; i < shown; i++) {
            LikeAndCommentInfo comment = comments.get(i);
            String name = comment.getNickName() == null ? "" : comment.getNickName();
            SpannableStringBuilder text = new SpannableStringBuilder(name).append(": ")
                    .append(comment.getComment() == null ? "" : comment.getComment());
            // The span runs from 0 to name.length() + 1, covering the name and the colon, so the
            // space and the comment keep the base color; with an empty name only the colon is
            // colored.
            text.setSpan(new ForegroundColorSpan(0xFF4A6A9C), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addView(line(text, Color.DKGRAY));
        }
        if (comments.size() > COLLAPSED_COUNT) {
            // The concatenation binds inside the else branch: expanded shows the collapse label,
            // collapsed shows the expand label with the total count, e.g. 5.
            TextView toggle = line(expanded ? "收起" : "展开全部" + comments.size() + "条评论", 0xFF4A6A9C);
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped and the lines rebuilt before the listener runs, so the
                    // listener sees the new layout.
                    expanded = !expanded;
                    render();
                    if (expandListener != null) {
                        if (expanded) {
                            expandListener.onExpand();
                        } else {
                            expandListener.onCollapse();
                        }
                    }
                }
            });
            addView(toggle);
        }
    }

    private TextView line(CharSequence text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 2dp of vertical padding, rounded: density 3 gives 6 px.
        int padding = Math.round(getResources().getDisplayMetrics().density * 2);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    /**
     * Called only from the toggle line, after the re-render; setComments never calls it.
     */
    public interface OnCommentExpandListener {
        void onExpand();

        void onCollapse();
    }

    /** The same listener under the name one adapter uses. */
    public interface CommentExpandListener extends OnCommentExpandListener {
    }
}
