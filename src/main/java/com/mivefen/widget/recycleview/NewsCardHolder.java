/*
 * A news-feed holder that inflates the card content layout into the fl_content container of the
 * item view. It then binds a NewsItemBean's name and cover, and a tap opens the bean with
 * NewsNavigator.openNewsItemByType.
 */
package com.mivefen.widget.recycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.widget.R;

/**
 * Card row of the news feed (the card layout with a cover above the title); a tap opens the news.
 */
public class NewsCardHolder extends BaseNewsHolder<NewsItemBean> {
    private final ImageView coverImage;
    private final TextView titleText;

    public NewsCardHolder(View itemView) {
        super(itemView);
        ViewGroup content = itemView.findViewById(R.id.fl_content);
        // The content is attached to the container straight away, so the cover and title views
        // found next belong to it.
        LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_news_card_content, content, true);
        coverImage = itemView.findViewById(R.id.iv_cover);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(final NewsItemBean bean) {
        titleText.setText(bean.getName());
        ImageLoader2.load(itemView.getContext(), bean.getCoverImage()).apply(coverOptions).into(coverImage);
        // The listener is replaced on every bind, so a recycled row opens the bean it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsNavigator.openNewsItemByType(v.getContext(), bean);
            }
        });
    }
}
