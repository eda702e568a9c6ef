/*
 * Shows a list of recommended news items in a single layout; the row is created invisible and
 * becomes visible only when onViewDetached is called.
 */
package com.mivefen.widget.recycleview.newsdetail;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.recommendationlayout.RecommendationLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import java.util.List;

public class RecommendationViewHolder extends BaseNewsHolder<List<NewsItemBean>> {

    private RecommendationLayout recommendationLayout;

    public RecommendationViewHolder(View itemView) {
        super(itemView);
        this.recommendationLayout = itemView.findViewById(R.id.recommendation_layout);
        itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewDetached() {
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(List<NewsItemBean> items) {
        // The list is handed to the layout unchanged, whether it is empty or full.
        recommendationLayout.setData(items);
    }
}
