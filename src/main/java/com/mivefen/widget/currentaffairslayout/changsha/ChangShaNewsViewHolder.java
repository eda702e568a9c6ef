/*
 * Holds one news row made of a title text and a tag strip that shows the media name. The image and
 * its container are hidden for every row. initView looks up the views and fixes their visibility.
 * bindData fills the title and tags for each item.
 */
package com.mivefen.widget.currentaffairslayout.changsha;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;

public class ChangShaNewsViewHolder extends BaseViewHolder<ChangShaNewsItem> {

    public TextView titleView;
    public ImageView imageView;
    public FSNewsChangShaTagsLayout tagsLayout;
    public RelativeLayout container;

    public ChangShaNewsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        titleView = (TextView)itemView.findViewById(R.id.tv_news_title);
        imageView = (ImageView)itemView.findViewById(R.id.iv_news_image);
        container = (RelativeLayout) itemView.findViewById(R.id.rl_news_container);
        tagsLayout = (FSNewsChangShaTagsLayout) itemView.findViewById(R.id.tags_layout);
        tagsLayout.setShowMediaName(true);
        // Both stay GONE, because bindData never shows them, so every row is text only.
        imageView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    @Override
    public void bindData(ChangShaNewsItem data) {
        String title = data.getDocumentNewsTitle();
        // A null or empty title leaves the text already in the view. On a recycled holder, that is
        // the previous item's title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        tagsLayout.setData(data);
        // Page views are hidden on each bind, after setData has filled the tags.
        tagsLayout.hidePageViews();
    }
}
