/*
 * Hides a news row: the item view is made GONE once when it is created, and bind does nothing, so
 * any bound item stays invisible.
 */
package com.mivefen.widget.recycleview;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

// 隐藏该数据项
public class HiddenNewsHolder extends BaseNewsHolder<NewsItemBean> {
    public HiddenNewsHolder(View itemView) {
        super(itemView);
        itemView.setVisibility(View.GONE);
    }

    @Override
    public void bind(NewsItemBean newsItemBean) {

    }
}
