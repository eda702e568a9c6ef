/*
 * Shows the replies under one comment as a list that starts with at most two entries and an expand
 * link. setData keeps the full reply list and gives the adapter a preview copy of its first
 * entries; tapping the expand link hands the adapter the full list. A reply posted from a row is
 * inserted into the full list right after the row it answers.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment.child;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.DividerDecoration;
import com.mivefen.widget.verticalvideoviewerlayout.comment.child.child.CommentReplyAdapter;

import java.util.ArrayList;
import java.util.List;

public class innerCommentReplyLayout extends BaseWidgetLayout {

    private CommentaryDTOListBean currentComment;
    /**
     * The full reply list of the current comment; the adapter may show only a preview of it.
     */
    private List<CommentaryDTOListBean> replies;
    private RecyclerView recyclerView;
    private TextView expandView;
    private CommentReplyAdapter replyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_inner_comment_reply;
    }

    public innerCommentReplyLayout(Context context) {
        super(context);
    }

    public innerCommentReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        expandView = findViewById(R.id.tv_expand);
        recyclerView = findViewById(R.id.rv_reply);

        // Expanding needs setData to have run first, because replies is only set there.
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(VISIBLE);
                replyAdapter.setItems(replies);
                expandView.setVisibility(GONE);
            }
        });

        replyAdapter = new CommentReplyAdapter();
        replyAdapter.setListener(new CommentReplyAdapter.OnReplyActionListener() {
            @Override
            public void onReplyAdded(int position, CommentaryDTOListBean commentary) {
                // The preview is the start of the full list, so a preview position also indexes
                // the full list; the new reply goes right after the one it answers.
                replies.add(position + 1, commentary);
                replyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLikeChanged(int position, int likeCount, boolean isLike, String comId, String content) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration divider = new DividerDecoration(context, 1);
        // Leaves a 2dp gap between rows.
        divider.setDivider(0, ScreenUtils.dpToPx(getContext(), 2));
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(replyAdapter);
        // Both views start visible; setData decides their final state.
        recyclerView.setVisibility(VISIBLE);
        expandView.setVisibility(VISIBLE);
    }

    public void setData(CommentaryDTOListBean commentary) {
        currentComment = commentary;
        replies = commentary.getSubCommentarys();
        // A comment with no sub-comment list hides the whole layout.
        if (replies == null) {
            setVisibility(GONE);
            return;
        }
        int limit = replies.size() > 2 ? 2 : replies.size();
        // The preview is a copy of the first replies, so later changes to replies do not affect it.
        List<CommentaryDTOListBean> displayReplies = new ArrayList<>(replies.subList(0, limit));

        // With 5 replies, the first 2 are shown and the link reads 展开5条回复 >; with 2 or fewer
        // replies, the link is hidden.
        if (replies.size() > 2) {
            expandView.setVisibility(VISIBLE);
            expandView.setText("展开" + replies.size() + "条回复 >");
        } else {
            expandView.setVisibility(GONE);
        }

        replyAdapter.setItems(displayReplies);
        replyAdapter.setDocumentNewsTitle(commentary.getDocumentNewsTitle());
        // An empty list also hides the layout.
        if (replies != null && replies.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
