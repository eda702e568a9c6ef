/*
 * Holds one recommended-news card: a cover image sized to 16:9 with rounded corners, a title, and
 * a date shown as relative time or as a date. The size and transformation are fixed once in the
 * constructor and reused by every bind.
 */
package com.mivefen.widget.mediainfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.widget.R;

public class MediaInfoViewHolder extends RecyclerView.ViewHolder {

    private NewsItemBean newsItem;

    private ImageView coverImage;
    private TextView titleView, dateView;
    private LinearLayout container;

    private RequestOptions requestOptions;

    public MediaInfoViewHolder(@NonNull View itemView) {
        super(itemView);

        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);

        requestOptions = new RequestOptions();
        // The width is 150 dp in pixels. The height divides by 16 before multiplying by 9, so a
        // 450 px width gives 450/16 = 28 and then 28*9 = 252 px, slightly under the exact 253.125.
        int width = ScreenUtils.dp2px(itemView.getContext(), 150);
        // 16:9 封面
        int height = width / 16 * 9;
        requestOptions.override(width, height);
        // The view's own height is set to the decoded image height so the card's layout matches
        // the requested image size.
        coverImage.getLayoutParams().height = height;
        RoundedCornersTransformation transformation =
                new RoundedCornersTransformation(itemView.getContext(),
                        ScreenUtils.dp2px(itemView.getContext(), 5));
        transformation.setCorners(false, false, true, true);
        requestOptions.transform(transformation);
    }

    public void bind(NewsItemBean newsItem) {
        // A null item is ignored, so the recycled view keeps whatever it showed before.
        if (newsItem != null) {
            this.newsItem = newsItem;

            ImageLoader2.load(itemView.getContext(), newsItem.getCoverImage())
                    .apply(requestOptions)
                    .into(coverImage);

            dateView.setText(TimeFormatter2.formatRelativeOrDate(newsItem.getCreateTime()));

            titleView.setText(newsItem.getName());
        }
    }
}
