/*
 * Renders the first swiper entry of a news item through an FSNewsImageTextLayout sized to the full
 * screen width.
 */
package com.mivefen.widget.recycleview;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;
import com.mivefen.widget.imagetextlayout.FSNewsImageTextLayout;

public class NewsImageTextHolder extends BaseNewsHolder<NewsItemBean> {

    private FSNewsImageTextLayout imageTextLayout;

    public NewsImageTextHolder(View v) {
        super(v);
        imageTextLayout = (FSNewsImageTextLayout) v.findViewById(R.id.image_text_layout);
        imageTextLayout.setLayoutWidth(ScreenUtils.getScreenWidth(v.getContext()));
    }

    @Override
    public void bind(NewsItemBean newsItemBean) {
        if (newsItemBean.getSwiperItemBeans() != null && newsItemBean.getSwiperItemBeans().size() > 0) {
            // playable decides whether the layout shows the news user; an item with a null or
            // empty swiper list skips both calls.
            imageTextLayout.setShowNewsUser(playable);
            imageTextLayout.setData(newsItemBean.getSwiperItemBeans().get(0));
        }
    }
}
