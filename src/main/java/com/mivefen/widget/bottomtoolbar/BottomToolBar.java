/*
 * A bottom-docked bar with comment, share, like, collect and gift controls. It forwards each tap
 * to one BottomToolBarListener and keeps the like and collect state in the views' selected flags.
 * initViews finds the child views in layout_bottom_tool_bar and wires the clicks. Every other
 * method dereferences those fields, so it must run after initViews has filled them. Clicks only
 * notify the listener and never change the selected flags, which change through setLike and
 * setCollect. A caller that wants a toggle reads isLiked or isCollected and writes the new value
 * back.
 */
package com.mivefen.widget.bottomtoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * 底部吸底的工具栏，吸底分享，评论等用
 *
 */
public class BottomToolBar extends BaseWidgetLayout {

    private TextView commentView;
    private ImageView shareView, likeView, collectView;
    private ImageView giftView;

    /**
     * Counter shown beside the like icon; setLikeEnable hides and shows it together with likeView.
     */
    private View likeCountView;

    /**
     * Receives all five click callbacks; while it is null, taps are ignored.
     */
    private BottomToolBarListener listener;

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomToolBar(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bottom_tool_bar;
    }

    @Override
    protected void initViews() {
        commentView = (TextView) findViewById(R.id.tv_comment);
        shareView = (ImageView) findViewById(R.id.iv_forward);
        likeView = (ImageView) findViewById(R.id.iv_like);
        likeCountView = findViewById(R.id.view_like_count);
        collectView = (ImageView) findViewById(R.id.iv_collect);
        // Here the view with id iv_share drives onGiftClick, while iv_forward above drives
        // onShareClick.
        giftView = (ImageView) findViewById(R.id.iv_share);

        commentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onCommentClick();
                }
            }
        });
        shareView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        likeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onLikeClick();
                }
            }
        });
        collectView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onCollectClick();
                }
            }
        });

        giftView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onGiftClick();
                }
            }
        });
    }

    public boolean isCollected() {
        // The selected flag doubles as the collected state; it stays false until setCollect(true)
        // is called.
        return collectView.isSelected();
    }

    public boolean isLiked() {
        return likeView.isSelected();
    }

    public void setBottomToolBarListener(BottomToolBarListener listener) {
        this.listener = listener;
    }

    public void setCollect(boolean collect) {
        collectView.setSelected(collect);
    }

    public void setLike(boolean like) {
        likeView.setSelected(like);
    }

    /**
     * GONE removes both the icon and its counter from layout, so neighbouring items take up the
     * space; true restores both.
     */
    public void setLikeEnable(boolean enable) {
        if (enable) {
            likeView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
        } else {
            likeView.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
        }
    }

    public interface BottomToolBarListener {
        void onCommentClick();

        void onShareClick();

        void onLikeClick();

        void onCollectClick();

        void onGiftClick();

    }


}
