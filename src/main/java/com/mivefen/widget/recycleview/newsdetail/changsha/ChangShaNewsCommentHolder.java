/*
 * Binds a list of comment items to the comment section of a news detail list. The hot comment
 * layout always gets the whole list, and the holder shows either the title row (no comments) or
 * the "view all" row (at least one comment). setNewsItem must be called before the view-all row is
 * tapped, because its click handler reads the news id, title and url from that item, and takes the
 * table id from the first comment, to open the full comment page.
 */
package com.mivefen.widget.recycleview.newsdetail.changsha;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.mivefen.widget.newsdetailhotcommentlayout.changsha.ChangShaNewsDetailHotCommentLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import java.util.List;

import router.ActivityNavigator;
import listener.SafeClickListener;

public class ChangShaNewsCommentHolder extends BaseNewsHolder<List<ChangShaNewsCommentItem>> {

    // 评论条目管理器，挑选几条热点评论显示
    private ChangShaNewsDetailHotCommentLayout hotCommentLayout;

    // 查看更多评论
    private LinearLayout viewAllCommentsButton;

    // 评论标题
    private LinearLayout commentTitleView;

    private View emptyCommentView;

    // 评论内容体
    private List<ChangShaNewsCommentItem> comments;

    // 绑定的新闻对象
    private ChangShaNewsItem newsItem;

    /**
     * Looks up the child views once and hides the whole item; it becomes visible only when
     * onViewDetached runs.
     */
    public ChangShaNewsCommentHolder(View itemView) {
        super(itemView);
        commentTitleView = (LinearLayout) itemView
                .findViewById(R.id.ll_comment_title);
        hotCommentLayout = (ChangShaNewsDetailHotCommentLayout) itemView
                .findViewById(R.id.hot_comment_layout);
        viewAllCommentsButton = (LinearLayout) itemView
                .findViewById(R.id.ll_view_all_comments);
        emptyCommentView = itemView.findViewById(R.id.empty_comment_view);

        // 默认隐藏
        itemView.setVisibility(View.INVISIBLE);

        // Nothing happens when no comments are bound; otherwise the first comment's table id
        // becomes itemId, and the news fields fill the assist bean, which travels in the bundle as
        // a Serializable.
        viewAllCommentsButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 打开整个评论页面
                if (comments != null && comments.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("itemId", comments.get(0)
                            .getTableId());
                    bundle.putString("type", "1");
                    bundle.putString("newsUrl", "");
                    ChangShaSimpleCommentDialog.CommentAssistBean commentAssistBean = new ChangShaSimpleCommentDialog.CommentAssistBean();
                    commentAssistBean.setId(newsItem.getDocumentNewsId());
                    commentAssistBean.setTitle(newsItem.getDocumentNewsTitle());
                    commentAssistBean.setUrl(newsItem.getDocumentNewsUrl());
                    // The comment type is always the image-text content type, whatever the bound
                    // news item contains.
                    commentAssistBean.setCommentType(FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value());
                    bundle.putSerializable("comment_assist_bean",
                            commentAssistBean);
                    ActivityNavigator.startActivity(
                            itemView.getContext(),
                            "com.mivefen.bm_home.activity.changsha.ChangShaCommentHotNewActivity",
                            bundle);
                }
            }
        });

    }

    @Override
    public void onViewDetached() {
        // 显示视图内容
        itemView.setVisibility(View.VISIBLE);
    }

    // 设置绑定新闻item对象
    public void setNewsItem(ChangShaNewsItem newsItem) {
        this.newsItem = newsItem;
    }

    /*
     * 设置评论数据
     */
    @Override
    public void bind(List<ChangShaNewsCommentItem> commentItems) {
        // The list is kept so the view-all handler can read it later; a null list is passed to the
        // hot comment layout unchanged.
        comments = commentItems;
        hotCommentLayout.setData(commentItems);
        // Example: a null or empty list hides the view-all row and shows the title row, while a
        // list of three comments hides the title row and shows view-all.
        if (null == commentItems || commentItems.size() == 0) {
            viewAllCommentsButton.setVisibility(View.GONE);
            commentTitleView.setVisibility(View.VISIBLE);
        } else {
            commentTitleView.setVisibility(View.GONE);
            viewAllCommentsButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置标题点击事件
     */
    public void setTitleClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays on the title row.
        if (listener != null && commentTitleView != null) {
            commentTitleView.setOnClickListener(listener);
        }
    }

}
