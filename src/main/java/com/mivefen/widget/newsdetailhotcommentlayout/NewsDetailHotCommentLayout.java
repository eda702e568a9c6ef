/*
 * Vertical list of hot comments for a news detail page that rebuilds its children on every setData
 * call. Each bean becomes a row built by HotCommentViewFactory, with a 1 dp divider between
 * neighbouring rows. The layout hides itself when there is nothing to show. All three constructors
 * go through init, which sets the orientation, the divider params and a click listener.
 */
package com.mivefen.widget.newsdetailhotcommentlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

import java.util.List;

/**
 * 新闻详情热门评论视图
 */
public class NewsDetailHotCommentLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LayoutParams dividerViewParams;
    private HotCommentViewFactory hotCommentViewFactory;
    private View mLoadingView;

    public NewsDetailHotCommentLayout(Context context) {
        super(context);
        init(context, null);
    }

    public NewsDetailHotCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewsDetailHotCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        hotCommentViewFactory = new HotCommentViewFactory();
        // Vertical orientation also makes LinearLayout give children added without params
        // MATCH_PARENT width and WRAP_CONTENT height, which the null-parent rows rely on.
        setOrientation(LinearLayout.VERTICAL);

        int dividerHeight = ScreenUtils.dp2px(context, 1);
        // A single LayoutParams instance is shared by every divider, so changing it changes all of
        // them.
        dividerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);

        // Registering any listener makes the layout clickable, so taps on its empty areas stop
        // here instead of reaching views beneath.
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
    public void setData(List<CommentaryDTOListBean> commentItems) {
        // Clearing first makes repeated calls replace rows rather than append them; a null or
        // empty list leaves the layout cleared and hidden.
        removeAllViews();

        if (commentItems == null || commentItems.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        for (int i = 0; i < commentItems.size(); i++) {
            CommentaryDTOListBean topicCommentItem = commentItems.get(i);
            View topicCommentView = hotCommentViewFactory.createItemView(context, topicCommentItem);
            // The bean is kept as the row's tag so code holding the row can get back to its data.
            topicCommentView.setTag(topicCommentItem);
            addView(topicCommentView);
            // Dividers go only between rows: three comments give three rows and two dividers, five
            // children in all.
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
