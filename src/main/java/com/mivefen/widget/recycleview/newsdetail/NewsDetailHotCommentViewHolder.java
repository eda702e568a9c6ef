/*
 * Shows an article's hot comments together with either a more-comments button or an empty
 * placeholder. The button opens the full comment screen using the first comment's ids. The row is
 * created invisible and becomes visible only when onViewDetached is called, so its owner must call
 * that to reveal it.
 */
package com.mivefen.widget.recycleview.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newsdetailhotcommentlayout.NewsDetailHotCommentLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import java.util.List;

import router.ActivityNavigator;
import listener.SafeClickListener;

public class NewsDetailHotCommentViewHolder extends BaseNewsHolder<List<CommentaryDTOListBean>> {

    private NewsDetailHotCommentLayout commentsView;
    /**
     * Holds the last bound list. The click handler reads it, so a click before any bind does
     * nothing.
     */
    private List<CommentaryDTOListBean> hotComments;
    private LinearLayout emptyLayout;
    private LinearLayout moreCommentButton;
    private View view;

    public NewsDetailHotCommentViewHolder(View itemView) {
        super(itemView);
        this.emptyLayout = itemView.findViewById(R.id.no_comment_layout);
        this.commentsView = itemView.findViewById(R.id.hot_comment_layout);
        this.moreCommentButton = itemView.findViewById(R.id.more_comment_layout);
        this.view = itemView.findViewById(R.id.hot_comment_bottom_view);
        itemView.setVisibility(View.INVISIBLE);
        this.moreCommentButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Navigation needs at least one comment, because the item id and news URL are
                // taken from the first entry; type is always sent as "1".
                if (hotComments != null && hotComments.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("itemId", hotComments.get(0).getItemId());
                    bundle.putString("type", "1");
                    bundle.putString("newsUrl", hotComments.get(0).getNewsUrl());
                    ActivityNavigator.startActivity(itemView.getContext(), "com.mivefen.bm_home.activity.CommentHotNewActivity", bundle);
                }
            }
        });
    }

    @Override
    public void onViewDetached() {
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(List<CommentaryDTOListBean> commentaryDTOList) {
        this.hotComments = commentaryDTOList;
        commentsView.setData(commentaryDTOList);
        // A null list and an empty list are both treated as no comments. Either way, the list is
        // still passed to the comments view first.
        if (commentaryDTOList == null || commentaryDTOList.size() == 0) {
            moreCommentButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            moreCommentButton.setVisibility(View.VISIBLE);
        }
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so an existing listener can't be cleared through this
        // method.
        if (listener != null) {
            if (emptyLayout != null) {
                emptyLayout.setOnClickListener(listener);
            }
        }
    }
}
