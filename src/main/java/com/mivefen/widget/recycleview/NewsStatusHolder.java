/*
 * Shows a news item's name, an optional cover image and a status icon chosen from the item's
 * status code.
 */
package com.mivefen.widget.recycleview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.widget.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;

public class NewsStatusHolder extends BaseNewsHolder<NewsItemBean> {

    public TextView titleView;
    public ImageView coverImage;
    public ImageView statusIcon;

    public LinearLayout coverContainer;

    public NewsStatusHolder(View v) {
        super(v);
        titleView = (TextView)v.findViewById(R.id.tv_name);
        coverImage = (ImageView)v.findViewById(R.id.iv_image);
        statusIcon = (ImageView)v.findViewById(R.id.iv_status);

        coverContainer = (LinearLayout) v.findViewById(R.id.ll_cover);
        // placeholderOptions is not declared here; each holder assigns it a fresh default
        // RequestOptions.
        placeholderOptions = new com.bumptech.glide.request.RequestOptions();
    }

    @Override
    public void bind(NewsItemBean newsItemBean) {
        titleView.setText(newsItemBean.getName());

        // The load is issued before the visibility check; an empty cover URL then hides both the
        // container and the image, so the row collapses.
        ImageLoader2.load(itemView.getContext(), newsItemBean.getCoverImage()).into(coverImage);

        if (TextUtils.isEmpty(newsItemBean.getCoverImage())) {
            coverContainer.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
        } else {
            coverContainer.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
        }

        // 根据状态显示对应的图标
        if (newsItemBean.getStatus() == 0) {
            statusIcon.setImageResource(R.drawable.ic_status_0);
        } else if (newsItemBean.getStatus() == 1) {
            statusIcon.setImageResource(R.drawable.ic_status_1);
        } else if (newsItemBean.getStatus() == 2) {
            statusIcon.setImageResource(R.drawable.ic_status_2);
        }
    }
}
