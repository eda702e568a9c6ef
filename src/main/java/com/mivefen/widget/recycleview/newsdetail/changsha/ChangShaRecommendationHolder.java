/*
 * Passes a list of news items to a recommendation layout through both bind and onBindExtra; the
 * item view starts invisible and becomes visible only when onViewDetached runs.
 */
package com.mivefen.widget.recycleview.newsdetail.changsha;

import android.view.View;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import com.mivefen.widget.recommendationlayout.ChangShaRecommendationLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import java.util.List;

/**
 * 猜你喜欢holder
 */
public class ChangShaRecommendationHolder extends BaseNewsHolder<List<ChangShaNewsItem>> {

    // 绑定的推荐列表
    private ChangShaRecommendationLayout recommendationLayout;

    /**
     * 构造
     */
    public ChangShaRecommendationHolder(View itemView) {
        super(itemView);
        recommendationLayout = (ChangShaRecommendationLayout) itemView
                .findViewById(R.id.recommendation_layout);

        // 默认隐藏
        itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewDetached() {
        // 显示视图内容
        itemView.setVisibility(View.VISIBLE);
    }


    /**
     * 更新数据
     */
    @Override
    public void onBindExtra(int position, List<ChangShaNewsItem> data) {
        // The position is ignored, and the layout receives the list exactly as it does in bind.
        recommendationLayout.setData(data);
    }


    /**
     * 更新数据
     */
    @Override
    public void bind(List<ChangShaNewsItem> data) {
        recommendationLayout.setData(data);
    }
}
