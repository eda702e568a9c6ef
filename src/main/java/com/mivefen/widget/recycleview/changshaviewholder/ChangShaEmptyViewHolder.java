/*
 * Holds a news-list row that shows no item data: the constructor only passes the view to the base
 * holder, and bind leaves every view untouched.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.view.View;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaEmptyViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    public ChangShaEmptyViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ChangShaNewsItemResultBean newsItem) {

    }
}
