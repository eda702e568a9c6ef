/*
 * Rebuilds its rows from scratch each time the comment list or the expanded state changes. It adds
 * one line per shown comment with the author's name colored, then a toggle line when the list is
 * longer than COLLAPSED_COUNT. Tapping the toggle flips the state, redraws, and then tells the
 * optional CommentExpandListener which way it went.
 */
package com.mivefen.widget.livenewscommentslayout;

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

import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;

import java.util.List;

/**
 * The comments under a live message: the first few, and a toggle to show or fold the rest.
 */
public class ChangShaLiveNewsCommentsLayout extends LinearLayout {

    public static final int COLLAPSED_COUNT = 3;

    /**
     * The list is kept, not copied, so later changes to it show up on the next render.
     */
    private List<ChangShaNewsCommentItem> comments;
    private boolean expanded;
    private CommentExpandListener expandListener;

    public ChangShaLiveNewsCommentsLayout(Context context) {
        this(context, null);
    }

    public ChangShaLiveNewsCommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCommentExpandListener(CommentExpandListener listener) {
        this.expandListener = listener;
    }

    public void setComments(List<ChangShaNewsCommentItem> comments, boolean expanded) {
        this.comments = comments;
        this.expanded = expanded;
        render();
    }

    private void render() {
        removeAllViews();
        if (comments == null) {
            return;
        }
        // When collapsed, at most three comments show: five comments give three rows and two give
        // two. When expanded, all five show.
        int shown = expanded ? comments.size() : Math.min(COLLAPSED_COUNT, comments.size());
        for (int i = 0; i < shown; i++) {
            ChangShaNewsCommentItem comment = comments.get(i);
            // A logged-in author's nickname is used, otherwise the guest name; a null name falls
            // back to an empty string.
            String name = comment.getUserInfo() != null ? comment.getUserInfo().getNickname() : comment.getGuestName();
            name = name == null ? "" : name;
            SpannableStringBuilder text = new SpannableStringBuilder(name).append(": ")
                    .append(comment.getContent() == null ? "" : comment.getContent());
            // The span ends at name.length() + 1, so it colors the name and the colon; for "Li:
            // hi" it covers 0 to 3.
            text.setSpan(new ForegroundColorSpan(0xFF4A6A9C), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addView(line(text, Color.DKGRAY));
        }
        // With exactly three comments nothing is hidden, so no toggle is added.
        if (comments.size() > COLLAPSED_COUNT) {
            // The label reads as collapse when the list is open and as expand all N comments when
            // it is closed, with N the full list size.
            TextView toggle = line(expanded ? "收起" : "展开全部" + comments.size() + "条评论", 0xFF4A6A9C);
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state flips and the rows are redrawn before the listener is called, so
                    // the listener sees the new rows.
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
        return view;
    }

    public interface CommentExpandListener {
        void onExpand();

        void onCollapse();
    }
}
