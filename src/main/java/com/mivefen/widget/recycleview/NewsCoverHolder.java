/*
 * Shows a news title and a cover image whose height is fixed at creation to a 16:9 ratio of the
 * screen width minus one page margin on each side.
 */
package com.mivefen.widget.recycleview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivefen.widget.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;

public class NewsCoverHolder extends BaseNewsHolder<NewsItemBean> {

    public TextView titleView;
    public ImageView coverImage;

    public NewsCoverHolder(View v) {
        super(v);
        titleView = (TextView)v.findViewById(R.id.tv_title);
        coverImage = (ImageView)v.findViewById(R.id.iv_cover_image);

        float padding = v.getContext().getResources().getDimension(R.dimen.page_margin);

        // Example: a 1080 px screen with a 30 px margin gives width 1020 and height 573.75, which
        // is truncated to 573 when set.
        float width = ScreenUtils.getScreenWidth(v.getContext()) - 2 * padding;
        float height = width * 9 / 16;
        // The cast expects the cover's layout params to be RelativeLayout params; only the height
        // is changed, and the inflated width stays.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        params.height = (int)height;
        coverImage.setLayoutParams(params);
    }

    @Override
    public void bind(NewsItemBean newsItemBean) {
        titleView.setText(newsItemBean.getName());
        ImageLoader2.load(itemView.getContext(), newsItemBean.getCoverImage()).apply(videoOptions).into(coverImage);
    }
}
