/*
 * A vertical list of recommended news items, built without recycling. setData clears every child,
 * adds a fresh header, then adds one factory-built view per item with a 1 dp divider between
 * neighbours. It hides itself when the list is null or empty. Each item view carries its item as a
 * tag and uses this layout as its click listener, which opens the tagged item through
 * NewsNavigator.
 */
package com.mivefen.widget.recommendationlayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

import java.util.List;

public class ChangShaRecommendationLayout extends LinearLayout implements View.OnClickListener {

    /**
     * One params object shared by every divider: full width, 1 dp high, with 15 dp side margins.
     */
    private LinearLayout.LayoutParams layoutParams;
    private View headerView;

    /**
     * Created once per layout, so cover sizes come from the screen width at construction.
     */
    private ChangShaItemFactory itemFactory;

    private Context context;

    public ChangShaRecommendationLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ChangShaRecommendationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChangShaRecommendationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        itemFactory = new ChangShaItemFactory();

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
        // The tag is set in setData on every item view, so a non-null tag here means an item was
        // tapped.
        ChangShaNewsItem newsItemBean = (ChangShaNewsItem) v.getTag();
        if (newsItemBean != null) {

            Activity activity = null;
            if (this.context instanceof Activity) {
                activity = (Activity) this.context;
            }

            NewsNavigator.openNewsItem(getContext(), newsItemBean);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // performClick here calls the empty listener set in init, not this onClick, so a
        // visibility change never opens an item.
        this.performClick();
    }

    public void setData(List<ChangShaNewsItem> list) {

        // Starting from an empty layout makes a repeated setData replace the previous items rather
        // than append to them, and the header is inflated again each time.
        this.removeAllViews(); //清除所有的 view

        //添加头部 view
        this.addHeader();

        // The header is added before this check, so an empty list still leaves it attached inside
        // a layout that is then GONE.
        if (null != list && list.size() > 0) {
            setVisibility(VISIBLE);
            this.headerView.setVisibility(VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                ChangShaNewsItem itemBean = list.get(i);
                View itemView = itemFactory.createView(context,itemBean);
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
