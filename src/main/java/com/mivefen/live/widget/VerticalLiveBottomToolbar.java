/*
 * Horizontal bar built in code: a comment prompt that takes the spare width, then goods, like,
 * collect and share icons in that order, each a 36dp square. Every click goes to the one
 * ToolbarListener set through setLiveBottomToolBarListener, and clicks made before it is set are
 * dropped. The bar holds the collected state but never changes it on click. The listener's owner
 * must therefore call setCollect after handling onCollectClick.
 */
package com.mivefen.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.live.R;

/**
 * Bottom bar of a vertical live room: comment input, like, collect, share and goods buttons.
 */
public class VerticalLiveBottomToolbar extends LinearLayout {

    /**
     * One callback per control; onCommentClick comes from the prompt text, not from an input
     * field.
     */
    public interface ToolbarListener {
        void onCommentClick();

        void onLikeClick();

        void onCollectClick();

        void onShareClick();

        void onGoodsClick();
    }

    private final TextView commentView;
    private final ImageView likeView;
    private final ImageView collectView;
    private final ImageView shareView;
    private final ImageView goodsView;
    private ToolbarListener listener;
    /**
     * Mirrors the collect icon's selected state; only setCollect writes it.
     */
    private boolean collected;

    public VerticalLiveBottomToolbar(Context context) {
        this(context, null);
    }

    public VerticalLiveBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 36dp converted to pixels and truncated; used as the prompt's height and as the icon
        // size.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        commentView = new TextView(context);
        commentView.setTextColor(0xFFFFFFFF);
        commentView.setText(R.string.string_please_input_your_comment);
        // Zero width with weight 1 makes the prompt fill whatever space the four icons leave.
        addView(commentView, new LayoutParams(0, size, 1));
        // The order of the addButton calls is the left-to-right order on screen.
        goodsView = addButton(context, size, R.drawable.ic_live_goods);
        likeView = addButton(context, size, R.drawable.ic_like_state_widget);
        collectView = addButton(context, size, R.drawable.ic_collect_state_widget);
        shareView = addButton(context, size, R.mipmap.ic_share);
        // The listener field is read at click time, so it can be set or replaced after
        // construction.
        commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick();
                }
            }
        });
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick();
                }
            }
        });
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCollectClick();
                }
            }
        });
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        goodsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsClick();
                }
            }
        });
    }

    /**
     * Adds a square icon at the end of the bar and returns it so a click listener can be attached.
     */
    private ImageView addButton(Context context, int size, int icon) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        addView(view, new LayoutParams(size, size));
        return view;
    }

    public void setLiveBottomToolBarListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * The selected state lets the icon's drawable show the collected look; the field keeps the
     * same value for isCollected.
     */
    public void setCollect(boolean collected) {
        this.collected = collected;
        collectView.setSelected(collected);
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * INVISIBLE keeps the prompt's space, so the icons stay at the right edge.
     */
    public void setCanComment(boolean canComment) {
        commentView.setVisibility(canComment ? VISIBLE : INVISIBLE);
    }

    /**
     * GONE removes the like icon's space, so the collect and share icons shift left.
     */
    public void setCanLike(boolean canLike) {
        likeView.setVisibility(canLike ? VISIBLE : GONE);
    }
}
