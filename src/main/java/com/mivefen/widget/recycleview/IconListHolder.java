/*
 * Binds a news item to the IconListLayout found in the row, passing it the item's icon-list data
 * on each bind.
 */
package com.mivefen.widget.recycleview;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.iconlistlayout.IconListLayout;

// 图标列表布局
public class IconListHolder extends BaseNewsHolder<NewsItemBean> {
    private IconListLayout iconList;
    private NewsItemBean newsItem;

    public IconListHolder(View itemView) {
        super(itemView);
        iconList = (IconListLayout) itemView.findViewById(R.id.icon_list);
    }

    @Override
    public void bind(NewsItemBean newsItemBean) {
        // Keeps the bound item; the icon list is replaced on every bind, so a recycled row shows
        // the new item's icons.
        this.newsItem = newsItemBean;
        iconList.setData(newsItemBean.getIconListNews());
    }
}
