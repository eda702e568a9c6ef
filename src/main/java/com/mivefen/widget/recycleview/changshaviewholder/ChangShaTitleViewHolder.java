/*
 * Draws a title-only news row made of the title text and the tag line, with no image.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaTitleViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    public TextView titleView;
    public FSNewsChangShaTagsLayout tagsLayout;

    private ChangShaNewsItemResultBean newsData;

    public ChangShaTitleViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_title);
        tagsLayout = itemView.findViewById(R.id.tags_layout);
    }

    @Override
    public void bind(ChangShaNewsItemResultBean newsItem) {

    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean newsItem) {
        // Stored before any check, so newsData always holds the latest bean, even a null or
        // unsupported one.
        this.newsData = newsItem;
        if (newsItem == null) {
            return;
        }
        // Only data beans are drawn; a plain news item or any other type returns here and leaves
        // the row as it was.
        boolean isDataBean = newsItem instanceof ChangShaNewsItemObjectDataBaseBean;
        if (!isDataBean) {
            return;
        }
        ChangShaNewsItem newsItemData = new ChangShaNewsItem();
        if (isDataBean) {
            newsItemData = ((ChangShaNewsItemObjectDataBaseBean) newsItem).getData();
        } else if (newsItem instanceof ChangShaNewsItem) {
            newsItemData = (ChangShaNewsItem) newsItem;
        }
        // A data bean that wraps no item also ends the bind.
        if (newsItemData == null) {
            return;
        }

        // 标题
        String title = newsItemData.getDocumentNewsTitle();
        // An empty title keeps the text from the row's previous use.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // 数据
        tagsLayout.setShowMediaName(playable);
        tagsLayout.setData(newsItemData);
    }
}
