/*
 * Binds a news item's title, tags and cover image in one fixed layout, with no empty checks or
 * visibility changes.
 */
package com.mivefen.widget.recycleview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.widget.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;

/**
 * 帖子标签+标题+封面的组件
 */
public class NewsTagsCoverHolder extends BaseNewsHolder<NewsItemBean> {

    public TextView titleText;

    public FSNewsTagsLayout tagsLayout;

    public ImageView coverImage;

    public NewsTagsCoverHolder(View itemView) {
        super(itemView);

        titleText = (TextView)itemView.findViewById(R.id.Uh);

        tagsLayout = (FSNewsTagsLayout)itemView.findViewById(R.id.Tf);

        coverImage = itemView.findViewById(R.id.Z6);
    }

    @Override
    public void bind(NewsItemBean bean) {
        titleText.setText(bean.getName());
        // Whether the tags show the media name follows the playable flag.
        tagsLayout.setShowMediaName(playable);
        tagsLayout.setData(bean);
        // The cover loads through videoOptions rather than the sized coverOptions, so it keeps the
        // placeholder set up in the base holder.
        ImageLoader2.load(itemView.getContext(),bean.getCoverImage()).apply(videoOptions).into(coverImage);
    }
}
