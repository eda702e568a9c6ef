/*
 * Feeds the swiper list of a bound news item into a news flash layout.
 */
package com.mivefen.widget.recycleview;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newsflash.NewsFlashLayout;

public class NewsFlashHolder extends BaseNewsHolder<NewsItemBean> {

    private NewsFlashLayout newsFlashLayout ;

    public NewsFlashHolder(View itemView) {
        super(itemView);
        newsFlashLayout = itemView.findViewById(R.id.ud) ;
    }

    @Override
    public void bind(NewsItemBean bean) {
        // With a null list the layout is left as it was, which on a recycled holder means it still
        // shows the previous item's data.
        if (bean.getSwiperItemBeans() != null) {
            newsFlashLayout.setData(bean.getSwiperItemBeans()) ;
        }
    }
}
