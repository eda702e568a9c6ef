/*
 * The general-news counterpart of the recommendation list. It is a vertical LinearLayout that
 * setData rebuilds from scratch with a header, one RecommendationItemFactory view per
 * NewsItemBean, and 1 dp dividers between them, and it hides itself for a null or empty list. Item
 * views keep their bean as a tag and report clicks here, where the bean is opened through
 * NewsNavigator.openNewsItemByType.
 */
package com.mivefen.widget.recommendationlayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

import java.util.List;

public class RecommendationLayout extends LinearLayout implements View.OnClickListener {

    /**
     * One instance assigned to every divider: full width, 1 dp tall, with 15 dp margins on the
     * left and right.
     */
    private LinearLayout.LayoutParams layoutParams;
    private View headerView;

    private RecommendationItemFactory itemFactory;

    private Context context;

    public RecommendationLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RecommendationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecommendationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        // Built once, so its cover size reflects the screen width when this layout was created.
        itemFactory = new RecommendationItemFactory();

        //初始化布局
        this.setOrientation(LinearLayout.VERTICAL);
        this.layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(context,1));

        int margin = ScreenUtils.dpToPx(context,15);
        this.layoutParams.setMargins(margin, 0, margin, 0);


        //避免点击穿透
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void addHeader() {

        // 添加头部
        this.headerView = LayoutInflater.from(this.context)
                .inflate(R.layout.view_recommendation_header, null);

        this.addView(this.headerView);

    }

    @Override
    public void onClick(View v) {
        // Only item views have this listener and a tag, both set in setData. The null check covers
        // a view that has no tag.
        NewsItemBean newsItemBean = (NewsItemBean) v.getTag();
        if (newsItemBean != null) {

            Activity activity = null;
            if (this.context instanceof Activity) {
                activity = (Activity) this.context;
            }

            NewsNavigator.openNewsItemByType(getContext(), newsItemBean);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This calls the empty listener from init rather than onClick, so visibility changes never
        // open an item.
        this.performClick();
    }

    public void setData(List<NewsItemBean> list) {

        // Clearing first makes repeated setData calls replace the list instead of growing it.
        this.removeAllViews(); //清除所有的 view

        //添加头部 view
        this.addHeader();

        // The header is attached before this test, so a null or empty list leaves a header inside
        // a layout that is then GONE.
        if (null != list && list.size() > 0) {
            setVisibility(VISIBLE);
            this.headerView.setVisibility(VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                NewsItemBean itemBean = list.get(i);
                View itemView = itemFactory.createView(context,itemBean);
                // onClick reads this tag back to know which bean to open.
                itemView.setTag(itemBean);
                itemView.setOnClickListener(this);
                this.addView(itemView);
                //不是最后一个，则添加分割线
                if (i != list.size() - 1) {
                    View line = new View(context);
                    line.setBackgroundResource(R.color.divider_line);
                    line.setLayoutParams(this.layoutParams);
                    this.addView(line);
                }

            }
        }
        else {
            setVisibility(GONE);
        }

    }


}
