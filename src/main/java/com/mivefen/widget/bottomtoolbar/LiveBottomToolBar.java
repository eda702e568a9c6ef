/*
 * A bottom bar for live rooms with comment, collect, share, like and gift controls. It forwards
 * taps to a LiveBottomToolBarListener and holds the like and collect state in the views' selected
 * flags. It starts with the comment entry invisible and the gift button gone. Callers switch each
 * control on through setCanComment, setCanLike and setCanGift, and all of these need initViews to
 * have run first. setCanGift also reads the shared gift lists in AppConstants, so its result
 * depends on what those lists hold at the moment it is called.
 */
package com.mivefen.widget.bottomtoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.AppConstants;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import java.util.List;

import listener.SafeClickListener;

/**
 * 底部吸底的工具栏，吸底分享，评论等用
 *
 */
public class LiveBottomToolBar extends BaseWidgetLayout {

    private TextView commentView;
    private ImageView shareView, likeView, collectView, giftView;

    private LiveBottomToolBarListener listener;

    public LiveBottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBottomToolBar(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_live_bottom_tool_bar;
    }

    @Override
    protected void initViews() {
        commentView = (TextView) findViewById(R.id.tv_comment);
        // INVISIBLE keeps the comment entry's space, so the other icons stay in place until
        // setCanComment(true) reveals it.
        commentView.setVisibility(INVISIBLE);
        collectView = (ImageView) findViewById(R.id.iv_collect);
        shareView = (ImageView) findViewById(R.id.iv_share);
        likeView = (ImageView) findViewById(R.id.iv_like);
        giftView = (ImageView) findViewById(R.id.iv_gift);
        // Stays hidden until setCanGift finds a gift list with entries.
        giftView.setVisibility(GONE);

        commentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onCommentClick();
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
        return collectView.isSelected();
    }

    public boolean isLiked() {
        return likeView.isSelected();
    }

    /**
     * Switches between VISIBLE and INVISIBLE rather than GONE, so hiding comments never shifts the
     * rest of the bar.
     */
    public void setCanComment(boolean canComment) {
        if (canComment) {
            commentView.setVisibility(VISIBLE);
        } else {
            commentView.setVisibility(INVISIBLE);
        }
    }

    /**
     * canGift false always hides the button; true only shows it if the selected gift list has
     * entries.
     */
    public void setCanGift(boolean canGift) {
        if (canGift) {
            // the room's gifts: the ChangSha rooms fill changShaLiveGiftList, the others liveGiftList
            List<?> giftList = AppConstants.liveGiftList.isEmpty() ? AppConstants.changShaLiveGiftList : AppConstants.liveGiftList;
            // liveGiftList is used unless it is empty, and then changShaLiveGiftList is checked
            // instead. liveGiftList is dereferenced directly, so it must not be null, while the
            // fallback list is null-checked here. Example: liveGiftList empty and
            // changShaLiveGiftList holding 3 gifts gives VISIBLE; both empty gives GONE.
            if (giftList != null && giftList.size() > 0) {
                giftView.setVisibility(VISIBLE);
            } else {
                giftView.setVisibility(GONE);
            }
        } else {
            giftView.setVisibility(GONE);
        }
    }

    /**
     * Unlike setCanComment, hiding here uses GONE, so the remaining icons close up the gap.
     */
    public void setCanLike(boolean canLike) {
        if (canLike) {
            likeView.setVisibility(VISIBLE);
        } else {
            likeView.setVisibility(GONE);
        }
    }

    public void setCollect(boolean collect) {
        collectView.setSelected(collect);
    }

    public void setLike(boolean like) {
        likeView.setSelected(like);
    }


    public void setLiveBottomToolBarListener(LiveBottomToolBarListener listener) {
        this.listener = listener;
    }

    public interface LiveBottomToolBarListener {
        void onCommentClick();

        void onLikeClick();

        void onCollectClick();

        void onShareClick();

        void onGiftClick();
    }


}
