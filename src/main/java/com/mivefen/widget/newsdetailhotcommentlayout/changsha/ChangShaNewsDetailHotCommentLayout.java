/*
 * Vertical hot-comment list for a news detail page, built from ChangShaNewsCommentItem data. Each
 * setData call clears the children and adds one row per item from ChangShaHotCommentViewFactory,
 * with 1 dp dividers only between rows. The layout hides itself for a null or empty list. Every
 * constructor runs init, which sets the vertical orientation, the shared divider params and a
 * click listener.
 */
package com.mivefen.widget.newsdetailhotcommentlayout.changsha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.widget.R;

import java.util.List;

/**
 * 新闻详情热门评论视图
 */
public class ChangShaNewsDetailHotCommentLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LayoutParams dividerViewParams;
    private ChangShaHotCommentViewFactory changShaHotCommentViewFactory;
    private View mLoadingView;

    public ChangShaNewsDetailHotCommentLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ChangShaNewsDetailHotCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChangShaNewsDetailHotCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        changShaHotCommentViewFactory = new ChangShaHotCommentViewFactory();
        // In a vertical LinearLayout, children added without params default to MATCH_PARENT width
        // and WRAP_CONTENT height, which is what the rows inflated with a null parent get.
        setOrientation(LinearLayout.VERTICAL);

        int dividerHeight = ScreenUtils.dp2px(context, 1);
        // Every divider reuses this one LayoutParams object.
        dividerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);

        // Any listener makes the layout clickable, so touches on its background are consumed
        // rather than passed to views below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止 事件穿透
            }
        });
    }

    private void addLoadingView() {
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.loadingLayout, null);
        addView(mLoadingView);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * 设置数据
     *
     * @param commentItems 评论项
     */
    public void setData(List<ChangShaNewsCommentItem> commentItems) {
        // Clearing up front lets the method be called repeatedly; an empty list leaves no children
        // behind as well as a GONE layout.
        removeAllViews();

        if (commentItems == null || commentItems.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        for (int i = 0; i < commentItems.size(); i++) {
            ChangShaNewsCommentItem topicCommentItem = commentItems.get(i);
            View topicCommentView = changShaHotCommentViewFactory.createItemView(context, topicCommentItem);
            // Tagging the row with its item lets later code read the data back from the view.
            topicCommentView.setTag(topicCommentItem);
            addView(topicCommentView);
            // The last row gets no divider: two comments produce row, divider, row.
            if (i != commentItems.size() - 1) {
                View dividerView = new View(context);
                dividerView.setBackgroundResource(R.color.divider);
                dividerView.setLayoutParams(dividerViewParams);
                addView(dividerView);
            }
        }
    }


    @Override
    public void onClick(View v) {

    }
}
