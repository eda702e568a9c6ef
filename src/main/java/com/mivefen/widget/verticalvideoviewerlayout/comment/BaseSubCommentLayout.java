/*
 * Shows up to two replies under a parent comment, with a button that reveals the rest. setData
 * takes the parent's reply list, gives the first two to the adapter that the subclass supplies
 * through getAdapter, and shows the button with the total count when there are more. What the
 * button does depends on the mode stored by setType. In expanded mode it hides itself and gives
 * the adapter the full list; otherwise it opens a reply popup for the parent comment over the
 * activity window. setData uses the button and adapter that initViews sets up.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.DividerDecoration;
import com.mivefen.widget.verticalvideoviewerlayout.comment.child.CommentReplyPopup;

import java.util.List;

/**
 * 二级评论
 */
public abstract class BaseSubCommentLayout extends com.mivefen.widget.BaseWidgetLayout {
    /// ///////////////////////////////////////////////////////////////////////////
    // 类型
    /// ///////////////////////////////////////////////////////////////////////////

    /**
     * 收缩状态
     */
    public static final int MODE_COLLAPSED = 0;
    /**
     * 展开状态
     */
    public static final int MODE_EXPANDED = 1;

    /// ///////////////////////////////////////////////////////////////////////////
    // 视图相关
    /// ///////////////////////////////////////////////////////////////////////////

    /**
     * 展开按钮
     */
    private TextView expandView;
    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;

    /// ///////////////////////////////////////////////////////////////////////////
    // 变量
    /// ///////////////////////////////////////////////////////////////////////////

    /**
     * 当前状态
     */
    private int mode = MODE_COLLAPSED;
    /**
     * 评论对象
     */
    private CommentaryDTOListBean parentComment;
    /**
     * Adapter
     */
    private SimpleListAdapter adapter;
    /**
     * 子评论
     */
    private List<CommentaryDTOListBean> subComments;
    /**
     * 子评论对话框
     */
    private CommentReplyPopup childDialog;

    public BaseSubCommentLayout(Context context) {
        super(context);
    }

    public BaseSubCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        expandView = findViewById(R.id.tv_expand);
        recyclerView = findViewById(R.id.recycler_view);
        // 展开按钮：展开模式下在列表内显示全部回复，否则弹出回复列表
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In expanded mode the two-item list is replaced by the whole list kept by
                // setData, and the button is hidden because nothing is left to reveal.
                if (mode == MODE_EXPANDED) {
                    expandView.setVisibility(View.GONE);
                    adapter.setItems(subComments);
                } else {
                    // The popup is built on the first click and then reused for every later click
                    // on this layout.
                    if (childDialog == null) {
                        childDialog = new CommentReplyPopup(context);
                    }
                    // The context is cast to Activity, so this branch needs an Activity context;
                    // the popup is anchored to the window's decor view and gets the current parent
                    // comment.
                    childDialog.show(((Activity) context).getWindow().getDecorView(), parentComment);
                }
            }
        });
        // The adapter comes from the subclass and is set on the RecyclerView here, before setData
        // hands it any items.
        adapter = getAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(context, 1);
        // The second value passed to setDivider is 1 dp converted to pixels for the screen's
        // density.
        itemDecoration.setDivider(0, ScreenUtils.dpToPx(getContext(), 1.0F));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }


    /// ///////////////////////////////////////////////////////////////////////////
    // 子类实现
    /// ///////////////////////////////////////////////////////////////////////////

    protected abstract SimpleListAdapter getAdapter();

    /**
     * 设置数据
     */
    public void setData(CommentaryDTOListBean comment) {
        this.parentComment = comment;
        this.subComments = parentComment.getSubCommentarys();
        int limitMax = 2;
        // With 5 replies, endIndex is 2, subList holds the first two, and the button reads "展开5条回复
        // >". With 1 reply, endIndex is 1 and the button is hidden.
        int endIndex = subComments.size() > limitMax ? limitMax : subComments.size();
        // subList is a view over subComments rather than a separate list, so the adapter shows the
        // first entries of the same list.
        List<CommentaryDTOListBean> subList = subComments.subList(0, endIndex);
        if (subComments.size() > limitMax) {
            expandView.setVisibility(View.VISIBLE);
            expandView.setText("展开" + subComments.size() + "条回复 >");
        } else {
            expandView.setVisibility(View.GONE);
        }
        adapter.setItems(subList);
        // The whole layout is hidden when the comment has no replies.
        if (subComments != null && subComments.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置模式
     */
    public void setType(int mode) {
        // Only stores the mode; it takes effect on the next button click and does not change the
        // list already shown.
        this.mode = mode;
    }

}
