/*
 * Concrete reply block that gives BaseSubCommentLayout its layout resource and a SubCommentAdapter
 * to list the replies.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment;

import android.content.Context;
import android.util.AttributeSet;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.widget.R;

/**
 * 二级评论
 */
public class SubCommentLayout extends BaseSubCommentLayout {
    /// ///////////////////////////////////////////////////////////////////////////
    // 变量
    /// ///////////////////////////////////////////////////////////////////////////

    /**
     * Adapter
     */
    private SubCommentAdapter replyAdapter;

    public SubCommentLayout(Context context) {
        super(context);
    }

    public SubCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SimpleListAdapter getAdapter() {
        // Built once and cached, so repeated calls return the same adapter the base class set on
        // its RecyclerView.
        if (replyAdapter == null) {
            replyAdapter = new SubCommentAdapter();
        }
        return replyAdapter;
    }

    @Override
    protected int getLayoutId() {
        // The base layout's initViews looks for tv_expand and recycler_view in this layout.
        return R.layout.layout_sub_comment;
    }
}
