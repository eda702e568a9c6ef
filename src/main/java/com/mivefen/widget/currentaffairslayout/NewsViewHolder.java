/*
 * Holds the title, tag row and image of one news list item; binding sets the title and hands the
 * whole item to FSNewsTagsLayout.
 */
package com.mivefen.widget.currentaffairslayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;

/**
 * 单个新闻列表的Item的ViewHolder
 *
 */
public class NewsViewHolder extends BaseViewHolder<NewsItemBean> {

    public TextView titleView;
    public FSNewsTagsLayout tagsLayout;
    public ImageView imageView;

    public NewsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        imageView = (ImageView) itemView.findViewById(R.id.iv_news_image);
        tagsLayout = (FSNewsTagsLayout) itemView.findViewById(R.id.news_tags_layout);
        // The tag row is set to include the media name, and the image is hidden once here;
        // bindData never shows it, so the image does not appear in these rows.
        tagsLayout.setShowMediaName(true);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void bindData(NewsItemBean data) {
        String title = data.getName();
        // An empty or null name keeps the old text. A recycled row that showed "A" still shows "A"
        // when bound to an item with no name.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        tagsLayout.setData(data);

    }
}
